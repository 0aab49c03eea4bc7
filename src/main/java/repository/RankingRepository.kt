/*
 * HTTP access to the event API and parsing of its JSON into models. EventApi runs a blocking
 * OkHttp GET on Dispatchers.IO and returns a Result holding either the body or the failure. The
 * repositories map that Result with mapCatching, so JSON errors also become failures instead of
 * exceptions. RaceRepository caches fetched races in memory, and RankingRepository owns the
 * in-memory filter store that loadRanking reads.
 */
package repository

import kotlinx.coroutines.*
import nu.sportunity.event_core.data.model.*
import okhttp3.*
import org.json.*

class EventApi(private val baseUrl: String) {
    private val client = OkHttpClient()

    suspend fun get(path: String, parameters: Map<String, String> = emptyMap()) = withContext(Dispatchers.IO) {
        runCatching {
            val url = HttpUrl.get(baseUrl + path).newBuilder()
            parameters.forEach { (name, value) -> url.addQueryParameter(name, value) }
            client.newCall(Request.Builder().url(url.build()).build()).execute().use {
                // A non-2xx status throws IllegalStateException, so HTTP errors fail the Result
                // just as network errors do; use closes the response either way.
                check(it.isSuccessful)
                it.body()!!.string()
            }
        }
    }
}

class RaceRepository(private val api: EventApi) {
    private val races = HashMap<Long, Race>()

    fun getRace(id: Long) = races[id]

    /**
     * A race is cached only after it parses; getRace gives null for any id not fetched
     * successfully.
     */
    suspend fun fetchRace(id: Long) = api.get("races/$id").mapCatching { Race(JSONObject(it)).also { race -> races[id] = race } }
}

class RankingRepository(private val api: EventApi) {
    val rankingFilterDao = RankingFilterDao()

    suspend fun fetchRankings(raceId: Long) =
        api.get("races/$raceId/rankings").mapCatching { JSONArray(it).let { a -> List(a.length()) { i -> Ranking(a.getJSONObject(i)) } } }

    suspend fun fetchRankingPage(raceId: Long, id: Long, query: String, filters: Map<String, String>) =
        api.get("races/$raceId/rankings/$id/participants", filters + ("query" to query)).mapCatching { RankingPagedCollection(JSONObject(it)) }
}

class RankingFilter(val filters: Map<String, String>)

class RankingFilterDao {
    val filters = HashMap<Long, RankingFilter>()

    fun getFilter(rankingId: Long) = filters[rankingId]
}
