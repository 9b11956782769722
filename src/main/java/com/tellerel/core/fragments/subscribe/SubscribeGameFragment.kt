package com.tellerel.core.fragments.subscribe

import com.tellerel.core.fragments.TitledFragment

class SubscribeGameFragment : TitledFragment("新游预约")
