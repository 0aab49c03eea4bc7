package ranking

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import nu.sportunity.event_core.data.model.Participant
import nu.sportunity.event_core.data.model.Race
import nu.sportunity.event_core.data.model.Ranking
import repository.RaceRepository
import repository.RankingRepository
import util.dataOrNull

class RankingListViewModel(val rankingRepository: RankingRepository, private val raceRepository: RaceRepository) : ViewModel() {
    val race = MutableLiveData<Race>()
    val rankings = MutableLiveData<List<Ranking>>()
    val ranking = MutableLiveData<Ranking>()
    val participants = MutableLiveData<List<Participant>>()
    val rankingKey: Long?
        get() = ranking.value?.id

    fun loadRace(id: Long) {
        viewModelScope.launch { raceRepository.fetchRace(id).dataOrNull()?.let { race.value = it } }
    }

    /** Replaces the participant with the same id; an unknown id changes nothing. */
    fun updateParticipant(participant: Participant) {
        val list = participants.value?.toMutableList() ?: return
        val index = list.indexOfFirst { it.id == participant.id }
        if (index != -1) participants.value = list.apply { set(index, participant) }
    }
}

/** Loads the race's rankings and selects the first, whose participants it then loads. */
suspend fun loadRaceRanking(viewModel: RankingListViewModel, raceId: Long) {
    val rankings = viewModel.rankingRepository.fetchRankings(raceId).dataOrNull() ?: return
    viewModel.rankings.value = rankings
    viewModel.ranking.value = rankings.firstOrNull() ?: return
    loadRanking(viewModel, rankings[0].id)
}

/** Loads the participants of the ranking with this key under its saved filter; a failed call keeps the list. */
suspend fun loadRanking(viewModel: RankingListViewModel, key: Long) {
    val repository = viewModel.rankingRepository
    val filters = repository.rankingFilterDao.getFilter(key)?.filters ?: emptyMap()
    repository.fetchRankingPage(viewModel.race.value?.id ?: -1, key, "", filters).dataOrNull()?.let { viewModel.participants.value = it.items }
}
