/*
 * Builds the four digest blocks for the calendar year 2022 and publishes them through the items
 * flow. load selects the stored drinks whose time falls within that year and whose deleted flag is
 * 0, working on the IO dispatcher. It copies them out of Realm and hands them to blocks, which
 * sums volumes, counts drinks and distinct days, and finds the most frequent drink. Being an
 * object, the flow is shared by every caller and stays empty until a load completes.
 */
package com.cytanex.mywaterapp.viewmodel

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.Digest2022Entity
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.compose_utils.ComposeImmutableList
import com.cytanex.mywaterapp.other.extensions.getStringByName
import io.realm.Realm
import java.util.Calendar
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * The user's year 2022 in blocks: who, how much water, how many drinks and days, and the drink
 * had most often, worked out from the drinks stored for that year.
 */
object Digest2022ViewModel {

    private val itemsState = MutableStateFlow<ComposeImmutableList<Digest2022Entity>>(persistentListOf())
    val items: StateFlow<ComposeImmutableList<Digest2022Entity>> = itemsState.asStateFlow()

    private const val YEAR = 2022

    suspend fun load(context: Context) {
        // clear() zeroes every field, so both bounds are midnight on 1 January in the device's
        // time zone. The query keeps times from the start of 2022 up to, but not including, the
        // start of 2023.
        val from = Calendar.getInstance().apply { clear(); set(YEAR, Calendar.JANUARY, 1) }.timeInMillis
        val to = Calendar.getInstance().apply { clear(); set(YEAR + 1, Calendar.JANUARY, 1) }.timeInMillis
        // The result is assigned only after withContext returns, so the flow changes once, with
        // the complete list.
        itemsState.value = withContext(Dispatchers.IO) {
            Realm.getDefaultInstance().use { realm ->
                val drinks = realm.copyFromRealm(
                    realm.where(Drinking::class.java)
                        .greaterThanOrEqualTo("time", from).lessThan("time", to)
                        .equalTo("deleted", 0).findAll()
                )
                blocks(context, drinks)
            }
        }
    }

    /**
     * blocks runs inside the open Realm on the IO dispatcher, and reads preferences for the
     * account and units.
     */
    private fun blocks(context: Context, drinks: List<Drinking>): ComposeImmutableList<Digest2022Entity> {
        val account = AppPreferences.getWaterPrefs().account
        // Unit 0 shows litres with one decimal, and any other unit shows ounces with none. For
        // example, drinks of 1500 and 750 sum to 2250, which is passed on as 2.25 litres.
        val metric = AppPreferences.getWaterPrefs().unit == 0
        // A drink linked to a water counts its calculatedAbsVolume, and any other drink counts its
        // raw volume. Volumes are summed as Double, then narrowed to Float.
        val volume = drinks.sumOf { (it.water?.let { _ -> it.calculatedAbsVolume } ?: it.volume).toDouble() }.toFloat()
        // Counts drinks per water name and takes the largest count, so names a, b, a give a.
        // maxByOrNull keeps the first maximum it meets, and gives null when no drink has a water.
        val favourite = drinks.mapNotNull { it.water?.name }.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key
        val blue = Color(0xFF51B5EB)
        // The name falls back to the login and a blank avatar becomes null. The favourite is
        // looked up as a string resource, falling back to the raw name if the lookup throws, and
        // is shown as "-" when there is none.
        return listOf(
            Digest2022Entity.Main(
                name = account.userName ?: account.userLogin,
                photoUrl = account.userAva.ifBlank { null },
                title = YEAR.toString(),
                subtitle = context.getString(
                    R.string.digest_volume,
                    if (metric) DisplayUtils.formatDecimal(volume / 1000f, 1) else DisplayUtils.formatDecimal(volume, 0),
                    context.getString(if (metric) R.string.l else R.string.oz),
                ),
                backgroundColor = blue,
                backgroundColors = listOf(blue, Color(0xFF1DCD78)),
                borderColor = Color.White,
                backgroundImageId = R.drawable.bg1,
            ),
            Digest2022Entity.Regular(
                title = drinks.size.toString(),
                subtitle = context.getString(R.string.digest_drinks),
                backgroundColor = Color(0xFFEAF6FC),
                borderColor = blue,
                backgroundImageId = R.drawable.bg2,
            ),
            Digest2022Entity.Regular(
                title = drinks.mapNotNull { it.drinking_day }.distinct().size.toString(),
                subtitle = context.getString(R.string.digest_days),
                backgroundColor = Color(0xFFEAF6FC),
                borderColor = blue,
                backgroundImageId = R.drawable.bg3,
            ),
            Digest2022Entity.Regular(
                title = favourite?.let { runCatching { context.getStringByName(it) }.getOrDefault(it) } ?: "-",
                subtitle = context.getString(R.string.digest_favourite_drink),
                backgroundColor = Color(0xFFEAF6FC),
                bigIcon = true,
                borderColor = blue,
                backgroundImageId = R.drawable.bg4,
            ),
        ).toImmutableList()
    }
}
