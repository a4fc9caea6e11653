package app.core.lib.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app-wide event bus: post an event, subscribe to the events of a class. */
class EventBus private constructor() {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun <T> toObservable(type: Class<T>): Observable<T> = subject.ofType(type)

    companion object {
        private val instance = EventBus()

        @JvmStatic
        fun getInstance(): EventBus = instance
    }
}
