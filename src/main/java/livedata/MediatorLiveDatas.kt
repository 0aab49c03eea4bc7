package livedata

import androidx.lifecycle.MediatorLiveData

/** Empties the mediator's value, so that what is appended next starts from an empty list. */
fun <T> clearSource(mediator: MediatorLiveData<T>) {
    mediator.value = null
}
