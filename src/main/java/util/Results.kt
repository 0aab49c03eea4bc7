/*
 * Small helpers: pass-throughs for Result and LiveData, and a fragment ViewModel factory that
 * hands the ImageApp to a constructor lambda.
 */
package util

import androidx.fragment.app.Fragment
import androidx.lifecycle.*
import app.imageloader.ImageApp
import app.offline.OfflineViewModel

fun <T> Result<T>.dataOrNull() = getOrNull()

fun withBusyIndicator(viewModel: OfflineViewModel) = viewModel.busy

fun MutableLiveData<Boolean>.withBusySource(): LiveData<Boolean> = this

fun Fragment.appViewModelFactory(make: (ImageApp) -> ViewModel) = object : ViewModelProvider.Factory {
    // The application cast throws ClassCastException unless the application is ImageApp. The cast
    // to T is unchecked, so make must return the requested class.
    override fun <T : ViewModel> create(modelClass: Class<T>) = make(requireActivity().application as ImageApp) as T
}
