package com.cytanex.mywaterapp.viewmodel.weight

import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.other.DateFormats
import io.realm.Realm
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId

/**
 * The period the weight screen shows: a month, or a whole year (count is the year).
 */
sealed class WeightDataState

data class MonthState(val year: Int, val month: Int) : WeightDataState()

data class ChangeCountState(val count: Int) : WeightDataState()

/**
 * actual: the shown period differs from the one last loaded; current: it is not today's.
 */
data class WeightChangeFlags(val actual: Boolean, val current: Boolean) {
    companion object {
        fun initial() = WeightChangeFlags(actual = false, current = false)
    }
}

/**
 * The weights of the shown period and their figures, in the units the user picked.
 */
data class InputState(
    val dateFormatted: String,
    val weight: Float,
    val minWeight: Float,
    val maxWeight: Int,
    val avgWeight: Float,
    val growthWeight: Float,
    val data: List<Weight>,
    val scrollableRange: List<Int>,
    val todayWeight: Float
)

/**
 * Reads the stored weights (in the user's units) and keeps those of the period loaded last.
 */
class WeightDataHolder {

    var allWeights: List<Weight> = emptyList()
        private set
    var year = 0
        private set
    var month = 0
        private set

    /**
     * The weights of the period loaded last.
     */
    var snapshot: List<Weight> = emptyList()
        private set

    /**
     * The changes from the snapshot before the current one: its last weight is where the growth
     * is counted from.
     */
    private var previous: List<Weight> = emptyList()

    fun refreshWithoutAuth(): List<Weight> = load(emptyList()) { true }

    fun refreshByMonth(year: Int, month: Int, before: List<Weight>): List<Weight> {
        this.year = year
        this.month = month
        return load(before) { it.year == year && it.monthValue == month }
    }

    fun refreshByCount(count: Int, before: List<Weight>): List<Weight> {
        year = count
        return load(before) { it.year == count }
    }

    fun applyWeightDataResult(result: List<Weight>): InputState {
        val values = result.map { it.weight }
        val today = LocalDate.now()
        val start = previous.lastOrNull()?.weight ?: values.firstOrNull() ?: 0f
        return InputState(
            dateFormatted = OffsetDateTime.now().format(DateFormats.DATE),
            weight = allWeights.lastOrNull()?.weight ?: 0f,
            minWeight = values.minOrNull() ?: 0f,
            maxWeight = values.maxOrNull()?.toInt() ?: 0,
            avgWeight = if (values.isEmpty()) 0f else values.average().toFloat(),
            growthWeight = (values.lastOrNull() ?: start) - start,
            data = result,
            scrollableRange = if (values.isEmpty()) emptyList() else ((values.minOrNull()!!.toInt())..(values.maxOrNull()!!.toInt() + 1)).toList(),
            todayWeight = result.lastOrNull { dateOf(it) == today }?.weight ?: 0f
        )
    }

    private fun load(before: List<Weight>, inPeriod: (LocalDate) -> Boolean): List<Weight> {
        allWeights = Realm.getDefaultInstance().use { WeightManager.getAllConvertedAsc(it) }
        previous = before
        snapshot = allWeights.filter { inPeriod(dateOf(it)) }
        return snapshot
    }

    private fun dateOf(weight: Weight): LocalDate =
        Instant.ofEpochSecond(weight.timestampSec).atZone(ZoneId.systemDefault()).toLocalDate()
}
