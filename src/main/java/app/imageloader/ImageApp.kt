/*
 * Application that lazily builds one EventApi from the event_api_url string and shares it between
 * both repositories, and installs Coil's app-wide image loader from ImageLoaderFactory at startup.
 */
package app.imageloader

import android.app.Application
import coil.Coil
import com.mylaps.eventapp.runromania.R
import repository.*

class ImageApp : Application() {
    private val eventApi by lazy { EventApi(getString(R.string.event_api_url)) }
    val raceRepository by lazy { RaceRepository(eventApi) }
    val rankingRepository by lazy { RankingRepository(eventApi) }

    override fun onCreate() {
        super.onCreate()
        Coil.setImageLoader(ImageLoaderFactory(this))
    }
}
