package app.core.lib.rx

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.io.IOException

/** The transformers every request goes through: `.compose(RxSingleTransformers::toSimpleSingle)`. */
object RxSingleTransformers {
    /** Runs the request on the io scheduler and answers on the main thread. */
    @JvmStatic
    fun <T> toSimpleSingle(single: Single<T>): SingleSource<T> =
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Turns an HTTP error status into an IOException that names it; other errors pass as they are. */
    @JvmStatic
    fun <T> exceptionTransformers(single: Single<T>): Single<T> =
        single.onErrorResumeNext { e: Throwable ->
            Single.error(if (e is HttpException) IOException("HTTP " + e.code(), e) else e)
        }
}
