package com.cytanex.mywaterapp.other

import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

/**
 * The bounds of the day a moment falls on, in the moment's own offset: the statistics periods run
 * from the start of their first day to the end of their last.
 */
object DateRanges {

    fun startOfDay(date: OffsetDateTime): OffsetDateTime = date.truncatedTo(ChronoUnit.DAYS)

    fun endOfDay(date: OffsetDateTime): OffsetDateTime = startOfDay(date).plusDays(1).minusNanos(1)
}
