package repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nu.sportunity.event_core.data.model.Race
import nu.sportunity.event_core.data.model.Ranking
import nu.sportunity.event_core.data.model.RankingPagedCollection
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/** The client of the event API at baseUrl, the setting event_api_url. */
class EventApi(private val baseUrl: String) {
    private val client = OkHttpClient()

    /** The body of a GET of path, or the failure: a refused call or an HTTP error. */
    suspend fun get(path: String, parameters: Map<String, String> = emptyMap()) = withContext(Dispatchers.IO) {
        runCatching {
            val url = HttpUrl.get(baseUrl + path).newBuilder()
            parameters.forEach { (name, value) -> url.addQueryParameter(name, value) }
            client.newCall(Request.Builder().url(url.build()).build()).execute().use {
                check(it.isSuccessful) { "${it.code()} from $path" }
                it.body()!!.string()
            }
        }
    }
}

class RaceRepository(private val api: EventApi) {
    private val races = HashMap<Long, Race>()

    /** The race that fetchRace brought, or null: it runs on the main thread and fetches nothing. */
    fun getRace(id: Long) = races[id]

    suspend fun fetchRace(id: Long) = api.get("races/$id").mapCatching { Race(JSONObject(it)).also { race -> races[id] = race } }
}

class RankingRepository(private val api: EventApi) {
    val rankingFilterDao = RankingFilterDao()

    suspend fun fetchRankings(raceId: Long) =
        api.get("races/$raceId/rankings").mapCatching { JSONArray(it).let { a -> List(a.length()) { i -> Ranking(a.getJSONObject(i)) } } }

    /** The ranking's participants whose name holds query, in any case, and whose fields equal the filters. */
    suspend fun fetchRankingPage(raceId: Long, id: Long, query: String, filters: Map<String, String>) =
        api.get("races/$raceId/rankings/$id/participants", filters + ("query" to query)).mapCatching { RankingPagedCollection(JSONObject(it)) }
}

class RankingFilter(val filters: Map<String, String>)

/** The saved filters by ranking id, in memory: the filter screen that saves them is outside this code. */
class RankingFilterDao {
    val filters = HashMap<Long, RankingFilter>()

    fun getFilter(rankingId: Long) = filters[rankingId]
}
