/*
 * Reacts to connection events for casting the current episode, working on the controller and
 * device kept in MuLuPageActivity.castHolder. A failed connection (ᛱᛱᛱ) sets the failed status,
 * passes the device to ᛱᛱᤞ, and then clears the device and the controller. A successful connection
 * (ᛱᛱᛳ) asks the controller's ᛱᛱᛲ to play the episode's vod_url under a combined title. On success
 * the callback posts an event and switches the status to casting on the UI thread; on failure it
 * repeats the teardown.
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
class LKanCastListenerB(private val activity: LKanDetailActivity) : u16f1u16f2u16f1 {
    override fun ᛱᛱᛱ(device: u16f1u16f1u16f1<*, *, *>) {
        u16f1u16f1u16f3.ᛱᛱᛵ("zhangsan", "连接失败")
        // statusView is dereferenced with !! here, so it must already be set when a connection
        // fails.
        activity.statusView!!.text = "投屏失败"
        val controller = MuLuPageActivity.castHolder.controller
        // The device is released only inside this check, so clearing happens only while a
        // controller is present.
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
            // The episode at videoPosition supplies both the URL and the part of the title after
            // the space; for example, "Show" with episode "EP2" gives "Show EP2".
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
