/*
 * A full-screen popup built from popup_privacy; setListener wires its agree and exit views to the
 * Listener, and until it is called taps on them do nothing.
 */
package app.core.nn.popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import cn.www.jiguang.R

/** The first-launch popup asking the user to agree to the agreement and privacy policy. */
class PrivacyPopup(activity: Activity) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.popup_privacy, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
) {
    interface Listener {
        fun onExit()
        fun onAgree()
    }

    fun setListener(listener: Listener) {
        // Throws if the layout lacks either view.
        contentView!!.findViewById<android.view.View>(R.id.privacy_agree)!!.setOnClickListener { listener.onAgree() }
        contentView!!.findViewById<android.view.View>(R.id.privacy_exit)!!.setOnClickListener { listener.onExit() }
    }
}
