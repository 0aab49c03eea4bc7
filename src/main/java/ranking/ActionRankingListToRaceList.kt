/*
 * Navigation action from the ranking list to the race list, passing the chosen race id as a Long
 * argument, with -1 as the default.
 */
package ranking

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mylaps.eventapp.runromania.R

data class ActionRankingListToRaceList(val selectedRaceId: Long = -1) : NavDirections {
    override fun getActionId(): Int = R.id.action_ranking_list_to_race_list

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putLong("selectedRaceId", selectedRaceId)
        return result
    }
}
