package com.tellerel.core.activities

import android.app.Activity
import android.view.View
import com.tellerel.core.utils.showToast

/** Result of starting a try-game task: on success the task list is loaded again. */
open class StartTryGameCallback(private val view: View) {
    fun onSuccess() {
        (view.context as? Activity)?.recreate()
    }

    fun onError(msg: String) {
        view.context.showToast(msg)
    }
}

/** Result of claiming a try-game reward; same handling. */
class ReceiveRewardCallback(view: View) : StartTryGameCallback(view)
