/*
 * Forwards a participant emitted by an observed source to the ranking list view model, so the
 * matching entry is replaced through updateParticipant. Null values are ignored.
 */
package ranking

import androidx.lifecycle.Observer
import nu.sportunity.event_core.data.model.Participant
import nu.sportunity.event_core.feature.ranking.RankingListFragment

class ParticipantObserver(private val fragment: RankingListFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        // A Boolean value is handled here and always returns, so it never reaches the Participant
        // cast below.
        if (o is Boolean) {
            if (o == true) {
                val searchParticipant: Participant = o as? Participant ?: return
                val viewModel: RankingListViewModel = RankingListFragment.getViewModel(this.fragment)
                viewModel.updateParticipant(searchParticipant)
            }
            return
        }
        if (o != null) {
            val searchParticipant: Participant = o as Participant
            val viewModel: RankingListViewModel = RankingListFragment.getViewModel(this.fragment)
            viewModel.updateParticipant(searchParticipant)
        }
    }
}
