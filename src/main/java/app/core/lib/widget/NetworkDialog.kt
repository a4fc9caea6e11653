/*
 * Shows a one-button alert that the network is unavailable; the button just closes it.
 */
package app.core.lib.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

/** Tells the user there is no network. */
class NetworkDialog {
    fun showDialog(context: Context, activity: Activity, cancelable: Boolean) {
        // A finishing activity gets no dialog, as it is closing.
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage("网络不可用，请检查网络设置")
            .setCancelable(cancelable)
            .setPositiveButton("确定", null)
            .show()
    }
}
