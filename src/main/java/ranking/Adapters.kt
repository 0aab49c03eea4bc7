/*
 * RecyclerView adapters that render each item as a bare TextView created in code. TextAdapter
 * holds the list and rebinds every row whenever items is assigned; subclasses only set text and
 * click handling.
 */
package ranking

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nu.sportunity.event_core.data.model.*

abstract class TextAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
}

class RankingAdapter(private val onSelect: (Ranking) -> Unit) : TextAdapter<Ranking>() {
    val rankings get() = items
    var selectedIndex = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder.itemView as TextView) {
        text = items[position].name
        // selectedIndex is read only at bind time, so changing it shows nothing until rows are
        // rebound; the default -1 highlights no row.
        setBackgroundColor(if (position == selectedIndex) Color.LTGRAY else Color.TRANSPARENT)
        setOnClickListener { onSelect(items[position]) }
    }
}

class ParticipantAdapter(private val onTap: (Participant) -> Unit = {}) : TextAdapter<Participant>() {
    val participants get() = items
    var raceState: RaceState? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder.itemView as TextView) {
        val p = items[position]
        // A participant "X" in category "M" with time "00:41:10" shows as "X (M) 00:41:10". Before
        // the race starts the time is left out, leaving "X (M) " with a trailing space.
        text = "${p.name} (${p.category}) ${if (raceState == RaceState.BEFORE) "" else p.time}"
        setOnClickListener { onTap(p) }
    }
}
