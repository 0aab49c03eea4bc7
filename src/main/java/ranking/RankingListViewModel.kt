/*
 * Ranking list state as LiveData. loadRace launches its own coroutine. loadRaceRanking and
 * loadRanking are suspend functions that must run on the main thread, since they assign values
 * with setValue. loadRanking reads the loaded race and uses -1 when there is none.
 */
package ranking

import androidx.lifecycle.*
import kotlinx.coroutines.launch
import nu.sportunity.event_core.data.model.*
import repository.*
import util.dataOrNull

class RankingListViewModel(val rankingRepository: RankingRepository, private val raceRepository: RaceRepository) : ViewModel() {
    val race = MutableLiveData<Race>()
    val rankings = MutableLiveData<List<Ranking>>()
    val ranking = MutableLiveData<Ranking>()
    val participants = MutableLiveData<List<Participant>>()
    val rankingKey get() = ranking.value?.id

    /**
     * A failed fetch leaves race unchanged.
     */
    fun loadRace(id: Long) = viewModelScope.launch { raceRepository.fetchRace(id).dataOrNull()?.let { race.value = it } }

    fun updateParticipant(participant: Participant) {
        // Replaces the entry with the same id and keeps the order. A list without that id is
        // reassigned unchanged, which still notifies observers, and a null list stays null.
        participants.value = participants.value?.map { if (it.id == participant.id) participant else it }
    }
}

suspend fun loadRaceRanking(viewModel: RankingListViewModel, raceId: Long) {
    val rankings = viewModel.rankingRepository.fetchRankings(raceId).dataOrNull() ?: return
    viewModel.rankings.value = rankings
    viewModel.ranking.value = rankings.firstOrNull() ?: return
    loadRanking(viewModel, rankings[0].id)
}

suspend fun loadRanking(viewModel: RankingListViewModel, key: Long) {
    val repository = viewModel.rankingRepository
    // Filters saved in the shared RankingFilterDao for this ranking become query parameters; the
    // tests store category=F for ranking 10.
    val filters = repository.rankingFilterDao.getFilter(key)?.filters ?: emptyMap()
    repository.fetchRankingPage(viewModel.race.value?.id ?: -1, key, "", filters).dataOrNull()?.let { viewModel.participants.value = it.items }
}
