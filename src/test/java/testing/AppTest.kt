/*
 * Robolectric tests that run the real app against a local HTTP server on port 8089. launch starts
 * EventApiStandIn as a child java process unless something already listens on that port, builds
 * OfflineBannerHost and waits for the first ranking's participants. It then saves a category F
 * filter for ranking 10, which later loads apply. waitFor drains the main looper between short
 * real sleeps while IO-thread requests complete.
 */
package testing

import android.net.ConnectivityManager
import android.os.Looper
import android.view.*
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.*
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.imageloader.*
import app.offline.OfflineBannerHost
import coil.Coil
import coil.size.Precision
import coil.transition.CrossfadeTransition
import com.mylaps.eventapp.runromania.R
import java.net.Socket
import java.time.Duration
import nu.sportunity.event_core.data.model.*
import nu.sportunity.event_core.feature.ranking.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import ranking.SearchRankingViewModel
import repository.RankingFilter

fun launch(): RankingListFragment {
    val up = { runCatching { Socket("localhost", 8089).close() }.isSuccess }
    // The child shares this process's output, and a shutdown hook destroys it when the JVM exits.
    if (!up()) ProcessBuilder("java", "stubs/EventApiStandIn.java").inheritIO().start().let { Runtime.getRuntime().addShutdownHook(Thread(it::destroy)) }
    waitFor(up)
    // setup drives the activity to resumed; screen returns the fragment that nav_host currently
    // shows.
    val list = Robolectric.buildActivity(OfflineBannerHost::class.java).setup().get().screen() as RankingListFragment
    waitFor { list.participantAdapter.items.isNotEmpty() }
    (list.requireActivity().application as ImageApp).rankingRepository.rankingFilterDao.filters[10] = RankingFilter(mapOf("category" to "F"))
    return list
}

fun OfflineBannerHost.screen() = supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments[0]

fun waitFor(condition: () -> Boolean) {
    // Up to 1000 rounds with 10 ms sleeps allow about ten seconds, plus idling time, before the
    // AssertionError.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)?.itemView as TextView?

fun print(view: View) {
    if (view is TextView && view.isShown) println(view.text)
    if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
}

@RunWith(RobolectricTestRunner::class)
class RankingListTest {
    @Test
    fun showsTheSelectedRankingFollowsReloadTapsAndTheRaceStateAndEachButtonLands() {
        val list = launch()
        print(list.requireView())
        val ui = RankingListFragment.getDataBinding(list)
        // Joins the state header, official header, filter button visibility, selected ranking
        // index and participant names with "|". Reload is expected to apply the saved category F
        // filter and keep two of the three participants. Tapping row 1 is expected to hide the
        // filter button and show the second ranking's single participant.
        val shown = { "${ui.headerState.text}|${ui.headerOfficial.text}|${ui.filterButton.isShown}|${list.rankingAdapter.selectedIndex}|" +
            list.participantAdapter.items.joinToString { it.name } }
        assertEquals("Live|Unofficial results|true|0|Ana Pop, Ion Popescu, Maria Ionescu", shown())
        ui.reloadButton.performClick()
        waitFor { shown() == "Live|Unofficial results|true|0|Ana Pop, Maria Ionescu" }
        ui.rankingRecyclerView.row(1)!!.performClick()
        waitFor { shown() == "Live|Unofficial results|false|1|Fast Feet" }
        // Set on the main thread with no request. The expected result has the state text "Not
        // started", an empty official header, and the first ranking selected again with its
        // filtered list.
        RankingListFragment.getViewModel(list).race.value = Race(1, "City 10K", RaceState.BEFORE)
        waitFor { shown() == "Not started||true|0|Ana Pop, Maria Ionescu" }
        // Each button's destination and arguments are recorded before popping. Waiting for the
        // filter button makes sure the list is visible again before the next click.
        val landed = listOf(ui.filterButton, ui.searchButton, ui.raceButton, ui.settingsButton).map {
            it.performClick()
            val entry = list.nav().currentBackStackEntry!!
            list.nav().popBackStack()
            waitFor { ui.filterButton.isShown }
            list.resources.getResourceEntryName(entry.destination.id) + entry.arguments
        }
        assertEquals("[rankingFilterFragmentBundle[{rankingId=10}], searchRankingFragmentBundle[{raceId=1, rankingId=10}], " +
            "race_listBundle[{selectedRaceId=1}], settingsFragmentnull]", landed.toString())
    }
}

@RunWith(RobolectricTestRunner::class)
class SearchRankingTest {
    @Test
    fun searchesOnce500MsAfterTheLastKeyOrAtOnceUnderTheSavedFilterAndATapUpdatesTheRankingList() {
        val list = launch()
        val host = list.requireActivity() as OfflineBannerHost
        RankingListFragment.getDataBinding(list).searchButton.performClick()
        waitFor { host.screen() is SearchRankingFragment }
        val viewModel = ViewModelProvider(host.screen())[SearchRankingViewModel::class.java]
        var fetches = 0
        viewModel.loading.observeForever { if (it) fetches++ }
        val results = { "$fetches:${viewModel.participantsLiveData.value?.joinToString { it.name }}:${viewModel.loading.value}" }
        val query = host.requireViewById<EditText>(R.id.query)
        // idleFor advances the main looper's fake clock and runs the tasks due by then, with no
        // real waiting.
        val pass = { millis: Long -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)) }
        query.setText("ion")
        pass(300)
        query.setText("o")
        pass(500)
        // Typing "ion", replacing it after 300 ms, then leaving "o" for 500 ms gives one fetch,
        // for "o", within category F.
        waitFor { results() == "1:Ana Pop, Maria Ionescu:false" }
        query.setText("ion")
        query.setText("")
        pass(1000)
        // Typing and then clearing at once adds no fetch. The empty middle part means an empty
        // list rather than null, which would print "null".
        assertEquals("1::false", results())
        query.setText("ana")
        for (fetch in 2..4) {
            if (fetch == 4) viewModel.rankingId = 99
            // Each search action fetches at once: fetches 2 and 3 use the saved ranking, and fetch
            // 4 comes after rankingId becomes 99. Each is expected to find one participant.
            query.onEditorAction(IME_ACTION_SEARCH)
            waitFor { results() == "$fetch:Ana Pop:false" }
        }
        val tapped = viewModel.participantsLiveData.value!![0]
        host.requireViewById<RecyclerView>(R.id.results).row(0)!!.performClick()
        waitFor { host.screen() == list && list.participantAdapter.items.isNotEmpty() }
        val handle = list.nav().getBackStackEntry(R.id.ranking_list).savedStateHandle
        assertEquals(tapped, handle.get(SearchRankingFragment.PARTICIPANT))
        // A non-Participant value goes in first, then a copy with a new time, which the list is
        // expected to show for that id.
        listOf(true, tapped.copy(time = "00:35:59")).forEach { handle[SearchRankingFragment.PARTICIPANT] = it }
        assertEquals("00:35:59", list.participantAdapter.items.single { it.id == tapped.id }.time)
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun aLostNetworkShowsTheOfflineBarAndAnAvailableOneHidesIt() {
        val host = launch().requireActivity()
        val callback = shadowOf(host.getSystemService(ConnectivityManager::class.java)).networkCallbacks.single()
        val bar = host.requireViewById<TextView>(R.id.offline_snackbar)
        // Two rounds check that the bar can show again after hiding. The callbacks run on the test
        // thread, and their posts arrive once waitFor idles the looper.
        repeat(2) {
            callback.onLost(ShadowNetwork.newInstance(1))
            waitFor { bar.isShown && bar.text == "No internet connection" }
            callback.onAvailable(ShadowNetwork.newInstance(1))
            waitFor { !bar.isShown }
        }
    }

    @Test
    fun theAppsImageLoaderIsTheFactorysAndFormatUsesLengthArgs() {
        val loader = Coil.imageLoader(RuntimeEnvironment.getApplication())
        // Coil.imageLoader returns the loader that ImageApp installed through ImageLoaderFactory,
        // expected to use automatic precision and a 100 ms crossfade.
        assertEquals(Precision.AUTOMATIC to 100, loader.defaults.precision to (loader.defaults.transition as CrossfadeTransition).durationMillis)
        // StringFormats.format is expected to give "a-b" from three values with count 2, and
        // "a-null" from a single value.
        assertEquals("a-b a-null", StringFormats.format(arrayOf("a", "b", "c"), 2, "%s-%s", "") + " " + StringFormats.format(arrayOf("a"), 2, "%s-%s", ""))
    }
}
