/*
 * Result callback for a stop request. Success only logs a stop-succeeded message, and failure does
 * nothing, so the error string is dropped.
 */
package com.welnetra.common.ui.kan

import a.c.nn.u16f2u16f5u16f7.u16f1u16f2u16f2
import a.c.nn.u16f2u16f5u1c81.u16f1u16f1u16f3
import a.c.nn.u16f3u1c87u16f8.u16f1u16f1u16f8

class LKanStopCallback: u16f1u16f2u16f2<u16f1u16f1u16f8> {
    override fun onSuccess(unit: u16f1u16f1u16f8) {
        u16f1u16f1u16f3.ᛱᛱᛵ("zhangsan","停止成功：")
    }

    override fun onFailure(s: String) {
    }
}
