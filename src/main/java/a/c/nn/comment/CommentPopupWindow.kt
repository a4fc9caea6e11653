/*
 * Builds a small popup for one comment that offers a single action, "删除" (delete) when the
 * comment's author id equals the current user id from AppConfig, and "举报" (report) otherwise.
 * Tapping the label passes the comment and an action code to the listener, 1 for delete and 2 for
 * report. The caller must assign listener before the user taps. showAsDropDown resizes the window
 * to fill the space below the anchor.
 */
package a.c.nn.comment

import app.core.lib.config.AppConfig
import app.core.lib.model.CommentItem
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import cn.www.jiguang.R

class CommentPopupWindow(context: Context, item: CommentItem) : PopupWindow(context) {

    interface CommentActionListener {
        fun onActionSelected(item: CommentItem, action: Int)
    }

    /**
     * When this is null, taps on the label do nothing.
     */
    var listener: CommentActionListener? = null

    init {
        // 加载弹出窗口的布局
        val view = LayoutInflater.from(context).inflate(R.layout.pop_layout_detail_lkan_comment, null)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)

        // 根据条件设置文本
        if (item.getComment().getUser_id() == AppConfig.getUserId()) {
            // The click handler compares the label against this exact string, so these texts also
            // choose the action code.
            tvContent.setText("删除")
        } else {
            tvContent.setText("举报")
        }

        // 设置点击监听器
        tvContent.setOnClickListener { v ->
            if (tvContent.text == "删除") {
                listener?.onActionSelected(item, 1)  // 删除
            } else {
                listener?.onActionSelected(item, 2)  // 举报
            }
        }

        // 设置 PopupWindow 的内容视图
        contentView = view

        // 设置 PopupWindow 的大小
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        // 设置 PopupWindow 的触摸和焦点属性
        isTouchable = true
        isOutsideTouchable = true
        // With outside touch and focus enabled and a background set, a tap outside the popup
        // dismisses it.
        isFocusable = true
        setBackgroundDrawable(context.resources.getDrawable(R.color.white))  // 设置背景

    }

    override fun showAsDropDown(anchor: View) {
        val location = Rect()
        anchor.getGlobalVisibleRect(location)

        // 获取屏幕的高度
        val screenHeight = anchor.resources.displayMetrics.heightPixels

        // This replaces the WRAP_CONTENT height. For example, a 2000 px screen with the anchor's
        // visible bottom at 1500 gives a height of 500, reaching the screen bottom.
        height = screenHeight - location.bottom
        // 显示到锚点下方
        super.showAsDropDown(anchor)
    }
}
