/*
 * Callable that starts loadRanking in the view model's coroutine scope when a ranking key is set
 * on the fragment's view model. With no key it does nothing.
 */
package ranking

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import nu.sportunity.event_core.feature.ranking.RankingListFragment

class LoadRankingLambda(private val fragment: RankingListFragment) : () -> Unit {
    override fun invoke() {
        val viewModel = RankingListFragment.getViewModel(fragment)
        val ranking = viewModel.rankingKey
        ranking?.let {
            viewModel.viewModelScope.launch {
                loadRanking(viewModel, it)
            }
        }
    }
}
