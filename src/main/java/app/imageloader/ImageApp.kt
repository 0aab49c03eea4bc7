package app.imageloader

import android.app.Application
import coil.Coil
import com.mylaps.eventapp.runromania.R
import repository.EventApi
import repository.RaceRepository
import repository.RankingRepository

/** The application: sets Coil's image loader and holds the repositories that the screens share. */
class ImageApp : Application() {
    private val eventApi by lazy { EventApi(getString(R.string.event_api_url)) }
    val raceRepository by lazy { RaceRepository(eventApi) }
    val rankingRepository by lazy { RankingRepository(eventApi) }

    override fun onCreate() {
        super.onCreate()
        Coil.setImageLoader(ImageLoaderFactory(this))
    }
}
