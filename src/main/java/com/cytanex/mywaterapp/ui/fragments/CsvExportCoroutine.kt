/*
 * Reads every drinking record from the default Realm, writes them to a CSV file at the root of
 * external storage and returns that file. The Realm is opened and closed before any file work, so
 * the whole list is built first and only then formatted row by row under a five-column header.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.os.Environment
import com.opencsv.CSVWriter
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.other.DateFormats
import com.cytanex.mywaterapp.other.NumberFormats
import com.cytanex.mywaterapp.other.extensions.logDebug
import io.realm.Realm
import java.io.File
import java.io.FileWriter
import java.util.Date

class CsvExportCoroutine(private val fragment: IntegrationSettingsFragment) {
    suspend fun run(): File {

        val drinkingList = Realm.getDefaultInstance().use { realm ->
            DrinkingContainer(realm, false).getUnmanaged(realm).toMutableList().also { drinks ->
                fragment.logDebug("CSV_EXPORT", "Drinks size: ${drinks.size}")
            }
        }

            val exportFilePath =
                "" + Environment.getExternalStorageDirectory().absolutePath + File.separator + "mywater_export_data.csv"

        val file = File(exportFilePath)
        // Both branches open the file for overwriting, so a previous export is replaced rather
        // than appended to.
        val writer = if (file.exists() && file.isDirectory.not())
            FileWriter(
                exportFilePath,
                false
            )
        else
            FileWriter(exportFilePath)
            CSVWriter(writer).use { csvWriter ->
                val header = arrayOf("Drink", "Volume", "Water Balance Volume", "Day", "Time")
                csvWriter.writeNext(
                    header
                )
                // Each row follows the header order: a drink with no water entry gets a null name,
                // both volumes use one decimal place, and the time is formatted from its
                // epoch-millisecond value.
                val data = drinkingList.map { drinking ->
                    arrayOf(
                        drinking.water?.name,
                        NumberFormats.oneDecimalFormat.format(drinking.volume),
                        NumberFormats.oneDecimalFormat.format(drinking.calculatedAbsVolume),
                        drinking.drinking_day,
                        DateFormats.getTimeFormat().format(Date(drinking.time)),
                    )
                }

                csvWriter.writeAll(data)
            }
        return file
    }
}
