/*
 * Builds a one-row dialog in code, with no title bar: an edit field beside a send label. Tapping
 * send trims the input and calls the listener only when something is left.
 */
package com.welnetra.common.widget.dialogs.kan

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** The text input for a comment (or a reply, with its hint): send hands the trimmed text on, if any. */
class LKanCommentDialog(activity: Activity, hint: String, private val listener: OnContentListener) : Dialog(activity) {
    /**
     * Receives the trimmed, non-empty text of each send tap, once per tap.
     */
    interface OnContentListener {
        fun onContent(content: String)
    }

    @JvmField val input: EditText = EditText(activity)
    @JvmField val send: TextView = TextView(activity)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.HORIZONTAL
        root.setBackgroundColor(Color.WHITE)
        input.hint = hint
        input.setTextColor(Color.BLACK)
        // A width of 0 with weight 1 lets the field take whatever width the send label leaves.
        root.addView(input, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        send.text = "发送"
        send.setTextColor(Color.BLUE)
        send.setPadding(24, 24, 24, 24)
        send.setOnClickListener {
            val text = input.text.toString().trim()
            // Blank or whitespace-only input calls nothing. In either case the dialog stays open,
            // so the listener or the user must dismiss it.
            if (text.isNotEmpty()) listener.onContent(text)
        }
        root.addView(send)
        setContentView(root)
    }
}
