package com.cytanex.mywaterapp.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.adapter.entries.StatisticsEntry
import com.cytanex.mywaterapp.adapter.holder.statistics.drinks.StatisticsDrinksWaterHolderBinding
import com.cytanex.mywaterapp.data.entity.DayDrunkStatistics
import com.cytanex.mywaterapp.databinding.ItemStatisticsDrinksWaterBinding
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * The statistics lists: each entry in its own layout, its text on the row's text view; a tap on a
 * row goes to the listener with the entry.
 */
open class StatisticsAdapter : RecyclerView.Adapter<StatisticsAdapter.Holder>() {

    private var items: List<StatisticsEntry> = emptyList()
    private var listener: ((StatisticsEntry) -> Unit)? = null

    fun setItems(list: List<StatisticsEntry>) {
        items = list
        notifyDataSetChanged()
    }

    fun positionOf(entry: StatisticsEntry): Int = items.indexOf(entry)

    fun setListener(listener: (StatisticsEntry) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entry = items[position]
        (holder.itemView as? TextView)?.text = when (entry) {
            is StatisticsEntry.Title -> entry.text
            is StatisticsEntry.Row -> "${entry.title}  ${entry.statisticsText}"
            else -> null
        }
        (entry as? StatisticsEntry.Drinks.Water)?.let { water ->
            val binding = StatisticsDrinksWaterHolderBinding()(holder) as ItemStatisticsDrinksWaterBinding
            binding.colorDot.color = Color.parseColor(water.color.bottomHex)
            binding.ivWaterIcon.setImageResource(water.iconId)
            binding.tvWaterTitle.text = water.waterName
            binding.tvWaterVolume.text = water.volume
            binding.tvWaterPercent.text = water.percent
        }
        holder.itemView.setOnClickListener { onEntryClick(entry, position) }
    }

    protected open fun onEntryClick(entry: StatisticsEntry, position: Int) {
        listener?.invoke(entry)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}

/**
 * Days or months, one row each.
 */
class TimeSeriesAdapter : StatisticsAdapter()

/**
 * The general tab; its two titles (tags "0" and "1") run onFirstClick and onSecondClick.
 */
class GeneralAdapter : StatisticsAdapter() {
    var onFirstClick: () -> Unit = {}
    var onSecondClick: () -> Unit = {}

    override fun onEntryClick(entry: StatisticsEntry, position: Int) = when ((entry as? StatisticsEntry.Title)?.tag) {
        "0" -> onFirstClick()
        "1" -> onSecondClick()
        else -> super.onEntryClick(entry, position)
    }
}

/**
 * The drinks of a period; the selected row (-1: none) is drawn activated.
 */
class DrinksAdapter : StatisticsAdapter() {
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.isActivated = position == selectedPosition
    }
}

/**
 * Every day since the first drink; a tapped day goes to onDayClick.
 */
class CalendarAdapter : StatisticsAdapter() {
    var onDayClick: (LocalDate) -> Unit = {}

    override fun onEntryClick(entry: StatisticsEntry, position: Int) {
        if (entry is StatisticsEntry.Row.Day) onDayClick(LocalDate.parse(entry.date))
    }
}

/**
 * Told which drink row is picked; the drinks tab marks it in its adapter.
 */
interface DrinkSelectionListener {
    fun onDrinkSelected(adapter: DrinksAdapter, position: Int) = adapter.setSelectedPosition(position)
}

/**
 * A day's row: its date, the share of its goal and what was drunk.
 */
fun DayDrunkStatistics.toDayRow(): StatisticsEntry.Row.Day = StatisticsEntry.Row.Day(
    getDateString(),
    Instant.ofEpochMilli(date).atZone(ZoneId.systemDefault()).toLocalDate().toString(),
    getPercent(),
    getDrunkStringConverted()
)
