/*
 * Handles connection events for casting the detail activity's current episode, using the
 * controller and device shared through MuLuPageActivity.castHolder. When the connection fails
 * (ᛱᛱᛱ), it shows a failed status and tears the shared state down: the device is passed to ᛱᛱᤞ and
 * cleared, then the controller is cleared. When the connection succeeds (ᛱᛱᛳ), it hands the
 * episode URL and a title to the controller's ᛱᛱᛲ. That call's callback either posts an event and
 * shows the casting status on the UI thread, or runs the same teardown.
 */
package com.welnetra.common.ui.kan

import a.c.nn.u16f2u16f5u16f7.u16f1u16f2u16f1
import a.c.nn.u16f2u16f5u16f7.u16f1u16f2u16f2
import a.c.nn.u16f2u16f5u1c81.u16f1u16f1u16f3
import a.c.nn.u16f3u1c87u16f8.u16f1u16f1u16f8
import a.c.nn.u16f4u16f5u16f4.u16f1u16f1u16f1
import a.c.nn.u16f4u16f6u16f3.u16f1u16f1u16f2
import com.welnetra.common.ui.mulu.MuLuPageActivity

/**
 * 投屏
 */
class LKanCastListenerA(private val activity: LKanDetailActivity) : u16f1u16f2u16f1 {
    override fun ᛱᛱᛱ(device: u16f1u16f1u16f1<*, *, *>) {
        u16f1u16f1u16f3.ᛱᛱᛵ("zhangsan", "连接失败")
        activity.statusView?.text = "投屏失败"
        val controller = MuLuPageActivity.castHolder.controller
        // Teardown runs only while a controller is set; if no controller is set, a leftover device
        // stays in castHolder.
        if (controller != null) {
            if (MuLuPageActivity.castHolder.device != null) {
                a.c.nn.u16f2u16f5u16f6.u16f1u16f1u16f1.ᛱᛱᤞ(MuLuPageActivity.castHolder.device!!)
                MuLuPageActivity.castHolder.device = null
            }
            MuLuPageActivity.castHolder.controller = null
        }
    }

    override fun ᛱᛱᛲ(eventedValue: u16f1u16f1u16f2<*>) {}

    override fun ᛱᛱᛳ(device: u16f1u16f1u16f1<*, *, *>) {
        u16f1u16f1u16f3.ᛱᛱᛵ("zhangsan", "连接成功")
        val controller = MuLuPageActivity.castHolder.controller
        if (null != controller) {
            // The title joins the video name and the episode title with a space, so "Show" and
            // "EP1" give "Show EP1". videoEntity must be non-null and videoPosition must be a
            // valid index into videoBeanList, or this throws.
            controller.ᛱᛱᛲ(
                activity.videoBeanList[activity.videoPosition].vod_url,
                activity.videoEntity!!.vod_name + " " + activity.videoBeanList[activity.videoPosition].title,
                object : u16f1u16f2u16f2<u16f1u16f1u16f8> {
                    override fun onSuccess(unit: u16f1u16f1u16f8) {
                        u16f1u16f1u16f3.ᛱᛱᛵ("zhangsan", "投屏成功")
                        activity.runOnUiThread {
                            a.c.nn.u16f2u16f5u1c87.u16f1u16f1u16f2.ᛱᛱᛱ().ᛱᛱᛲ(a.c.nn.u16f1u16f4u16f1.u16f1u16f1u16f2())
                            activity.statusView!!.text = "投屏中"
                        }
                    }

                    override fun onFailure(s: String) {
                        u16f1u16f1u16f3.ᛱᛱᛵ("zhangsan", "投屏失败")
                        activity.statusView!!.text = "投屏失败"
                        val controller = MuLuPageActivity.castHolder.controller
                        if (controller != null) {
                            if (MuLuPageActivity.castHolder.device != null) {
                                a.c.nn.u16f2u16f5u16f6.u16f1u16f1u16f1.ᛱᛱᤞ(MuLuPageActivity.castHolder.device!!)
                                MuLuPageActivity.castHolder.device = null
                            }
                            MuLuPageActivity.castHolder.controller = null
                        }
                    }
                }
            )
        }
    }
}
