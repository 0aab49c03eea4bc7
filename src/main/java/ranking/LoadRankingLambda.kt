package ranking

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import nu.sportunity.event_core.feature.ranking.RankingListFragment

/**
 * Loads the view model's current ranking in its scope. Does nothing while rankingKey is null.
 */
class LoadRankingLambda(private val fragment: RankingListFragment) : () -> Unit {
    override fun invoke() {
        val rankingListFragment = fragment
        val viewModel = RankingListFragment.getViewModel(rankingListFragment)
        val ranking = viewModel.rankingKey
        ranking?.let {
            viewModel.viewModelScope.launch {
                loadRanking(viewModel, it)
            }
        }
    }
}
