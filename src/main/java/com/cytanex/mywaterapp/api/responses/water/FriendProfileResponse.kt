/*
 * Turns a friend-profile JSON object into a profile plus a list of daily statistics that are ready
 * to display. The profile is deserialized first because every statistic's goal and units come from
 * its daily norm. Each statistic entry becomes a StatisticEntry with a localized day label, a
 * progress fraction capped at 1, a whole percent and a formatted text line.
 */
package com.cytanex.mywaterapp.api.responses.water

import com.google.gson.JsonDeserializer
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse
import com.cytanex.mywaterapp.data.entity.FriendProfile
import com.cytanex.mywaterapp.data.entity.Units
import com.cytanex.mywaterapp.data.entity.measureStringSmallResId
import com.cytanex.mywaterapp.data.entity.ui.StatisticEntry
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.LocaleHelper
import json.readDouble
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Statistics follow the iteration order of the JSON object's entries and are wrapped in an
 * immutable list.
 */
data class FriendProfileResponse constructor(
    val profile: FriendProfile,
    val statistics: ImmutableList<StatisticEntry>
) : BaseResponse() {
    companion object {
        /**
         * Gson runs this for FriendProfileResponse when it is registered as that type's
         * deserializer; "profile" is delegated back to the context's normal rules.
         */
        val JsonDeserializer: JsonDeserializer<FriendProfileResponse> =
            JsonDeserializer { json, _, context ->
                val profile = context.deserialize<FriendProfile>(json.asJsonObject["profile"], FriendProfile::class.java)
                // Today's date is read once, so every entry is compared against the same day.
                val nowDate = LocalDate.now()
                // Labels come from a context wrapped with the saved app language rather than from
                // the plain application context.
                val deviceLocalizedContext = LocaleHelper.wrapWithSavedLanguage(getAppContext())

                val statistics = buildList {
                    // A missing "statistics" key gives an empty list instead of failing.
                    if (json.asJsonObject.has("statistics")) {
                        val statsJsonObject = json.asJsonObject["statistics"].asJsonObject
                        for ((stringDate, jsonValue) in statsJsonObject.entrySet()) {
                            // Each key is a date string in the DateFormats.DATE pattern and is
                            // kept unchanged as the entry's date.
                            val date = LocalDate.from(DateFormats.DATE.parse(stringDate))
                            val dateString = when {
                                // Today gets only the word, yesterday gets the word plus the date,
                                // and any other day gets just the formatted date.
                                date == nowDate -> deviceLocalizedContext.getString(R.string.Today)
                                // Only the day before today is labelled as yesterday.
                                ChronoUnit.DAYS.between(date, nowDate) == 1L -> "${deviceLocalizedContext.getString(R.string.Yesterday)},\u00A0" + DateFormats.DATE.format(date)
                                else -> DateFormats.DATE.format(date)
                            }
                            val volume = jsonValue.asJsonObject.readDouble("drinkVolume")
                            val water = jsonValue.asJsonObject.readDouble("drinkWater")
                            // Units default to "l" when the profile has none.
                            val units = Units.of(profile.dailyNorm.unitsOfMeasure ?: "l")
                            val target = (profile.dailyNorm.goal?.toDouble() ?: 0.0)
                            // Examples: water 1.5 with goal 2 gives 0.75; water 3 gives 1 after
                            // capping; goal 0 with water 0 gives NaN, which becomes 0; goal 0 with
                            // positive water gives infinity, which is capped to 1.
                            val completenessFloat = min((water / target).toFloat(), 1f).takeIf { !it.isNaN() } ?: 0f
                            // 0.75 becomes 75.
                            val completeness = (100f * completenessFloat).roundToInt()
                            // Non-breaking spaces keep the percent, the one-decimal amount and the
                            // unit together on one line.
                            val formattedLabel = "$completeness%\u00A0-\u00A0${NumberFormats.oneDecimalFormat.format(water)}\u00A0${deviceLocalizedContext.getString(units.measureStringSmallResId())}"
                            add(
                                StatisticEntry(
                                date = stringDate,
                                dateFormatted = dateString,
                                drinkVolume = volume,
                                drinkWater = water,
                                drinkGoal = target,
                                progress = completenessFloat,
                                percent = completeness,
                                text = formattedLabel
                            )
                            )
                        }
                    }
                }.toImmutableList()

                FriendProfileResponse(
                    profile = profile,
                    statistics = statistics
                )

            }
    }
}
