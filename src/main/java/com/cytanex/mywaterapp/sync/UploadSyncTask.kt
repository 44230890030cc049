/*
 * Runs a WorkManager job that pushes locally stored changes to the app's backend and, when
 * authorized, to Fitbit. doWork may first promote the job to the foreground. runSyncPipeline then
 * opens one Realm and refreshes the stored Fitbit-authorized flag. If an account is saved, it
 * calls the companion upload steps in a fixed order, and it handles pending Fitbit logs and
 * deletions last. Pending drink and Fitbit work is read from AppPreferences strings and cleared
 * afterwards, while weights come from Realm and are marked synced chunk by chunk. Most backend
 * steps post a sync event on the EventBus after a successful call and only log errors.
 */
package com.cytanex.mywaterapp.sync

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import auth.AuthorizedState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.reflect.TypeToken
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.AppDispatchers
import com.cytanex.mywaterapp.api.FitbitApiRouter
import com.cytanex.mywaterapp.api.responses.fitbit.FitbitResult
import com.cytanex.mywaterapp.api.responses.water.OwnBeverage_Backend
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.api.responses.water.debugPrint
import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.data.entity.Units
import com.cytanex.mywaterapp.data.entity.realm.Weight
import com.cytanex.mywaterapp.data.helpers.AchievementContainer
import com.cytanex.mywaterapp.data.helpers.DefaultVolumeContainer
import com.cytanex.mywaterapp.data.helpers.WeightManager
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.NonFatalException
import com.cytanex.mywaterapp.other.NotificationSettings
import com.cytanex.mywaterapp.other.extensions.appContext
import com.cytanex.mywaterapp.other.extensions.logDebug
import com.cytanex.mywaterapp.other.extensions.logError
import com.cytanex.mywaterapp.other.notifications.NotificationChannelsManager
import com.cytanex.mywaterapp.ui.inAppSocial.SyncListener
import fitbit.FitbitAccount
import io.realm.Realm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import syncevents.AwardsSynced
import syncevents.CustomDrinksSynced
import syncevents.DefaultVolumesSynced
import syncevents.DrinksOrderSynced
import syncevents.HiddenDefaultDrinksSynced
import syncevents.ShareCountSynced
import syncevents.UserDataSynced
import syncevents.ViewedTipsSynced
import syncevents.WeightsSynced

class UploadSyncTask(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    companion object {

        /**
         * Lives in the companion, so one list is shared by every worker instance;
         * ListenerLifecycleObserver removes entries when their lifecycle is destroyed.
         */
        private val listeners = arrayListOf<SyncListener>()

        /**
         * Returns the live list rather than a copy, so add and remove calls on the result change
         * the shared state directly.
         */
        fun getListeners(): ArrayList<SyncListener> {
            return listeners
        }

        /**
         * These companion functions take the task as a parameter so code outside an instance can
         * reach its private methods checkAuthorization, runSyncPipeline, sendDrinkRecord and
         * uploadInBatches.
         */
        private suspend fun verifyAccountAsync(uploadSyncTask: UploadSyncTask) {
            uploadSyncTask.checkAuthorization()
        }

        suspend fun runSyncPipelineAsync(uploadSyncTask: UploadSyncTask) : Result {
            return uploadSyncTask.runSyncPipeline()
        }

        /**
         * Passes no payload and no account; false selects the new-drinks endpoint in
         * sendDrinkRecord.
         */
        suspend fun retryFailedDrinks(uploadSyncTask: UploadSyncTask): Boolean {
            return uploadSyncTask.sendDrinkRecord(null, null, false)
        }

        suspend fun uploadInBatchesNoArgs(uploadSyncTask: UploadSyncTask) {
            uploadSyncTask.uploadInBatches(null, null, null)
        }

        /**
         * Sends only the token and user id, with no local data read; account.token must be
         * non-null here, as in every backend step below.
         */
        suspend fun uploadViewedTips(uploadSyncTask: UploadSyncTask, account: Account) {
            val result = ApiRouter.Sync.syncViewedTips(
                account.token!!,
                account.userId
            )

            if (result is WaterResult.Success) {
                EventBus.getEventObserver().onEvent(ViewedTipsSynced)
            } else if (result is WaterResult.Error) {
                result.debugPrint("UploadSyncTask")
            }
        }

        suspend fun uploadAwards(account: Account, uploadSyncTask: UploadSyncTask, realm: Realm) {
            // The achievement list is read from this realm; an empty list returns early, so no
            // request is made.
            val achievements = AchievementContainer(
                realm,
                true
            ).getList()

            if (achievements.isEmpty()) return

            // Tags are joined with "!, " between them, so tags a and b become "a!, b" and a single
            // achievement gives just its tag.
            val achievementListString = achievements.joinToString("!, ") { it.tag }

            val result = ApiRouter.Sync.syncAwards(
                achievementListString,
                account.token!!,
                account.userId
            )

            if (result is WaterResult.Success) {
                EventBus.getEventObserver().onEvent(AwardsSynced)
            } else if (result is WaterResult.Error) {
                result.debugPrint("UploadSyncTask")
            }
        }

        suspend fun uploadCustomDrinks(account: Account, uploadSyncTask: UploadSyncTask, realm: Realm) {

            // Every custom drink is converted with OwnBeverage_Backend.fromDrink, and the whole
            // list goes in one request, without the 250-item chunking used for drinks and weights.
            val allCustom = EventBus.getDrinkRepository().getAllCustom(realm)

            val ownBeverages = arrayListOf<OwnBeverage_Backend>()

            allCustom.forEach {
                ownBeverages.add(
                    OwnBeverage_Backend.fromDrink(it)
                )
            }

            if (ownBeverages.isEmpty()) return

            val uploadResult = ApiRouter.Sync.syncCustomDrinks(
                account.token!!,
                account.userId,
                ownBeverages
            )

            if (uploadResult is WaterResult.Success) {
                EventBus.getEventObserver()
                    .onEvent(CustomDrinksSynced)
            } else if (uploadResult is WaterResult.Error) {
                uploadResult.debugPrint("UploadSyncTask")
            }
        }

        suspend fun uploadHiddenDefaultDrinks(
            account: Account,
            uploadSyncTask: UploadSyncTask,
            realm: Realm
        ) {
            val tags = EventBus.getDrinkRepository().getHiddenDefaultDrinksTags(realm)

            // No request is sent when no default drink is hidden.
            if (tags.isEmpty()) return

            val result = ApiRouter.Sync.syncHiddenDefaultDrinks(
                account.token!!,
                account.userId,
                tags
            )

            if (result is WaterResult.Success) {
                EventBus.getEventObserver()
                    .onEvent(HiddenDefaultDrinksSynced)
            } else if (result is WaterResult.Error) {
                result.debugPrint("UploadSyncTask")
            }
        }

        suspend fun uploadDefaultVolumes(account: Account, uploadSyncTask: UploadSyncTask, realm: Realm) {

            // The pair is destructured into the two lists passed as the first request arguments;
            // there is no empty check, so this request is sent on every run with an account.
            val (ownBeverageTagList, ownBeverageVolumeList) = DefaultVolumeContainer.getDefaultVolumes(realm)

            val defaultVolumeResult = ApiRouter.Sync.syncDefaultVolumes(
                ownBeverageTagList,
                ownBeverageVolumeList,
                account.token!!,
                account.userId
            )

            if (defaultVolumeResult is WaterResult.Success) {
                EventBus.getEventObserver()
                    .onEvent(DefaultVolumesSynced)
            } else if (defaultVolumeResult is WaterResult.Error) {
                defaultVolumeResult.debugPrint("UploadSyncTask")
            }
        }

        suspend fun uploadShareCount(uploadSyncTask: UploadSyncTask, account: Account) {

            val result = ApiRouter.Sync.syncShareCount(
                account.token!!,
                account.userId
            )

            if (result is WaterResult.Success) {
                EventBus.getEventObserver().onEvent(ShareCountSynced)
            } else if (result is WaterResult.Error) {
                result.debugPrint("UploadSyncTask")
            }
        }

        suspend fun uploadUserData(account: Account, uploadSyncTask: UploadSyncTask, realm: Realm) {

            // The latest stored weight, or WeightManager's default when none exists, is the only
            // local value sent with the user data.
            val lastWeight = WeightManager.getLastRawValueOrDefault(realm)

            val result = ApiRouter.Sync.syncUserData(
                account.token!!,
                account.userId,
                lastWeight
            )

            if (result is WaterResult.Success) {
                EventBus.getEventObserver()
                    .onEvent(UserDataSynced)
            } else if (result is WaterResult.Error) {
                result.debugPrint("UploadSyncTask")
            }
        }

        suspend fun uploadDrinksOrder(account: Account, uploadSyncTask: UploadSyncTask, realm: Realm) {
            // Drinks are read sorted ascending by position and their drink_tag values collected in
            // that order, so tags 7, 2, 9 at positions 0, 1, 2 are sent as a JSON array 7, 2, 9.
            val tagList = EventBus.getDrinkRepository().getAll(realm) { query -> query.sort("position") }
            val tags = arrayListOf<Long>()

            tagList.forEach { tags.add(it.drink_tag) }

            val tagsDataString = EventBus.getJsonConverter().toJson(tags)

            val result = ApiRouter.Sync.syncDrinksOrder(
                tagsDataString,
                account.token!!,
                account.userId
            )

            if (result is WaterResult.Success) {
                EventBus.getEventObserver()
                    .onEvent(DrinksOrderSynced)
            } else if (result is WaterResult.Error) {
                result.debugPrint("UploadSyncTask")
            }
        }

        suspend fun deleteWaterNoArgs(uploadSyncTask: UploadSyncTask) {
            deleteWaterEntries(uploadSyncTask, null)
        }

        suspend fun uploadUnsyncedWeights(account: Account, uploadSyncTask: UploadSyncTask, realm: Realm) {
            val unsyncedList = WeightManager.getUnsynced(realm)

            // Weights are split by their deleted value: the group under key 0 is uploaded and the
            // group under key 1 is sent as deletions; a missing group is skipped by the ?.let.
            val separatedWeights =  unsyncedList.groupBy {
                it.deleted
            }

            val drinksToUpload = separatedWeights[0]
            val drinksToMarkDeleted = separatedWeights[1]

            drinksToUpload?.let {
                uploadSyncTask.uploadInBatches(
                    list = it,
                    realm = realm,
                    func = {
                        ApiRouter.Water.uploadWeights(
                            it,
                            account.token!!,
                            account.userId
                        )
                    }
                )
            }

            drinksToMarkDeleted?.let {
                uploadSyncTask.uploadInBatches(
                    list = it,
                    realm = realm,
                    func = {
                        ApiRouter.Water.deleteWeights(
                            it,
                            account.token!!,
                            account.userId
                        )
                    }
                )
            }

            // Posted after both groups are processed whether or not any chunk failed, since
            // uploadInBatches only logs errors.
            EventBus.getEventObserver().onEvent(WeightsSynced)
        }

        suspend fun syncDrinks(uploadSyncTask: UploadSyncTask, account: Account) {

            // Pending new drinks are one JSON string holding a list of records, each itself a
            // list; null or blank means there is nothing to send.
            AppPreferences.getInstance().getPendingNewDrinks()?.run {
                if (this.isNotBlank()) {
                    val gson: List<List<Any>> = EventBus.getJsonConverter().getGson()
                        .fromJson(this, object : TypeToken<List<List<Any>>>() {}.type)

                    val jsonConverter = EventBus.getJsonConverter()
                    // Records are re-serialized 250 per request: 600 pending records become chunks
                    // of 250, 250 and 100, so three calls.
                    val uploadStrings = gson.chunked(250).map { jsonConverter.toJson(it) }

                    for (i in uploadStrings.indices) {
                        val success = uploadSyncTask.sendDrinkRecord(
                            uploadStrings[i], account, false
                        )

                        if (!success) logDebug { "Sending new drinks failed" }
                    }

                    // The pending value is cleared after the loop whether or not each chunk
                    // succeeded; a failed chunk is only logged.
                    AppPreferences.getInstance().setPendingNewDrinks(null)
                }
            }

            AppPreferences.getInstance().getPendingDeletedDrinks()?.run {
                if (isNotBlank()) {
                    val gson: List<List<Any>> =
                        EventBus.getJsonConverter().getGson()
                            .fromJson(this, object : TypeToken<List<List<Any>>>() {}.type)

                    val jsonConverter = EventBus.getJsonConverter()
                    val uploadStrings = gson.chunked(250).map { jsonConverter.toJson(it) }

                    // A string such as "[]" parses to an empty list; the value is then cleared
                    // and, because run is inline, return leaves syncDrinks itself.
                    if (uploadStrings.isEmpty()) {
                        AppPreferences.getInstance().setPendingDeletedDrinks(null)
                        return
                    }

                    for (i in uploadStrings.indices) {
                        // true selects the deleted-drinks endpoint in sendDrinkRecord.
                        val success = uploadSyncTask.sendDrinkRecord(
                            uploadStrings[i], account, true
                        )

                        if (!success) logDebug { "Sending deleted drinks failed" }
                    }

                    AppPreferences.getInstance().setPendingDeletedDrinks(null)
                }
            }
        }

        suspend fun syncFitbitWater(uploadSyncTask: UploadSyncTask, realm: Realm) {

            val account = EventBus.getFitbitManager().getAccount()

            // The when is used as an expression, so adding a Units value requires a branch here.
            val unit = when(AppPreferences.getInstance().getUnits()) {
                Units.English -> "fl oz"
                Units.Metric -> "ml"
            }

            // Set on the shared router before any Fitbit call, so the later log and delete calls
            // in this run go out for this user.
            FitbitApiRouter.userId = account.userId

            // Pending entries are stored as "tag:volume:timeMillis", separated by commas
            AppPreferences.getInstance().getPendingFitbitLogs()?.run {
                if (this.isNotBlank()) {

                    // "3:250:1000,4:300:2000" yields two entries; each needs three colon-separated
                    // parts with a numeric third, otherwise indexing or toLong throws and the
                    // exception leaves the worker.
                    val array = split(",")

                    array.forEach {
                        val preparedEntry = it.split(":")
                        val itemTag = preparedEntry[0]
                        val waterVolume = preparedEntry[1]
                        val timeMillis = preparedEntry[2].toLong()

                        val result = FitbitApiRouter.logWater(
                            waterVolume, timeMillis, unit, account.accessToken
                        )

                        if (result is FitbitResult.Success) {
                            // The result is stored against the item tag in an async Realm
                            // transaction with no callbacks, so the loop does not wait for the
                            // write.
                            realm.executeTransactionAsync({ tmpRealm ->
                                EventBus.getDrinkRepository().saveFitbitLog(tmpRealm, itemTag, result)
                            }, null, null)
                        } else if (result is FitbitResult.Error) {
                            // An error message containing "expired_token" in any case puts the
                            // whole string read at the start back into preferences, after any
                            // value stored meanwhile, then refreshes the Fitbit flag; other errors
                            // are dropped.
                            if (result.exception.message?.contains("expired_token", true) == true) {

                                val localValue = AppPreferences.getInstance().getPendingFitbitLogs()

                                if (localValue.isNullOrBlank()) {
                                    AppPreferences.getInstance().setPendingFitbitLogs(this)
                                } else {
                                    AppPreferences.getInstance().setPendingFitbitLogs(localValue + "," + this)
                                }


                                uploadSyncTask.checkAuthorization()
                            }
                        }
                    }

                    // Clears the stored pending logs once the loop has tried every entry.
                    AppPreferences.getInstance().setPendingFitbitLogs(null)
                }
            }

            // Deletions run after the logs and use the same Fitbit account.
            deleteWaterEntries(uploadSyncTask, account)
        }

        /**
         * Pending deletions are comma-separated Fitbit log ids, each parsed with toLong;
         * fitbitAccount must be non-null whenever there is something to delete.
         */
        private suspend fun deleteWaterEntries(uploadSyncTask: UploadSyncTask, fitbitAccount: FitbitAccount?) {
            AppPreferences.getInstance().getPendingFitbitDeletions()?.run {
                if (this.isNotBlank()) {
                    val list = split(",")

                    val lastIndex = list.lastIndex

                    if (lastIndex < 0) {
                        AppPreferences.getInstance().setPendingFitbitDeletions(null)
                        return
                    }

                    list.forEachIndexed { index, value ->
                        val result = FitbitApiRouter.deleteWater(
                            value.toLong(), fitbitAccount!!.accessToken
                        )

                        if (result is FitbitResult.Error) {
                            // Same expired-token handling as for logs: the full original string is
                            // re-stored and authorization is checked again.
                            if (result.exception.message?.contains("expired_token", true) == true) {
                                val localValue = AppPreferences.getInstance().getPendingFitbitDeletions()

                                if (localValue.isNullOrBlank()) {
                                    AppPreferences.getInstance().setPendingFitbitDeletions(this)
                                } else {
                                    AppPreferences.getInstance().setPendingFitbitDeletions(localValue + "," + this)
                                }

                                uploadSyncTask.checkAuthorization()
                            }
                        }

                        // After the last id has been tried, the stored deletions are cleared and
                        // return@run leaves the run block, which ends the function.
                        if (index == lastIndex) {
                            AppPreferences.getInstance().setPendingFitbitDeletions(null)
                            return@run
                        }
                    }
                }
            }
        }
    }

    private val dispatcher = AppDispatchers.uploadSyncDispatcher

    /**
     * CoroutineWorker launches doWork in this context, so the whole pipeline runs on
     * AppDispatchers.uploadSyncDispatcher.
     */
    override val coroutineContext: CoroutineDispatcher
        get() = dispatcher

    /**
     * s is the JSON payload; z picks the endpoint, false for new drinks and true for deleted
     * drinks. Both account and its token must be non-null. The method returns true only for
     * WaterResult.Success, and errors are logged and give false.
     */
    private suspend fun sendDrinkRecord(s: String?, account: Account?, z: Boolean): Boolean {
        val response = if (!z) {
            ApiRouter.Sync.sendNewDrinks(
                s,
                account!!.token!!,
                account.userId
            )
        } else {
            ApiRouter.Sync.sendDeletedDrinks(
                s,
                account!!.token!!,
                account.userId
            )
        }

        return when(response) {

            is WaterResult.Success -> true

            is WaterResult.Error -> {
                response.debugPrint("UploadSyncTask")

                response.exception.message?.contains("wrongPassword", false)

                false
            }

        }
    }

    /**
     * Stores whether the Fitbit manager's current auth state is AuthorizedState; runSyncPipeline
     * reads this flag to decide on Fitbit sync, and both Fitbit loops call this again after an
     * expired token.
     */
    private suspend fun checkAuthorization() {
        val authState = EventBus.getFitbitManager().fetchAuthState()

        val isFitbitAuthorized = authState is AuthorizedState

        AppPreferences.getShared().setFitbitAuthorized(isFitbitAuthorized)
    }

    private suspend fun runSyncPipeline(): Result = coroutineScope {

        val account = AppPreferences.getInstance().getAccount()

        // One default Realm serves the whole pipeline and is closed by use when the block ends,
        // including on exception.
        Realm.getDefaultInstance().use {
            // Runs first so the Fitbit flag checked at the end is current, even when no account is
            // saved.
            verifyAccountAsync(this@UploadSyncTask)

            if (account != null) {
                // Steps run one after another in this order, each awaited before the next; an
                // exception from any step skips the remaining ones and leaves the worker.
                syncDrinks(
                    this@UploadSyncTask,
                    account
                )

                uploadUnsyncedWeights(
                    account = account,
                    uploadSyncTask = this@UploadSyncTask,
                    realm = it
                )

                uploadDrinksOrder(
                    account = account,
                    uploadSyncTask = this@UploadSyncTask,
                    realm = it
                )

                uploadDefaultVolumes(
                    account = account,
                    uploadSyncTask = this@UploadSyncTask,
                    realm = it
                )

                uploadCustomDrinks(
                    account = account,
                    uploadSyncTask = this@UploadSyncTask,
                    realm = it
                )

                uploadHiddenDefaultDrinks(
                    account = account,
                    uploadSyncTask = this@UploadSyncTask,
                    realm = it
                )

                uploadAwards(
                    account = account,
                    uploadSyncTask = this@UploadSyncTask,
                    realm = it
                )

                uploadUserData(
                    account = account,
                    uploadSyncTask = this@UploadSyncTask,
                    realm = it
                )

                uploadShareCount(
                    uploadSyncTask = this@UploadSyncTask,
                    account = account
                )

                uploadViewedTips(
                    uploadSyncTask = this@UploadSyncTask,
                    account = account
                )
            }

            // Depends only on the flag, so Fitbit sync also runs when no backend account is saved.
            if (AppPreferences.getShared().isFitbitAuthorized()) {
                syncFitbitWater(this@UploadSyncTask, it)
            }
        }

        // Success is returned whenever no exception escapes; failed requests inside the steps are
        // only logged, so this result never asks WorkManager to retry.
        return@coroutineScope Result.success()
    }

    override suspend fun doWork(): Result {

        // Below API 31 the job is promoted to the foreground with getForegroundInfo's
        // notification; a failure there is logged and sent to Crashlytics as non-fatal, and the
        // sync still runs.
        if (Build.VERSION.SDK_INT < 31) try {
            setForeground(getForegroundInfo())
        } catch (throwable: Throwable) {
            logError("UploadSyncTask", "Upload sync error", this)
            FirebaseCrashlytics.getInstance()
                .recordException(NonFatalException("UploadSyncTask#doWork", throwable))
        }

        return runSyncPipeline()
    }

    private suspend fun uploadInBatches(
        list: List<Weight>?,
        realm: Realm?,
        func: (suspend (String) -> WaterResult)?
    ) {
        // list, realm and func must all be non-null. Each chunk of up to 250 weights is serialized
        // and passed to func, so 520 weights give chunks of 250, 250 and 20.
        list!!.chunked(250).forEach { chunk ->
            val uploadString = EventBus.getJsonConverter().toJson(chunk)

            val result = func!!.invoke(uploadString)

            // Only a successful chunk is marked synced, in an async transaction on realm; an
            // erroring chunk is logged and left unmarked.
            if (result is WaterResult.Success) {
                val transaction = Realm.Transaction { instance ->
                    WeightManager.markSynced(instance, chunk)
                }

                realm!!.executeTransactionAsync(transaction, null, null)
            } else if (result is WaterResult.Error) {
                result.debugPrint("UploadSyncTask")
            }
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // The notification uses the OTHER channel with the app name as title and the sync text as
        // both text and expanded body.
        val notificationManager = NotificationCompat.Builder(
            appContext(),
            NotificationChannelsManager.Channel.OTHER.channelId
        )
        val title = appContext().getString(R.string.appName)
        val body = appContext().getString(R.string.syncData)
        notificationManager
            .setChannelId(NotificationChannelsManager.Channel.OTHER.channelId)
            .setSmallIcon(R.drawable.ic_plop_24)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .e()
            .setPriority(
                if (NotificationSettings.isSyncNotificationShown()) NotificationCompat.PRIORITY_LOW
                else NotificationCompat.PRIORITY_MIN
            )
            .w(true)
            .A(false)
            .setColor(ContextCompat.getColor(appContext(), R.color.colorPrimary))

        // Every run uses notification id 1002, so a new run replaces the earlier notification
        // instead of adding one.
        return ForegroundInfo(1002, notificationManager.build(), 0)
    }
}
