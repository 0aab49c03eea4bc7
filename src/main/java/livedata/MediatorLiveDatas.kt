/*
 * Pushes null to the mediator's observers from the main thread; any sources added to it stay
 * attached.
 */
package livedata

import androidx.lifecycle.MediatorLiveData

fun <T> clearSource(mediator: MediatorLiveData<T>) {
    mediator.value = null
}
