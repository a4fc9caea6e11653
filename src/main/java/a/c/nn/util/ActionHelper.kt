package a.c.nn.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.lib.stats.StatsLogger
import com.basis.floor.basis.BaseFootViewModel
import com.welnetra.common.ui.kan.LKanDetailActivity
import com.welnetra.common.ui.tiny.TinyDramaActivity

/**
 * Opens a video from a list: a short drama (is_selected 3) in the short-drama screen, any other in
 * the video detail screen, with the video id as extra "id" (the rule of the watch history).
 */
object ActionHelper {

    @JvmStatic
    fun openVideoDetail(viewModel: BaseFootViewModel?, id: Int, type: Int, isSelected: Int) {
        val vm = viewModel ?: return
        val intent = Intent(vm.getApplication<android.app.Application>(),
            if (isSelected == 3) TinyDramaActivity::class.java else LKanDetailActivity::class.java)
        intent.putExtras(Bundle().apply { putInt("id", id) })
        vm.startActivityEvent.setValue(intent)
    }

    @JvmStatic
    fun showToast(context: Context, message: String?) {
        StatsLogger.toast(message)
    }
}
