/*
 * A process-wide subject: publish pushes any object, and toObservable yields only one class's
 * events, with no replay to late subscribers.
 */
package app.event

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Hands device messages from the Bluetooth helper to the screens.
 */
object ColorEventHub {

    private val events = PublishSubject.create<Any>().toSerialized()

    fun publish(event: Any) {
        events.onNext(event)
    }

    fun <T> toObservable(type: Class<T>): Observable<T> = events.ofType(type)
}
