/*
 * Logs an HttpClient request's outcome under the tag "wangyi" as either a failure or a success
 * message. The response itself is never read.
 */
package com.welnetra.common.ui.kan.viewmodel

import app.core.lib.http.HttpClient
import a.c.nn.log.AdLogger
import okhttp3.Response
import java.io.IOException

class WangyiCallback : HttpClient.HttpCallback {

    override fun onFailure(e: IOException) {
        AdLogger.log("wangyi", "失败")
    }

    override fun onSuccess(response: Response) {
        AdLogger.log("wangyi", "成功")
    }
}
