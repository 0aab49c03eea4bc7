package ranking

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nu.sportunity.event_core.data.model.Participant
import nu.sportunity.event_core.data.model.RaceState
import nu.sportunity.event_core.data.model.Ranking

/** A list of one TextView a row. */
abstract class TextAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
}

/** The race's rankings as tabs, the selected one highlighted; a tap hands its ranking to onSelect. */
class RankingAdapter(private val onSelect: (Ranking) -> Unit) : TextAdapter<Ranking>() {
    val rankings get() = items
    var selectedIndex = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder.itemView as TextView) {
        text = items[position].name
        setPadding(24, 24, 24, 24)
        setBackgroundColor(if (position == selectedIndex) Color.LTGRAY else Color.TRANSPARENT)
        setOnClickListener { onSelect(items[position]) }
    }
}

/** The participants, with no time before the race starts; a tap hands the participant to onTap. */
class ParticipantAdapter(private val onTap: (Participant) -> Unit = {}) : TextAdapter<Participant>() {
    val participants get() = items
    var raceState: RaceState? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder.itemView as TextView) {
        val participant = items[position]
        text = "${participant.position}. ${participant.name} (${participant.category}) ${if (raceState == RaceState.BEFORE) "" else participant.time}"
        setOnClickListener { onTap(participant) }
    }
}
