package app.core.lib.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The bus of UI events between a screen's parts (adapters to their screen). */
class EventBus private constructor() {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun <T> toObservable(type: Class<T>): Observable<T> = subject.ofType(type)

    companion object {
        private val INSTANCE = EventBus()

        @JvmStatic
        fun getInstance(): EventBus = INSTANCE
    }
}
