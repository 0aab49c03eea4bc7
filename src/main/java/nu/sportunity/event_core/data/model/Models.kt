/*
 * JSON-backed models built by secondary constructors. A missing key or a wrong type throws
 * JSONException, which the repositories' mapCatching turns into a failed Result. Participant is
 * Serializable so it can be put into a SavedStateHandle.
 */
package nu.sportunity.event_core.data.model

import java.io.Serializable
import org.json.JSONObject

enum class RaceState { BEFORE, DURING, AFTER }

data class Race(val id: Long, val name: String, val state: RaceState) {
    /**
     * valueOf needs the exact constant name, so a state of "during" throws
     * IllegalArgumentException.
     */
    constructor(json: JSONObject) : this(json.getLong("id"), json.getString("name"), RaceState.valueOf(json.getString("state")))
}

data class Ranking(val id: Long, val name: String, val filterable: Boolean) {
    constructor(json: JSONObject) : this(json.getLong("id"), json.getString("name"), json.getBoolean("filterable"))
}

data class Participant(val id: Long, val name: String, val category: String, val time: String) : Serializable {
    constructor(json: JSONObject) : this(json.getLong("id"), json.getString("name"), json.getString("category"), json.getString("time"))
}

class RankingPagedCollection(json: JSONObject) {
    val items = json.getJSONArray("items").let { a -> List(a.length()) { Participant(a.getJSONObject(it)) } }
}
