package app.offline

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The base view model, whose busy flag is up between prepareLoad() and finishLoad(). */
open class OfflineViewModel : ViewModel() {
    val busy = MutableLiveData(false)

    fun prepareLoad() {
        busy.value = true
    }

    fun finishLoad() {
        busy.value = false
    }
}
