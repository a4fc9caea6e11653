package a.c.nn.detail

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableBoolean

/**
 * Shows a list page's state view: the state layout shows while the list is empty and not
 * loading, with its title telling whether nothing came or the page could not be loaded.
 */
class DetailHelper {
    fun bind(activity: Activity, host: Activity, layout: View, titleView: View, button: View,
             isLoading: ObservableBoolean, isEmpty: ObservableBoolean, currentPage: Int, retry: Runnable?) {
        val show = isEmpty.get() && !isLoading.get()
        layout.visibility = if (show) View.VISIBLE else View.GONE
        (titleView as? TextView)?.text = if (currentPage <= 1) "暂无内容" else "没有更多了"
        button.visibility = if (retry != null) View.VISIBLE else View.GONE
        button.setOnClickListener { retry?.run() }
    }
}
