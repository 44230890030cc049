package com.cytanex.mywaterapp.ui.fragments.settings

import android.content.Context
import android.net.Uri
import com.opencsv.CSVWriter
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.extensions.withIoContext
import io.realm.Realm
import java.io.OutputStreamWriter
import java.util.Date

/**
 * Writes every logged drink into the document the user created, one CSV row each.
 */
object CsvWriter {
    suspend fun write(context: Context, uri: Uri) {
        val rows = Realm.getDefaultInstance().use { realm ->
            DrinkingContainer(realm, false).getUnmanaged(realm).map { drinking ->
                arrayOf(
                    drinking.water?.name,
                    NumberFormats.oneDecimalFormat.format(drinking.volume),
                    NumberFormats.oneDecimalFormat.format(drinking.calculatedAbsVolume),
                    drinking.drinking_day,
                    DateFormats.getTimeFormat().format(Date(drinking.time)),
                )
            }
        }
        withIoContext {
            val stream = context.contentResolver.openOutputStream(uri) ?: return@withIoContext
            CSVWriter(OutputStreamWriter(stream)).use { csv ->
                csv.writeNext(arrayOf("Drink", "Volume", "Water Balance Volume", "Day", "Time"))
                csv.writeAll(rows)
            }
        }
    }
}
