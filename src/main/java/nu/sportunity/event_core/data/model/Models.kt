package nu.sportunity.event_core.data.model

import java.io.Serializable
import org.json.JSONObject

enum class RaceState { BEFORE, DURING, AFTER }

data class Race(val id: Long, val name: String, val state: RaceState) {
    constructor(json: JSONObject) : this(json.getLong("id"), json.getString("name"), RaceState.valueOf(json.getString("state")))
}

data class Ranking(val id: Long, val name: String, val filterable: Boolean) {
    constructor(json: JSONObject) : this(json.getLong("id"), json.getString("name"), json.getBoolean("filterable"))
}

/** Serializable, so that the search screen can hand one back through a SavedStateHandle. */
data class Participant(val id: Long, val position: Int, val name: String, val category: String, val time: String) : Serializable {
    constructor(json: JSONObject) : this(
        json.getLong("id"), json.getInt("position"), json.getString("name"), json.getString("category"), json.getString("time")
    )
}

class RankingPagedCollection(json: JSONObject) {
    val items = json.getJSONArray("items").let { items -> List(items.length()) { Participant(items.getJSONObject(it)) } }
}
