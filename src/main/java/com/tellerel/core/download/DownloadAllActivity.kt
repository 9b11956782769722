package com.tellerel.core.download

import com.tellerel.core.activities.TitledActivity

class DownloadAllActivity : TitledActivity("下载管理")
