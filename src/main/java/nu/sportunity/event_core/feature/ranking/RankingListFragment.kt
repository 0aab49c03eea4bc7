/*
 * Screen showing one race's rankings and the participants of the selected ranking. A
 * RankingListViewModel from appViewModelFactory keeps race, rankings, selection and participants
 * as LiveData, and the views are bound to them through viewLifecycleOwner once the view exists;
 * onCreate requests the race. Buttons navigate with the loaded race id and the selected ranking
 * id. A participant that the search screen saves under PARTICIPANT on this back-stack entry
 * reaches ParticipantObserver.
 */
package nu.sportunity.event_core.feature.ranking

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.*
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.mylaps.eventapp.runromania.R
import nu.sportunity.event_core.data.model.Participant
import ranking.*
import util.appViewModelFactory

class RankingListFragment : Fragment(R.layout.fragment_ranking_list) {
    private lateinit var binding: Binding
    private val viewModel by viewModels<RankingListViewModel> { appViewModelFactory { RankingListViewModel(it.rankingRepository, it.raceRepository) } }
    /**
     * The tapped ranking is stored before LoadRankingLambda is invoked, so rankingKey already
     * gives the new id. The assignment also runs FilterButtonObserver at once if the view is
     * started.
     */
    val rankingAdapter = RankingAdapter {
        viewModel.ranking.value = it
        LoadRankingLambda(this)()
    }
    val participantAdapter = ParticipantAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not once per view, so returning from another
        // destination does not fetch the race again.
        viewModel.loadRace(resources.getInteger(R.integer.race_id).toLong())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        binding.rankingRecyclerView.adapter = rankingAdapter
        view.requireViewById<RecyclerView>(R.id.participant_recycler_view).adapter = participantAdapter
        val owner = viewLifecycleOwner
        // viewLifecycleOwner removes these observers with the view, so a view rebuilt after back
        // navigation gets one set of observers, not duplicates.
        viewModel.race.observe(owner, RaceStateObserver(this))
        viewModel.rankings.observe(owner) { rankingAdapter.items = it }
        viewModel.ranking.observe(owner, FilterButtonObserver(this))
        viewModel.participants.observe(owner) { participantAdapter.items = it }
        // Throws IllegalArgumentException if ranking_list is not on the back stack. A value
        // already stored is delivered as soon as observing starts.
        nav().getBackStackEntry(R.id.ranking_list).savedStateHandle.getLiveData<Participant>(SearchRankingFragment.PARTICIPANT)
            .observe(owner, ParticipantObserver(this))
        binding.reloadButton.setOnClickListener { LoadRankingLambda(this)() }
        binding.settingsButton.setOnClickListener { OpenSettingsLambda(this)() }
        binding.raceButton.setOnClickListener { nav().navigate(ActionRankingListToRaceList(viewModel.race.value?.id ?: -1)) }
        binding.filterButton.setOnClickListener {
            nav().navigate(ActionRankingListToRankingFilterFragment(viewModel.rankingKey ?: return@setOnClickListener))
        }
        binding.searchButton.setOnClickListener {
            val raceId = viewModel.race.value?.id ?: return@setOnClickListener
            nav().navigate(ActionRankingListToSearchRankingFragment(raceId, viewModel.rankingKey ?: return@setOnClickListener))
        }
    }

    fun nav() = findNavController()

    class Binding(view: View) {
        val raceButton: View = view.requireViewById(R.id.race_button)
        val headerState: TextView = view.requireViewById(R.id.header_state)
        val headerOfficial: TextView = view.requireViewById(R.id.header_official)
        val filterButton: View = view.requireViewById(R.id.filter_button)
        val searchButton: View = view.requireViewById(R.id.search_button)
        val reloadButton: View = view.requireViewById(R.id.reload_button)
        val settingsButton: View = view.requireViewById(R.id.settings_button)
        val rankingRecyclerView: RecyclerView = view.requireViewById(R.id.ranking_recycler_view)
    }

    companion object {
        /**
         * binding is lateinit, so this throws UninitializedPropertyAccessException before the
         * first onViewCreated.
         */
        fun getDataBinding(fragment: RankingListFragment) = fragment.binding

        fun getViewModel(fragment: RankingListFragment) = fragment.viewModel
    }
}
