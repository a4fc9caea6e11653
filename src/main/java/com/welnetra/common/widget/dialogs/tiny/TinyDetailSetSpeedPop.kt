/*
 * Shows a dialog with no title bar whose only visible row is a hint. Tapping the hint hides it and
 * reveals the speed choices built from SPEEDS, with the current speed in blue. A choice writes the
 * speed to the shared ObservableField, to the player if there is one, and to the label, then
 * closes the dialog.
 */
package com.welnetra.common.widget.dialogs.tiny

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ObservableField
import com.welnetra.common.widget.exo.ExoVideoView

/**
 * The playback-speed dialog: a hint row that opens the list of speeds (speedList); choosing one
 * sets it on the player, in the speed label and in the screen's speed field, and closes.
 */
class TinyDetailSetSpeedPop(activity: Activity, private val videoView: ExoVideoView?, private val label: TextView,
                            private val speed: ObservableField<Float>) : Dialog(activity) {
    /**
     * Both fields are public so callers can reach the two views. They are assigned at the end of
     * init, after the views are built.
     */
    @JvmField val speedList: View
    @JvmField val speedHint: View

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val hint = TextView(activity)
        hint.text = "倍速播放"
        hint.setTextColor(Color.BLACK)
        hint.setPadding(32, 24, 32, 24)
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        list.visibility = View.GONE
        for (s in SPEEDS) {
            val item = TextView(activity)
            item.text = "${s}X"
            // This is an exact float comparison. A current speed not in SPEEDS, such as 1.1f, or a
            // null field value leaves every row black.
            item.setTextColor(if (s == speed.get()) Color.BLUE else Color.BLACK)
            item.setPadding(32, 24, 32, 24)
            item.setOnClickListener { choose(s) }
            list.addView(item)
        }
        // The swap goes one way only: the hint does not return while this dialog lives.
        hint.setOnClickListener {
            hint.visibility = View.GONE
            list.visibility = View.VISIBLE
        }
        root.addView(hint)
        root.addView(list)
        setContentView(root)
        speedList = list
        speedHint = hint
    }

    private fun choose(s: Float) {
        speed.set(s)
        // With no player, only the field and the label change.
        videoView?.setSpeed(s)
        label.text = "${s}X"
        dismiss()
    }

    companion object {
        /**
         * The order in which rows are listed. A label renders 1.0f as "1.0X".
         */
        private val SPEEDS = floatArrayOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
    }
}
