package testing

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.imageloader.ImageApp
import app.imageloader.StringFormats
import app.offline.OfflineBannerHost
import coil.Coil
import coil.size.Precision
import coil.transition.CrossfadeTransition
import coil.util.CoilUtils
import com.mylaps.eventapp.runromania.R
import java.net.Socket
import java.time.Duration
import kotlinx.coroutines.runBlocking
import nu.sportunity.event_core.data.model.Race
import nu.sportunity.event_core.data.model.RaceState
import nu.sportunity.event_core.feature.ranking.RankingListFragment
import nu.sportunity.event_core.feature.ranking.SearchRankingFragment
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import ranking.SearchRankingViewModel
import repository.EventApi
import repository.RaceRepository
import repository.RankingFilter
import util.dataOrNull

/** Launches the app's host on the event API stand-in, which it starts unless one answers, and waits for the ranking list. */
fun launch(): RankingListFragment {
    if (runCatching { Socket("localhost", 8089).close() }.isFailure) {
        val standIn = ProcessBuilder("java", "stubs/EventApiStandIn.java").inheritIO().start()
        Runtime.getRuntime().addShutdownHook(Thread { standIn.destroy() })
        waitFor { runCatching { Socket("localhost", 8089).close() }.isSuccess }
    }
    val list = Robolectric.buildActivity(OfflineBannerHost::class.java).setup().get().screen() as RankingListFragment
    waitFor { list.participantAdapter!!.items.isNotEmpty() }
    return list
}

fun OfflineBannerHost.screen() = supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments[0]

/** Runs the main looper until condition holds, while the calls to the stand-in come back. */
fun waitFor(condition: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView as TextView

/** The start (see README): prints what the ranking screen shows. */
@RunWith(RobolectricTestRunner::class)
class ShowRankingScreen {
    @Test
    fun show() {
        val list = launch()
        fun print(view: View) {
            if (view is TextView && view.isShown) println(if (view.isClickable) "[${view.text}]" else view.text)
            if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
        }
        print(list.requireView())
        println("Selected: " + list.rankingAdapter!!.rankings[list.rankingAdapter!!.selectedIndex].name)
    }
}

@RunWith(RobolectricTestRunner::class)
class RankingListTest {
    private val list = launch()
    private val binding = RankingListFragment.getDataBinding(list)
    private val rows get() = list.participantAdapter!!.items.map { it.name }

    @Test
    fun showsTheRankingsAndTheSelectedOnesParticipants() {
        assertEquals(listOf("Overall", "Teams"), list.rankingAdapter!!.rankings.map { it.name })
        assertEquals(listOf("Ana Pop", "Ion Popescu", "Maria Ionescu"), rows)
        assertEquals(View.VISIBLE, binding.filterButton.visibility)
        binding.rankingRecyclerView.row(1).performClick()
        waitFor { rows == listOf("Fast Feet") }
        assertEquals(1, list.rankingAdapter!!.selectedIndex)
        assertEquals(View.GONE, binding.filterButton.visibility)
    }

    @Test
    fun theHeaderAndTheRowsFollowTheRaceState() {
        assertEquals("Live, Unofficial results", "${binding.headerState.text}, ${binding.headerOfficial.text}")
        val race = RankingListFragment.getViewModel(list).race
        race.value = Race(1, "City 10K", RaceState.BEFORE)
        waitFor { binding.participantRecyclerView.row(0).text == "1. Ana Pop (F) " }
        assertEquals("Not started, ", "${binding.headerState.text}, ${binding.headerOfficial.text}")
        race.value = Race(1, "City 10K", RaceState.AFTER)
        assertEquals("Finished, Official results", "${binding.headerState.text}, ${binding.headerOfficial.text}")
    }

    @Test
    fun reloadFetchesAgainUnderTheSavedFilter() {
        (list.requireActivity().application as ImageApp).rankingRepository.rankingFilterDao.filters[10] = RankingFilter(mapOf("category" to "F"))
        binding.reloadButton.performClick()
        waitFor { rows == listOf("Ana Pop", "Maria Ionescu") }
    }

    @Test
    fun eachButtonLandsOnItsDestinationWithItsArguments() {
        fun land(button: View, destination: Int, vararg arguments: Pair<String, Long>) {
            button.performClick()
            assertEquals(destination, list.nav().currentDestination!!.id)
            arguments.forEach { (name, value) -> assertEquals(value, list.nav().currentBackStackEntry!!.arguments!!.getLong(name)) }
            list.nav().popBackStack()
            waitFor { binding.filterButton.isShown }
        }
        land(binding.filterButton, R.id.rankingFilterFragment, "rankingId" to 10L)
        land(binding.searchButton, R.id.searchRankingFragment, "raceId" to 1L, "rankingId" to 10L)
        land(binding.raceButton, R.id.race_list, "selectedRaceId" to 1L)
        land(binding.settingsButton, R.id.settingsFragment)
    }
}

@RunWith(RobolectricTestRunner::class)
class SearchRankingTest {
    private val list = launch()
    private val host = list.requireActivity() as OfflineBannerHost
    private val viewModel: SearchRankingViewModel
    private val query: EditText
    private val fetches = mutableListOf<Boolean>()
    private val results get() = viewModel.participantsLiveData.value?.map { it.name }

    init {
        (host.application as ImageApp).rankingRepository.rankingFilterDao.filters[10] = RankingFilter(mapOf("category" to "F"))
        RankingListFragment.getDataBinding(list).searchButton.performClick()
        waitFor { host.screen() is SearchRankingFragment }
        viewModel = ViewModelProvider(host.screen())[SearchRankingViewModel::class.java]
        viewModel.loading.observeForever { if (it) fetches.add(it) }
        query = host.requireViewById(R.id.query)
    }

    private fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun onlyTheLastQueryTypedIsFetched500MsLaterUnderTheSavedFilter() {
        query.setText("ion")
        pass(300)
        query.setText("o")
        pass(499)
        assertEquals(0, fetches.size)
        pass(1)
        waitFor { results != null }
        assertEquals(listOf("Ana Pop", "Maria Ionescu"), results)
        assertEquals(1, fetches.size)
    }

    @Test
    fun anEmptiedFieldShowsAnEmptyListWithoutAFetch() {
        query.setText("o")
        query.setText("")
        pass(1000)
        assertEquals(listOf<String>(), results)
        assertEquals(0, fetches.size)
    }

    @Test
    fun theSearchActionFetchesAtOnceAndAFailedFetchKeepsTheList() {
        query.setText("ana")
        query.onEditorAction(IME_ACTION_SEARCH)
        query.onEditorAction(IME_ACTION_SEARCH)
        waitFor { fetches.size == 2 && viewModel.loading.value == false }
        assertEquals(listOf("Ana Pop"), results)
        viewModel.rankingId = 99
        query.onEditorAction(IME_ACTION_SEARCH)
        waitFor { fetches.size == 3 && viewModel.loading.value == false }
        assertEquals(listOf("Ana Pop"), results)
    }

    @Test
    fun aTappedResultGoesBackAndUpdatesItsRow() {
        query.onEditorAction(IME_ACTION_SEARCH)
        waitFor { results != null }
        val tapped = viewModel.participantsLiveData.value!![0]
        host.requireViewById<RecyclerView>(R.id.results).row(0).performClick()
        waitFor { host.screen() == list && list.participantAdapter!!.items.isNotEmpty() }
        val handle = list.nav().getBackStackEntry(R.id.ranking_list).savedStateHandle
        assertEquals(tapped, handle.get(SearchRankingFragment.PARTICIPANT))
        handle.set(SearchRankingFragment.PARTICIPANT, tapped.copy(time = "00:35:59"))
        assertEquals("00:35:59", list.participantAdapter!!.items.single { it.id == tapped.id }.time)
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun aLostNetworkShowsTheOfflineBarAndAnAvailableOneHidesIt() {
        val host = launch().requireActivity()
        val callback = shadowOf(host.getSystemService(ConnectivityManager::class.java)).networkCallbacks.single()
        val bar = host.requireViewById<TextView>(R.id.offline_snackbar)
        repeat(2) {
            callback.onLost(ShadowNetwork.newInstance(1))
            waitFor { bar.isShown && bar.text == "No internet connection" }
            callback.onAvailable(ShadowNetwork.newInstance(1))
            waitFor { !bar.isShown }
        }
    }

    @Test
    fun theAppsImageLoaderIsTheOneThatImageLoaderFactoryBuilds() {
        val app = launch().requireActivity().application
        val loader = Coil.imageLoader(app)
        assertEquals(Precision.AUTOMATIC, loader.defaults.precision)
        assertEquals(100, (loader.defaults.transition as CrossfadeTransition).durationMillis)
        val call = (loader.javaClass.getMethod("getCallFactory").invoke(loader) as Call.Factory).newCall(Request.Builder().url("http://localhost/").build())
        val client = call.javaClass.getDeclaredField("client").apply { isAccessible = true }.get(call) as OkHttpClient
        assertEquals(CoilUtils.createDefaultCache(app).directory(), client.cache()!!.directory())
    }

    @Test
    fun formatUsesTheFirstLengthArgsAndPadsWithNulls() {
        assertEquals("a-b", StringFormats.format(arrayOf("a", "b", "c"), 2, "%s-%s", "x"))
        assertEquals("a-null", StringFormats.format(arrayOf("a"), 2, "%s-%s", "x"))
    }

    @Test
    fun aCallThatNobodyAnswersGivesNull() = runBlocking {
        assertNull(RaceRepository(EventApi("http://localhost:1/")).fetchRace(1).dataOrNull())
    }
}
