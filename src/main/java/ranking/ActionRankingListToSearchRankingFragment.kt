/*
 * Navigation action from the ranking list to the ranking search screen. Both the race id and the
 * ranking id travel in the bundle as Long values under their own names.
 */
package ranking

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mylaps.eventapp.runromania.R

data class ActionRankingListToSearchRankingFragment(
    val raceId: Long,
    val rankingId: Long
) : NavDirections {
    override fun getActionId(): Int = R.id.action_ranking_list_to_searchRankingFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("raceId", raceId)
        result.putLong("rankingId", rankingId)
        return result
    }
}
