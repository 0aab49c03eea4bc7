package util

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.imageloader.ImageApp
import app.offline.OfflineViewModel

fun <T> Result<T>.dataOrNull(): T? = getOrNull()

/** The busy flag that prepareLoad() raises and finishLoad() lowers. */
fun withBusyIndicator(viewModel: OfflineViewModel): MutableLiveData<Boolean> = viewModel.busy

fun MutableLiveData<Boolean>.withBusySource(): LiveData<Boolean> = this

/** For viewModels(): makes the view model with the app's repositories. */
fun Fragment.appViewModelFactory(make: (ImageApp) -> ViewModel) = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) = make(requireActivity().application as ImageApp) as T
}
