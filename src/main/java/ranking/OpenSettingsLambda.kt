/*
 * Callable that navigates from the ranking list to the settings screen through the fragment's nav
 * controller.
 */
package ranking

import androidx.navigation.NavController
import com.mylaps.eventapp.runromania.R
import nu.sportunity.event_core.feature.ranking.RankingListFragment

class OpenSettingsLambda(private val fragment: RankingListFragment) : () -> Unit {
    override fun invoke() {
        val navController: NavController = fragment.nav()
        navController.navigate(R.id.action_ranking_list_to_settingsFragment)
    }
}
