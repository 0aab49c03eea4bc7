/*
 * Runs ranking searches for a race as the query text changes and exposes the matching participants
 * as LiveData. Each query change goes through the mediator in init, which clears the list and
 * starts getResultsForQuery. An empty query instead cancels any running search and yields an empty
 * list. getResultsForQuery keeps only one search job alive, waits 500 ms unless called as direct,
 * reads the saved filter for rankingId and replaces the list with the fetched page.
 * updateParticipant later swaps single entries in that list.
 */
package ranking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.offline.OfflineViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livedata.clearSource
import nu.sportunity.event_core.data.model.Participant
import nu.sportunity.event_core.data.model.RankingPagedCollection
import repository.RaceRepository
import repository.RankingRepository
import util.dataOrNull
import util.withBusyIndicator
import util.withBusySource

class SearchRankingViewModel(
    private val rankingRepository: RankingRepository,
    private val raceRepository: RaceRepository
) : OfflineViewModel() {

    private val isLoading = withBusyIndicator(this)

    val loading = isLoading.withBusySource()

    val query = MutableLiveData<String>()
    val raceId = MutableLiveData<Long>()
    /**
     * Fetches the race from the repository again each time raceId changes.
     */
    val race = raceId.map { raceRepository.getRace(it) }
    /**
     * Read each time a search runs, so it must be set before a query is issued; it stays -1 until
     * then.
     */
    var rankingId: Long = -1


    private val participants = MediatorLiveData<List<Participant>>()
    val participantsLiveData: LiveData<List<Participant>> = participants

    private var searchJob: Job? = null
    /**
     * Last query text seen by the mediator, used to skip a query identical to the previous one.
     */
    var queryText: String? = null

    init {
        participants.addSource(query) { searchText ->
            if (!searchText.isNullOrEmpty()) {
                if (searchText != this.queryText) {
                    // The old results are dropped at once so they are not shown for the new text.
                    participants.value = null
                    getResultsForQuery(searchText, false)
                }
            } else {
                searchJob?.cancel()
                participants.value = emptyList()
            }
            this.queryText = searchText
        }
    }

    fun getResultsForQuery(searchText: String, direct: Boolean) {
        // Cancelling first means only the latest search can write to the list, so quick typing
        // restarts the 500 ms wait each time.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Debounce searches that are not direct
            if (!direct) {
                delay(500)
            }
            prepareLoad()
            val filter = rankingRepository.rankingFilterDao.getFilter(rankingId)
            val searchResults = rankingRepository.fetchRankingPage(
                raceId = raceId.value ?: -1L,
                id = rankingId,
                query = searchText,
                filters = filter?.filters ?: emptyMap()
            ).dataOrNull()
            // When the fetch gives no data the list is left as it was, but finishLoad is still
            // reached.
            if (searchResults != null) {
                clearSource(participants)
                appendResults(this@SearchRankingViewModel, searchResults, prepend = false)
            }
            finishLoad()
        }
    }

    /**
     * With prepend the new page goes before the existing items, otherwise after. For example,
     * existing [A, B] and page [C] give [A, B, C] when it is false.
     */
    private fun appendResults(
        viewModel: SearchRankingViewModel,
        pageData: RankingPagedCollection,
        prepend: Boolean
    ) {
        val newParticipants = pageData.items
        val listCopy = viewModel.participants.value?.toMutableList() ?: mutableListOf()
        val finalItems = mutableListOf<Participant>()
        if (prepend) {
            finalItems.addAll(newParticipants)
            finalItems.addAll(listCopy)
        } else {
            finalItems.addAll(listCopy)
            finalItems.addAll(newParticipants)
        }
        viewModel.participants.value = finalItems
    }

    /**
     * Replaces the participant with the same id in the livedata
     */
    fun updateParticipant(participant: Participant) {
        val listCopy = participants.value?.toMutableList() ?: mutableListOf()
        val index = listCopy.indexOfFirst { it.id == participant.id }
        // An unknown id leaves the list unchanged and emits nothing.
        if (index != -1) {
            listCopy[index] = participant
            participants.value = listCopy
        }
    }
}
