/*
 * Navigation action from the ranking list to the ranking filter screen, carrying the ranking id
 * under the key rankingId in its bundle.
 */
package ranking

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mylaps.eventapp.runromania.R

data class ActionRankingListToRankingFilterFragment(val rankingId: Long) : NavDirections {
    override fun getActionId(): Int = R.id.action_ranking_list_to_rankingFilterFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("rankingId", rankingId)
        return result
    }
}
