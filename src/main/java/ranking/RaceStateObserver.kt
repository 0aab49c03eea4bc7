/*
 * Reacts to a changed race in three steps. It starts loading that race's ranking in the view model
 * scope, gives the participant adapter the new race state and redraws its rows, and sets the
 * header texts for a race that is before, during or after. Null values are ignored, and any other
 * state leaves the headers as they were.
 */
package ranking

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.mylaps.eventapp.runromania.R
import kotlinx.coroutines.launch
import nu.sportunity.event_core.data.model.Race
import nu.sportunity.event_core.data.model.RaceState
import nu.sportunity.event_core.feature.ranking.RankingListFragment

class RaceStateObserver(private val fragment: RankingListFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        if (o != null) {
            val race: Race = o as Race
            val viewModel = RankingListFragment.getViewModel(this.fragment)
            val raceId: Long = race.id
            // The load runs as a coroutine, so the adapter and header updates below happen without
            // waiting for it.
            viewModel.viewModelScope.launch {
                loadRaceRanking(viewModel, raceId)
            }
            val adapter = this.fragment.participantAdapter
            if (adapter != null) {
                adapter.raceState = race.state
                // Refreshes every current participant row so each one is rebound with the new race
                // state.
                adapter.notifyItemRangeChanged(0, adapter.participants.size)
            }
            when (race.state) {
                RaceState.BEFORE -> {
                    RankingListFragment.getDataBinding(this.fragment).headerState.setText(fragment.getString(R.string.ranking_header_state_before))
                    // Before the start there is no official or unofficial label, so the text is
                    // cleared.
                    RankingListFragment.getDataBinding(this.fragment).headerOfficial.setText("")
                }
                RaceState.DURING -> {
                    RankingListFragment.getDataBinding(this.fragment).headerState.setText(fragment.getString(R.string.ranking_header_state_during))
                    RankingListFragment.getDataBinding(this.fragment).headerOfficial.setText(fragment.getString(R.string.ranking_header_unofficial))
                }
                RaceState.AFTER -> {
                    RankingListFragment.getDataBinding(this.fragment).headerState.setText(fragment.getString(R.string.ranking_header_state_after))
                    RankingListFragment.getDataBinding(this.fragment).headerOfficial.setText(fragment.getString(R.string.ranking_header_official))
                }
                else -> {
                }
            }
        }
    }
}
