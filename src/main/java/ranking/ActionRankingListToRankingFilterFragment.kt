package ranking

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mylaps.eventapp.runromania.R

/**
 * rankingId is put under "rankingId". That key must match the argument name the filter destination
 * declares.
 */
data class ActionRankingListToRankingFilterFragment(val rankingId: Long) : NavDirections {
    override val actionId: Int
        get() = R.id.action_ranking_list_to_rankingFilterFragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putLong("rankingId", rankingId)
            return result
        }
}
