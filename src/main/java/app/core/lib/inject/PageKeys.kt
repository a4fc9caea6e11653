package app.core.lib.inject

import com.welnetra.common.ui.mulu.free.MuLuFreeAdActivity

/** Names of pages as AppConfig.getCurrentPage() gives them. */
object PageKeys {
    @JvmStatic
    fun freeAdPage(): String = MuLuFreeAdActivity::class.java.name
}
