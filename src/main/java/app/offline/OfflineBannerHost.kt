/*
 * Activity around activity_host that shows or hides the offline_snackbar view as the default
 * network is lost or regained. Connectivity callbacks only post true into one of two LiveData, and
 * the OfflineStateObserver for that LiveData then runs on the main thread while this activity is
 * started.
 */
package app.offline

import android.net.*
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.mylaps.eventapp.runromania.R
import snackbar.OfflineSnackbar

class OfflineBannerHost : FragmentActivity(R.layout.activity_host) {
    lateinit var offlineSnackbar: OfflineSnackbar
    private val networkLost = MutableLiveData<Boolean>()
    private val networkAvailable = MutableLiveData<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        offlineSnackbar = OfflineSnackbar(requireViewById(R.id.offline_snackbar))
        networkLost.observe(this, OfflineStateObserver(this, 0))
        networkAvailable.observe(this, OfflineStateObserver(this, 1))
        // postValue moves each event to the main thread. A repeated true still notifies, since
        // LiveData dispatches every value set, even an equal one.
        getSystemService(ConnectivityManager::class.java)!!.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) = networkLost.postValue(true)

            override fun onAvailable(network: Network) = networkAvailable.postValue(true)
        })
    }
}
