package app.core.lib.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import cn.www.jiguang.R

/** A plain dialog showing a layout; a view with the id dialog_close in it closes the dialog. */
object DialogFactory {
    @JvmStatic
    fun create(activity: Activity, content: View, cancelable: Boolean): Dialog {
        val dialog = Dialog(activity)
        (content.parent as? ViewGroup)?.removeView(content)
        dialog.setContentView(content)
        dialog.setCancelable(cancelable)
        content.findViewById<View>(R.id.dialog_close)?.setOnClickListener { dialog.dismiss() }
        return dialog
    }
}
