package app.core.lib.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window

/** A plain dialog around a content view; cancelable as asked. */
object DialogUtil {
    @JvmStatic
    fun create(context: Context, view: View, cancelable: Boolean): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setCancelable(cancelable)
        return dialog
    }
}
