package app.core.lib.retry

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.io.IOException
import java.util.concurrent.TimeUnit

/** For `retryWhen`: a request that failed on the network is sent again, up to three times, a second apart. */
class RetryHandler : Function<Flowable<Throwable>, Publisher<*>> {
    private var retries = 0

    override fun apply(errors: Flowable<Throwable>): Publisher<*> =
        errors.flatMap { e ->
            if (e is IOException && retries++ < 3) Flowable.timer(1, TimeUnit.SECONDS)
            else Flowable.error<Long>(e)
        }
}
