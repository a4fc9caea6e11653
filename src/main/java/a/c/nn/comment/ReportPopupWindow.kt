package a.c.nn.comment

import app.core.lib.config.AppConfig
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import cn.www.jiguang.R

/**
 * The report popup of a video's comment: one choice per tag of the video feedback tags
 * (vod_feedback_tags, comma-separated) and the text the user adds; 发送 hands both to the listener.
 */
class ReportPopupWindow(context: Context) : PopupWindow(context) {

    interface ReportListener {
        fun onSend(tag: String, content: String)
    }

    var listener: ReportListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_layout_detail_lkan_report, null)
        val rgTags = view.findViewById<RadioGroup>(R.id.rg_tags)
        val etContent = view.findViewById<EditText>(R.id.et_content)

        val tags = AppConfig.getVodFeedbackTags()
        if (tags.isNotEmpty()) {
            for (tag in tags.split(",")) {
                rgTags.addView(RadioButton(context).apply { text = tag })
            }
        }

        // No choice sends an empty tag.
        view.findViewById<TextView>(R.id.tv_send).setOnClickListener {
            val checked = rgTags.findViewById<RadioButton>(rgTags.checkedRadioButtonId)
            listener?.onSend(checked?.text?.toString() ?: "", etContent.text.toString().trim())
        }

        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        isTouchable = true
        isOutsideTouchable = true
        // Focusable so the text field takes the keyboard.
        isFocusable = true
        setBackgroundDrawable(context.resources.getDrawable(R.color.white))
    }
}
