/*
 * Defines the closed set of models that a statistics list can show, each giving a layoutId through
 * LayoutEntry so that an adapter can pick a view for every entry. The entries fall into titles,
 * general summaries, drink breakdowns tied to a selectable Period, day and month rows, and
 * placeholder stubs. Entries that implement Decorateable hold a mutable blockType, which whoever
 * builds the list can reassign to place them in a visual block. Each Period works out its own date
 * bounds: some read the clock on every access, and others fix the moment once, when the object is
 * first initialized.
 */
package com.cytanex.mywaterapp.adapter.entries

import android.os.Parcelable
import android.util.SparseIntArray
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.github.mikephil.charting.data.PieEntry
import com.cytanex.mywaterapp.R.layout
import com.cytanex.mywaterapp.data.entity.StatisticsUserProfile
import com.cytanex.mywaterapp.libstrings.R.string
import com.cytanex.mywaterapp.libui.R.drawable
import com.cytanex.mywaterapp.other.drink_parameters.DrinkColor
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZoneId
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.DateRanges
import com.cytanex.mywaterapp.adapter.base.LayoutProvider as LayoutEntry

/**
 * Because the hierarchy is sealed, a `when` over entries can cover every subclass without an else
 * branch.
 */
sealed class StatisticsEntry : LayoutEntry {

    class Title(
        val date: String,
        val text: String,
        val actionText: String = "",
        val tag: String = ""
    ) : StatisticsEntry() {
        override val layoutId = layout.item_statistics_date_title
    }

    sealed class General : StatisticsEntry() {

        @Parcelize
        data class Weekly(
            val weeklyDaysData: List<DayData>,
            val weeklyWaters: List<WaterInfo>,
            val averagePercentText: String,
            val totalDrunkText: String
        ) : General(), Parcelable {
            /**
             * Parcelize writes only the primary-constructor properties, so layoutId is not stored
             * in the parcel and is rebuilt by its initializer when the object is recreated.
             */
            @IgnoredOnParcel
            override val layoutId = layout.item_statistics_general_weekly

            @Parcelize
            data class DayData(
                val date: String,
                val dayShortName: String,
                val progress: Int,
                val volumeText: String
            ) : Parcelable

            @Parcelize
            data class WaterInfo(
                @DrawableRes val icon: Int,
                val color: DrinkColor,
                val name: String,
                val volumeText: String,
                val volume: Float
            ) : Parcelable
        }

        data class User(
            val date: String,
            val progress: Int,
            val progressText: String,
            val user: StatisticsUserProfile
        ) : General(), Decorateable {
            override val layoutId = layout.item_statistics_general_user

            /**
             * Starts as Undefined, so the list builder has to assign a real block position.
             */
            override var blockType: BlockType = BlockType.Undefined

        }

        /**
         * Unlike Weekly, this entry is not Parcelable, so it cannot be saved through a Bundle.
         */
        class Monthly(
            val monthName: String,
            val currentMonth: YearMonth,
            val daysProgress: SparseIntArray,
            val epochDay: Long
        ) : General() {
            override val layoutId = layout.item_statistics_general_monthly
        }

        /**
         * This is a singleton, so a blockType written anywhere is seen by every use of
         * InviteFriends.
         */
        object InviteFriends : General(), Decorateable {
            override val layoutId = layout.item_statistics_general_invite_friends

            override var blockType = BlockType.Bottom
        }
    }

    sealed class Drinks : StatisticsEntry() {

        class PeriodPicker(val period: Period) : Drinks() {
            override val layoutId = layout.item_statistics_drinks_period_picker
        }

        @Parcelize
        data class Chart(
            val totalVolume: String,
            val pieEntries: List<PieEntry>,
            val pieColors: List<Int>,
            val selected: Int = -1
        ) : Drinks(), Parcelable {
            @IgnoredOnParcel
            override val layoutId = layout.item_statistics_drinks_chart
        }

        class Water(
            @DrawableRes val iconId: Int,
            val color: DrinkColor,
            val waterName: String,
            val volume: String,
            val percent: String
        ) : Drinks(), Decorateable {

            override val layoutId = layout.item_statistics_drinks_water

            override var blockType: BlockType = BlockType.Middle
        }

        object Empty : Drinks() {
            override val layoutId = layout.item_statistics_drinks_empty
        }

        /**
         * Period is not a list entry itself; titleId names the label string, and subclasses supply
         * the two bounds.
         */
        sealed class Period(@StringRes val titleId: Int) {

            abstract val fromDate: OffsetDateTime

            abstract val toDate: OffsetDateTime

            /**
             * Goes through Instant, so the offset is applied and the result is epoch milliseconds.
             */
            val fromMillis get() = fromDate.toInstant().toEpochMilli()

            val toMillis get() = toDate.toInstant().toEpochMilli()

            /**
             * Returns the given bounds unchanged, with no check that from is before to.
             */
            class Custom(val from: OffsetDateTime, val to: OffsetDateTime) : Period(string.customPeriod) {
                override val fromDate get() = from

                override val toDate get() = to
            }

            sealed class Default(@StringRes titleId: Int) : Period(titleId) {

                object Last7Days : Default(string.last7Days) {

                    /**
                     * The current moment is read again on every access; both bounds are measured
                     * from it.
                     */
                    private val date get() = OffsetDateTime.now()

                    /**
                     * Going back 6 days from now keeps today in the range: at a now on the 10th,
                     * the start falls on the 4th, and days 4 to 10 make seven days. The result
                     * then passes through DateRanges.startOfDay.
                     */
                    override val fromDate: OffsetDateTime get() = date.minusDays(6).let(DateRanges::startOfDay)

                    override val toDate: OffsetDateTime get() = date

                }

                object Last30Days : Default(string.last30Days) {

                    private val date get() = OffsetDateTime.now()

                    /**
                     * Going back 29 days gives thirty calendar days when today is counted.
                     */
                    override val fromDate: OffsetDateTime get() = date.minusDays(29).let(DateRanges::startOfDay)

                    override val toDate: OffsetDateTime get() = date

                }

                object PreviousMonth : Default(string.previousMonth) {

                    /**
                     * Unlike Last7Days, this is a stored value: it is read once when the object
                     * initializes and keeps that moment for as long as the process lives.
                     */
                    private val monthDate = OffsetDateTime.now().minusMonths(1)

                    override val fromDate: OffsetDateTime get() = monthDate.withDayOfMonth(1).let(DateRanges::startOfDay)

                    /**
                     * lengthOfMonth picks the month's last day; a leap-year February gives 29, for
                     * example.
                     */
                    override val toDate: OffsetDateTime get() = monthDate.withDayOfMonth(monthDate.toLocalDate().lengthOfMonth()).let(DateRanges::endOfDay)

                }

                object CurrentYear : Default(string.currentYear) {

                    /**
                     * The moment is captured once, so toDate is the time of first use rather than
                     * the current time.
                     */
                    private val date = OffsetDateTime.now()

                    override val fromDate: OffsetDateTime get() = date.withMonth(1).withDayOfMonth(1).let(DateRanges::startOfDay)

                    override val toDate: OffsetDateTime get() = date

                }

                object PreviousYear : Default(string.lastYear) {

                    private val date = OffsetDateTime.now().minusYears(1)

                    override val fromDate: OffsetDateTime get() = date.withMonth(1).withDayOfMonth(1).let(DateRanges::startOfDay)

                    /**
                     * December always has 31 days, so maxLength gives the last day of the year,
                     * which DateRanges.endOfDay then adjusts.
                     */
                    override val toDate: OffsetDateTime get() = date.withMonth(12).withDayOfMonth(java.time.Month.DECEMBER.maxLength()).let(DateRanges::endOfDay)

                }

                object CurrentMonth : Default(string.currentMonth) {

                    /**
                     * A getter, so both bounds follow the clock on every access, unlike the stored
                     * value in PreviousMonth.
                     */
                    private val monthDate get() = OffsetDateTime.now()

                    override val fromDate: OffsetDateTime get() = monthDate.withDayOfMonth(1).let(DateRanges::startOfDay)

                    override val toDate: OffsetDateTime get() = monthDate

                }

                object All : Default(string.allTime) {

                    override val fromDate: OffsetDateTime get() {
                        // The `!!` throws if getString returns null, and a stored value that
                        // DateFormats.DATE cannot read makes the parse below throw.
                        val date = AppPreferences.getWaterPrefs().prefs.getString("FIRST_LAUNCH_DATE", "")!!

                        // The stored date has no time or zone, so it is pinned to the start of
                        // that day in the system zone and then turned into an offset date-time.
                        return LocalDate.parse(date, DateFormats.DATE)
                            .atStartOfDay(ZoneId.systemDefault())
                            .toOffsetDateTime()
                    }

                    override val toDate: OffsetDateTime get() = OffsetDateTime.now()

                }

            }

        }

    }

    /**
     * Month and Day share all their data and differ only in layout. blockType defaults to Middle,
     * and a builder can change it for the first or last row of a block.
     */
    sealed class Row(
        val title: String,
        val date: String,
        val progress: Int,
        val statisticsText: String
    ) : StatisticsEntry(), Decorateable {

        override var blockType: BlockType = BlockType.Middle

        class Month(
            title: String,
            date: String,
            progress: Int,
            statisticsText: String
        ) : Row(title, date, progress, statisticsText) {
            override val layoutId = layout.item_statistics_row_month
        }

        class Day(
            title: String,
            date: String,
            progress: Int,
            statisticsText: String
        ) : Row(title, date, progress, statisticsText) {
            override val layoutId = layout.item_statistics_row_day
        }
    }

    /**
     * Every stub uses the same layout, and the subclasses differ only in the icon, title and
     * button string resources they pass up.
     */
    sealed class Stub(
        @DrawableRes val iconId: Int,
        @StringRes val titleId: Int,
        @StringRes val buttonTextId: Int
    ) : StatisticsEntry() {

        override val layoutId = layout.item_statistics_stub

        object NoConnection : Stub(drawable.ic_no_connection, string.connectionError, string.refresh)

        object NeedPremium : Stub(drawable.ic_no_premium, string.statsOnPremium, string.more)

    }

}
