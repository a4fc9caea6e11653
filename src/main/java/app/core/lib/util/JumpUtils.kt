package app.core.lib.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Follows a banner that is not a video (jump_type other than 1): its jump_url opens in the browser. */
object JumpUtils {
    @JvmStatic
    fun jump(context: Context, jumpType: Int, jumpUrl: String?, content: String?) {
        if (jumpUrl.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }
}
