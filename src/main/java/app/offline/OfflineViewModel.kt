/*
 * Busy flag for subclasses: prepareLoad raises it and finishLoad clears it, both through setValue,
 * so they may only be called from the main thread.
 */
package app.offline

import androidx.lifecycle.*

open class OfflineViewModel : ViewModel() {
    val busy = MutableLiveData(false)

    fun prepareLoad() = busy.setValue(true)

    fun finishLoad() = busy.setValue(false)
}
