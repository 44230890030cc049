/*
 * Carries the details of a drink intake being deleted; parseFromSending copies the timestamp, tag,
 * day and random token from a SendingDrink.
 */
package com.cytanex.mywaterapp.data.entity

import java.io.Serializable

data class DeletingDrink (
    /** Класс, сохраняющий детали удаляемого интейка **/
        var drinkTimestamp: Long = 0,
        var drinkTag: Int = 0,
        var drinkDay: String,
        var drinkRandomToken: String
) : Serializable {

    companion object {
        fun parseFromSending (sd: SendingDrink) : DeletingDrink {
            return DeletingDrink(sd.drinkTimestamp, sd.drinkTag, sd.drinkDay, sd.drinkRandomToken)
        }
    }
}
