/*
 * A TitledActivity with a fixed label and the default list of extras.
 */
package com.tellerel.core.activities.v3

import com.tellerel.core.activities.TitledActivity

class SignActivity : TitledActivity("签到")
