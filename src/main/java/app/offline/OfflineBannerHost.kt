package app.offline

import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.mylaps.eventapp.runromania.R
import snackbar.OfflineSnackbar

/** The launcher activity: hosts the navigation graph, and shows the offline bar while the network is lost. */
class OfflineBannerHost : FragmentActivity(R.layout.activity_host) {
    lateinit var offlineSnackbar: OfflineSnackbar
    private val networkLost = MutableLiveData<Boolean>()
    private val networkAvailable = MutableLiveData<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        offlineSnackbar = OfflineSnackbar(requireViewById(R.id.offline_snackbar))
        networkLost.observe(this, OfflineStateObserver(this, 0))
        networkAvailable.observe(this, OfflineStateObserver(this, 1))
        getSystemService(ConnectivityManager::class.java)!!.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) = networkLost.postValue(true)

            override fun onAvailable(network: Network) = networkAvailable.postValue(true)
        })
    }
}
