package app.core.common.image

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/** Loads a picture by URL into an ImageView: the placeholder first, the error image if it fails. */
object ImageLoader {
    private val client = OkHttpClient()
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun load(activity: Activity?, url: String?, placeholder: Int, error: Int, view: ImageView, circle: Boolean) {
        view.setImageResource(placeholder)
        view.tag = url
        executor.execute {
            val bitmap = try {
                client.newCall(Request.Builder().url(url!!).build()).execute().use { response ->
                    response.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                }
            } catch (e: Exception) {
                null
            }
            main.post {
                if (view.tag == url && activity?.isFinishing != true) {
                    if (bitmap != null) view.setImageBitmap(bitmap) else view.setImageResource(error)
                }
            }
        }
    }
}
