package app.common.net.client

import app.api.VideoApiService
import app.core.lib.config.AppConfig
import cn.www.jiguang.R
import com.welnetra.common.basis.init.MyApplication
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the API service. The base URL is a setting: the system property "app.api.url" where it
 * is set, else the string resource api_base_url; RetrofitUrlManager switches the domain later.
 * Each request carries the user's token and device id as headers.
 */
class RetrofitClient private constructor() {
    private val retrofit: Retrofit by lazy {
        val baseUrl = System.getProperty("app.api.url")
            ?: MyApplication.getInstance().getString(R.string.api_base_url)
        val client = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // The user the request is made for: the token of the device init or login, and the device id.
                val request = chain.request().newBuilder()
                AppConfig.getToken().takeIf { it.isNotEmpty() }?.let { request.header("token", it) }
                AppConfig.getDeviceId()?.takeIf { it.isNotEmpty() }?.let { request.header("device_id", it) }
                chain.proceed(request.build())
            }
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun createApiService(): VideoApiService = retrofit.create(VideoApiService::class.java)

    companion object {
        private val INSTANCE = RetrofitClient()

        @JvmStatic
        fun getInstance(): RetrofitClient = INSTANCE
    }
}
