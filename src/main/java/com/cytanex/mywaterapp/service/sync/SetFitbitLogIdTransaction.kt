/*
 * Realm transaction that finds the first Drinking row whose drink_random_token matches and stores
 * the water log id from the Fitbit result in its fitbit_log_id.
 */
package com.cytanex.mywaterapp.service.sync

import com.cytanex.mywaterapp.api.responses.fitbit.FitbitResult
import com.cytanex.mywaterapp.api.responses.fitbit.LogResponse
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import io.realm.Realm

class SetFitbitLogIdTransaction(
    private val drinkRandomToken: String,
    private val result: FitbitResult<*>

) : Realm.Transaction {

    override fun execute(realm: Realm) {

        realm.where(Drinking::class.java).apply {
            equalTo("drink_random_token", drinkRandomToken)
        }.findFirst()?.also {
            // Callers must pass a Success wrapping a LogResponse with a non-null waterLog;
            // anything else makes the casts or !! throw.
            it.fitbit_log_id = (result as FitbitResult.Success<*>).data.let {
                (it as LogResponse).waterLog!!.logId
            }
        }


    }

}
