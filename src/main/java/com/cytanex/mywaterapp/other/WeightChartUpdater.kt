/*
 * Turns a list of Weight records into chart data stored on WeightGraphicDataDelegate, then tells
 * the delegate's listeners. update runs the build inside withMainContext and calls notifyListeners
 * only after that returns. The builder maps each record to a WeightEntry, drops years before
 * startYear, keeps one entry per day and passes the result to a publisher. The publisher launches
 * its jobs inside coroutineScope, so publish returns only once all of them finish. Each job writes
 * its own delegate fields: chartEntries, labels, byMonth with entries, and byYear.
 */
package com.cytanex.mywaterapp.other

import com.github.mikephil.charting.data.Entry
import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.other.extensions.secondsToMillis
import com.cytanex.mywaterapp.other.extensions.withMainContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.util.Date
import java.util.Locale

class WeightChartUpdater(
    private val weights: List<Weight>
) {

    suspend fun update() {
        withMainContext {
            ChartDataBuilder(weights).build()
        }
        // Runs after the build has returned, so listeners see the fields written by every publish
        // job.
        WeightGraphicDataDelegate.notifyListeners()
    }

    private class ChartDataBuilder(
        private val weights: List<Weight>
    ) {

        suspend fun build() {
            // updateStartDate receives the filtered list before the per-day step, so same-day
            // duplicates are still in it. The per-day step then keeps the entry with the largest
            // timestampSec. For example, of two readings on one day at 08:00 and 20:00, only the
            // 20:00 one is kept.
            weights
                .map {
                    // timestampSec is in seconds, but DateTime and Date both take milliseconds.
                    val timeMs = secondsToMillis(it.timestampSec)
                    val dt = DateTime(timeMs)
                    val d = Date(timeMs)
                    WeightGraphicDataDelegate.WeightEntry(
                        dt.year,
                        dt.monthOfYear,
                        monthName = DateFormats.monthFormat.format(d).capitalize(Locale.getDefault()),
                        shortMonthName = DateFormats.shortMonthFormat.format(d),
                        dt.dayOfMonth.toFloat(),
                        it.timestampSec,
                        it.weight,
                        false
                    )
                }
                .filter { it.year >= WeightGraphicDataDelegate.startYear }
                .also { WeightGraphicDataDelegate.updateStartDate(it) }
                .groupBy { it.year }
                .flatMap { (_, byYear) ->
                    byYear
                        .groupBy { it.month }
                        .flatMap { (_, byMonth) ->
                            // Keeps only the latest entry of each day
                            byMonth
                                .groupBy { it.day }
                                .mapNotNull { (_, points) -> points.maxByOrNull { it.timestampSec } }
                        }
                }
                .also { entries ->
                    ChartDataPublisher(weights, entries)
                        .publish()
                }
        }

        private class ChartDataPublisher(
            private val weights: List<Weight>,
            private val points: List<WeightGraphicDataDelegate.WeightEntry>
        ) {
            suspend fun publish() {
                coroutineScope {
                    launch { ChartEntryBuilder(weights).build() }
                    // ChartEntryBuilder runs even for an empty list. The other three jobs run only
                    // when there are weights, so with no weights labels, byMonth, entries and
                    // byYear keep whatever values they held before.
                    if (weights.isNotEmpty()) {
                        launch { MonthNamesLoader().load() }
                        launch { PointSorter(points).sort() }
                        launch { PointGrouper(points).group() }
                    }
                }
            }

            private class ChartEntryBuilder(
                private val weights: List<Weight>
            ) {
                @OptIn(ExperimentalStdlibApi::class)
                suspend fun build() {
                    // Takes the weight of the first record in list order, not the smallest weight.
                    // It falls back to 65f when the list is empty.
                    val minValue = weights
                        .firstOrNull()
                        ?.weight ?: 65f

                    // Six fixed x positions, each with y set at a growing offset below minValue.
                    // With a first weight of 80 the points are (1, 80), (4, 79.6), (10, 78.8),
                    // (15, 78.2), (22, 77.7) and (24, 77.1).
                    buildList<Entry> {
                        add(Entry(1f, minValue))
                        add(Entry(4f, minValue - 0.4f))
                        add(Entry(10f, minValue - 1.2f))
                        add(Entry(15f, minValue - 1.8f))
                        add(Entry(22f, minValue - 2.3f))
                        add(Entry(24f, minValue - 2.9f))
                    }.also {
                        WeightGraphicDataDelegate.chartEntries = it
                    }
                }
            }

            private class MonthNamesLoader {
                suspend fun load() {
                    (1..12)
                        .map {
                            // Builds twelve short month names with index 0 for January. Each is
                            // capitalized for the default locale, and all are stored as an array.
                            DateFormats.shortMonthFormat
                                .format(
                                    DateTime
                                        .now()
                                        .withMonthOfYear(it)
                                        .millis
                                        .let(::Date)
                                )
                                .capitalize(Locale.getDefault())
                        }
                        .also { labels ->
                            WeightGraphicDataDelegate.labels = labels.toTypedArray()
                        }
                }
            }

            private class PointSorter(
                private val points: List<WeightGraphicDataDelegate.WeightEntry>
            ) {
                suspend fun sort() {
                    // byMonth is assigned first because the next statement reads it back from the
                    // delegate. The flattened entries are then sorted so their order does not
                    // depend on how the map iterates.
                    WeightGraphicDataDelegate.byMonth = WeightGraphicDataDelegate.buildByMonth(points)
                    WeightGraphicDataDelegate
                        .byMonth
                        .flatMap { (_, byMonth) -> byMonth.values.flatten() }
                        .sortedWith(TimestampComparator())
                        .also { entries -> WeightGraphicDataDelegate.entries = entries }
                }

                /**
                 * Orders entries by ascending timestampSec.
                 */
                private class TimestampComparator : Comparator<WeightGraphicDataDelegate.WeightEntry> {
                    override fun compare(
                        o1: WeightGraphicDataDelegate.WeightEntry,
                        o2: WeightGraphicDataDelegate.WeightEntry
                    ): Int = o1.timestampSec.compareTo(o2.timestampSec)
                }
            }

            private class PointGrouper(
                private val points: List<WeightGraphicDataDelegate.WeightEntry>
            ) {
                suspend fun group() {
                    // For each year and month this keeps the first entry in the order of points,
                    // which follows the input weights. It is not the earliest or latest by
                    // timestamp.
                    points
                        .groupBy { it.year }
                        .flatMap { (_, byYear) ->
                            byYear
                                .groupBy { it.month }
                                .map { (_, byMonth) -> byMonth.first() }
                        }
                        .let { points ->
                            WeightGraphicDataDelegate.byYear = WeightGraphicDataDelegate.buildByYear(points)
                        }
                }
            }

        }

    }

}
