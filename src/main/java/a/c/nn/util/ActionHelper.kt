package a.c.nn.util

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.lib.stats.StatsLogger
import com.basis.floor.basis.BaseFootViewModel

/** Opens a video's page from a list: short dramas (is_selected 3) in the drama player, others in the detail page. */
object ActionHelper {
    private const val DETAIL = "com.welnetra.common.ui.kan.LKanDetailActivity"
    private const val DRAMA = "com.welnetra.common.ui.tiny.TinyDramaActivity"

    @JvmStatic
    fun loadPage(viewModel: BaseFootViewModel, id: Int, type: Int, isSelected: Int) {
        val bundle = Bundle()
        bundle.putInt("id", id)
        if (type != -1) bundle.putInt("type", type)
        val app = viewModel.getApplication<Application>()
        viewModel.startActivityEvent.value =
            Intent().setClassName(app, if (isSelected == 3) DRAMA else DETAIL).putExtras(bundle)
    }

    @JvmStatic
    fun showToast(context: Context, message: String?) {
        StatsLogger.toast(message)
    }
}
