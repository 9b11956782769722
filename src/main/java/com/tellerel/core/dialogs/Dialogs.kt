package com.tellerel.core.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.widget.ProgressBar

/** One spinner at a time over the screen that asked for it. */
object LoadingDialog {
    private var dialog: Dialog? = null

    fun show(context: Context) {
        dismiss()
        if ((context as? Activity)?.isFinishing == true) return
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    fun dismiss() {
        dialog?.let { if (it.isShowing) runCatching { it.dismiss() } }
        dialog = null
    }
}

object RuleDialog {
    fun show(activity: Activity, content: String, onConfirm: () -> Unit): AlertDialog =
        AlertDialog.Builder(activity).setMessage(Html.fromHtml(content)).setPositiveButton("确定") { _, _ -> onConfirm() }.show()
}
