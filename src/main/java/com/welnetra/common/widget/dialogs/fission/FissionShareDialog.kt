package com.welnetra.common.widget.dialogs.fission

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import cn.www.jiguang.R
import com.welnetra.common.data.entry.fission.FissionEntry

/**
 * The share dialog of the promotion page: the invite text (code, link and the "#invited#CODE#@#"
 * mark the launch screen reads from the clipboard); copy puts it on the clipboard.
 */
class FissionShareDialog(context: Activity, private val activity: Activity, private val entry: FissionEntry?) :
    Dialog(context) {

    val shareText: String =
        context.getString(R.string.fission_share_text, entry?.invited_by ?: "", entry?.wx_app_url ?: "")

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_fission_share, null)
        view.findViewById<TextView>(R.id.fission_share_text).text = shareText
        view.findViewById<TextView>(R.id.fission_share_cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.fission_share_copy).setOnClickListener {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("invite", shareText))
            Toast.makeText(activity, R.string.fission_copied, Toast.LENGTH_SHORT).show()
            dismiss()
        }
        setContentView(view)
    }
}
