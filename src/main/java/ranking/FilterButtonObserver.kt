/*
 * Reacts to a changed ranking by showing the filter button only for filterable rankings. It then
 * finds that ranking's position in the ranking adapter, marks it as selected and scrolls the list
 * to it. Null values are ignored.
 */
package ranking

import android.view.View
import androidx.lifecycle.Observer
import nu.sportunity.event_core.data.model.Ranking
import nu.sportunity.event_core.feature.ranking.RankingListFragment

class FilterButtonObserver(private val fragment: RankingListFragment) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        if (o != null) {
            val ranking: Ranking = o as Ranking
            RankingListFragment.getDataBinding(this.fragment).filterButton.setVisibility(if (ranking.filterable) View.VISIBLE else View.GONE)
            // Stays -1 when there is no adapter or when no ranking has a matching id. For adapter
            // ids [3, 7, 9] and a ranking with id 7, it becomes 1.
            var index = -1
            var adapter: RankingAdapter? = this.fragment.rankingAdapter
            if (adapter != null) {
                val searchedId: Long = ranking.id
                var counter = 0
                for (r: Ranking in adapter.rankings) {
                    if (r.id == searchedId) {
                        index = counter
                        break
                    }
                    counter += 1
                }
            }
            adapter = this.fragment.rankingAdapter
            if (adapter != null) {
                val before = adapter.selectedIndex
                adapter.selectedIndex = index
                // The old row and the new row are both redrawn so the previous highlight clears.
                adapter.notifyItemChanged(before)
                adapter.notifyItemChanged(index)
            }
            RankingListFragment.getDataBinding(this.fragment).rankingRecyclerView.scrollToPosition(index)
        }
    }
}
