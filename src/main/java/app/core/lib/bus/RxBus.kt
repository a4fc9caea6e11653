package app.core.lib.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app's event bus: an event posted reaches every subscriber of its class. */
class RxBus private constructor() {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun <T> toObservable(type: Class<T>): Observable<T> = subject.ofType(type)

    companion object {
        private val INSTANCE = RxBus()

        @JvmStatic
        fun getInstance(): RxBus = INSTANCE
    }
}
