package app.core.lib.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's event bus: screens post events (login, logout, the VIP flag) and others subscribe by
 * event class. The last event of each class is kept for sticky subscribers, who get it at once.
 */
class EventBus private constructor() {
    private val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    private val lastEvents = ConcurrentHashMap<Class<*>, Any>()

    fun post(event: Any) {
        lastEvents[event.javaClass] = event
        subject.onNext(event)
    }

    fun <T : Any> toObservable(type: Class<T>): Observable<T> = subject.ofType(type)

    fun <T : Any> toObservableSticky(type: Class<T>): Observable<T> {
        val last = lastEvents[type]
        return if (last == null) toObservable(type) else toObservable(type).startWith(type.cast(last)!!)
    }

    companion object {
        private val INSTANCE = EventBus()

        @JvmStatic
        fun getInstance(): EventBus = INSTANCE

        @JvmStatic
        fun getDefault(): EventBus = INSTANCE
    }
}
