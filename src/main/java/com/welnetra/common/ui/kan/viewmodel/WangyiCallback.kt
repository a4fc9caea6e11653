package com.welnetra.common.ui.kan.viewmodel

import a.c.nn.http.HttpClient
import a.c.nn.log.AdLogger
import okhttp3.Response
import java.io.IOException

/**
 * Logs only the outcome under the "wangyi" tag; the response itself is not read.
 */
class WangyiCallback : HttpClient.HttpCallback {

    override fun onFailure(e: IOException) {
        AdLogger.log("wangyi", "失败")
    }

    override fun onResponse(response: Response) {
        AdLogger.log("wangyi", "成功")
    }
}
