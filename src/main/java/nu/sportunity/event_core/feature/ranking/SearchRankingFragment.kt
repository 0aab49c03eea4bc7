/*
 * Search screen for one ranking. It copies raceId and rankingId from its arguments into a
 * SearchRankingViewModel, forwards each text change to viewModel.query and the keyboard's search
 * action to getResultsForQuery, and renders loading, results and race. Tapping a result stores it
 * under PARTICIPANT in the previous back-stack entry's saved state and pops back, which is how
 * RankingListFragment receives it.
 */
package nu.sportunity.event_core.feature.ranking

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.*
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.mylaps.eventapp.runromania.R
import ranking.*
import util.appViewModelFactory

class SearchRankingFragment : Fragment(R.layout.fragment_search_ranking) {
    private val viewModel by viewModels<SearchRankingViewModel> { appViewModelFactory { SearchRankingViewModel(it.rankingRepository, it.raceRepository) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument reads as 0, since getLong defaults to 0; requireArguments throws if
        // there is no bundle at all.
        viewModel.raceId.value = requireArguments().getLong("raceId")
        viewModel.rankingId = requireArguments().getLong("rankingId")
        val adapter = ParticipantAdapter {
            findNavController().previousBackStackEntry?.savedStateHandle?.set(PARTICIPANT, it)
            findNavController().popBackStack()
        }
        view.requireViewById<RecyclerView>(R.id.results).adapter = adapter
        val query = view.requireViewById<EditText>(R.id.query)
        query.doAfterTextChanged { viewModel.query.value = it.toString() }
        // Returns true, consuming the action, only for search; other actions keep their default
        // handling.
        query.setOnEditorActionListener { _, action, _ ->
            if (action == IME_ACTION_SEARCH) viewModel.getResultsForQuery(query.text.toString(), true)
            action == IME_ACTION_SEARCH
        }
        val loading = view.requireViewById<View>(R.id.loading)
        viewModel.loading.observe(viewLifecycleOwner) { loading.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.participantsLiveData.observe(viewLifecycleOwner) { adapter.items = it ?: emptyList() }
        viewModel.race.observe(viewLifecycleOwner) {
            // A null race clears the title and raceState, so the adapter shows times again.
            requireActivity().title = it?.name
            adapter.raceState = it?.state
        }
    }

    companion object {
        const val PARTICIPANT = "participant"
    }
}
