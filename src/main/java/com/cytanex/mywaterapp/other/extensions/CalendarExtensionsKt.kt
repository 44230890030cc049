package com.cytanex.mywaterapp.other.extensions

import com.cytanex.mywaterapp.other.DateFormats
import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date

/**
 * The fields of a Calendar as properties: month counts from 0 as Calendar.MONTH does, hour is the
 * hour of the day (0 to 23). Setting a field past its range rolls the date over, as Calendar.set
 * does.
 */
var Calendar.year: Int
    get() = get(Calendar.YEAR)
    set(value) = set(Calendar.YEAR, value)

var Calendar.month: Int
    get() = get(Calendar.MONTH)
    set(value) = set(Calendar.MONTH, value)

var Calendar.day: Int
    get() = get(Calendar.DAY_OF_MONTH)
    set(value) = set(Calendar.DAY_OF_MONTH, value)

var Calendar.hour: Int
    get() = get(Calendar.HOUR_OF_DAY)
    set(value) = set(Calendar.HOUR_OF_DAY, value)

var Calendar.minute: Int
    get() = get(Calendar.MINUTE)
    @JvmName("minuteField") set(value) = set(Calendar.MINUTE, value)

var Calendar.second: Int
    get() = get(Calendar.SECOND)
    @JvmName("secondField") set(value) = set(Calendar.SECOND, value)

/**
 * A new Calendar at the current time on each read.
 */
val currentTimeCalendar: Calendar
    get() = Calendar.getInstance()

fun Calendar.setHourOfDay(hourOfDay: Int) = set(Calendar.HOUR_OF_DAY, hourOfDay)

fun Calendar.setMinute(minute: Int) = set(Calendar.MINUTE, minute)

fun Calendar.setSecond(second: Int) = set(Calendar.SECOND, second)

fun Calendar.addDay(days: Int) = add(Calendar.DAY_OF_MONTH, days)

/**
 * The month's standalone name (DateFormats.monthFormat), its first letter upper-cased when capitalize is set.
 */
fun LocalDate.toMonthName(capitalize: Boolean): String = DateFormats.monthFormat.format(Date.from(atStartOfDay(ZoneId.systemDefault()).toInstant()))
    .let { if (capitalize) it.replaceFirstChar(Char::titlecase) else it }
