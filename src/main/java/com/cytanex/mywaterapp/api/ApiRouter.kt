/*
 * Groups the app's suspend calls to its water-tracking backend into nested objects by area: auth,
 * friends, social, weight, sync, profile, other and checkout. Most public methods run a helper
 * inside withDefaultContext and return a WaterResult; check turns a CallResult into that
 * WaterResult, and createBody builds form bodies from key/value pairs. Auth.signUp builds its own
 * multipart request and needs OpenUdid to be initialised first. Social.getUserProfile returns a
 * raw CallResult and Other.getInAppCheckDelay returns a plain Long, so neither goes through the
 * WaterResult path.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.FriendsResponse
import com.cytanex.mywaterapp.api.responses.water.GetUpdatesResponse
import com.cytanex.mywaterapp.api.responses.water.SyncDrinksResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse
import com.cytanex.mywaterapp.data.entity.FriendsStatistic
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import com.cytanex.mywaterapp.other.extensions.withDefaultContext
import coroutines.call.await.result.CallResult
import coroutines.call.await.result.awaitResult
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

object ApiRouter {

    /**
     * Maps a raw result to WaterResult. Only a Success value is read; anything else, including null,
     * becomes an IOException error with no message.
     */
    internal fun <T : BaseResponse> check(r: CallResult<T>?): WaterResult<T> {
        return if (r is CallResult.Success) {
            val v = r.body
            // A server-reported error picks its message in a fixed order: the single error string
            // first, then the errors list joined with commas, then the localized generic
            // R.string.Error. For example, error null and errors ["a","b"] gives
            // WaterException("a,b", true).
            if (v.isError) {
                if (v.error != null) {
                    WaterResult.Error(WaterException(v.error!!))
                } else if (v.errors != null && v.errors!!.isNotEmpty()) {
                    WaterResult.Error(WaterException(v.errors!!.joinToString(","), true))
                } else {
                    // This fallback reads the string through the application instance, so it
                    // depends on MWApplication.requireInstance succeeding when the response is
                    // checked.
                    WaterResult.Error(WaterException(MWApplication.requireInstance().getString(R.string.Error)))
                }
            } else {
                WaterResult.Success(v)
            }
        } else {
            WaterResult.Error(IOException())
        }
    }

    /**
     * Adds the pairs in argument order. OkHttp's FormBody keeps a repeated key as separate fields,
     * and an empty vararg yields an empty form body.
     */
    internal fun createBody(vararg params: Pair<String, String>): FormBody {
        return FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build()
    }

    /**
     * Account entry points. signIn and signInWithSocial forward every argument unchanged to their
     * helper blocks.
     */
    object Auth {

        suspend fun signUp(login: String, email: String, password: String, firstLaunchDate: String, ava: ByteArray? = null):
                WaterResult<AccountResponse> {
            return withDefaultContext {

                // The device id is a required form field. If OpenUdid is not initialised or gives
                // null, the call returns an error without making any network request.
                val openUdid = if (OpenUdid.isInitialized()) {
                    OpenUdid.getOpenUdid()
                } else null

                if (openUdid == null) {
                    return@withDefaultContext WaterResult.Error(WaterException("Not init OpenUDID"))
                }

                // The avatar is an optional file part named "uploadedfile" with filename ava.jpg
                // and type image/jpg. When ava is null, only the five text fields are sent.
                val body = MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("login", login)
                    addFormDataPart("email", email)
                    addFormDataPart("password", password)
                    addFormDataPart("registrationDate", firstLaunchDate)
                    addFormDataPart("deviceId", openUdid)
                    ava?.let {
                        addPart(
                                MultipartBody.Part.createFormData("uploadedfile", "ava.jpg",
                                        RequestBody.create("image/jpg".toMediaType(), it)))
                    }
                }.build()
                // awaitResult suspends until the call finishes. Its outcome, success or failure,
                // is then mapped by check.
                check(ApiService.api.signUp(body).awaitResult())
            }
        }

        suspend fun restorePassword(email: String): WaterResult<BaseResponse> = withDefaultContext {
            // The email value is sent under the "login" key.
            val body = FormBody.Builder().apply {
                add("login", email)
            }.build()
            check(ApiService.api.restorePassword(body).awaitResult())
        }

        suspend fun signIn(email: String, password: String, registrationDate: String): WaterResult<AccountResponse> =
                withDefaultContext { signInBlock(email, password, registrationDate) }

        suspend fun signInWithSocial(registrationDate: String,
                                     provider: String, access_token: String, email: String?, isNeedPassword: Boolean, password: String): WaterResult<AccountResponse> =
                withDefaultContext {
                        signInWithSocialBlock(registrationDate, provider, access_token, email, isNeedPassword, password) }
    }


    object Friends {

        /**
         * Signals failure by throwing, not by returning a value. With status "error", a non-blank
         * error string becomes the message and a blank one gives the generic text. Any status
         * other than "error" or "ok" also throws, for example {"status":"pending"}. org.json's
         * getString throws a JSONException when "status" is missing, or when "error" is missing on
         * an error status.
         */
        internal fun checkError(responseString: String) {
            val resp = JSONObject(responseString)
            if (resp.getString("status") == "error") {
                if (resp.getString("error").isNotBlank()) {
                    throw WaterException(resp.getString("error"))
                } else {
                    throw WaterException(MWApplication.requireInstance().getString(R.string.Error))
                }
            } else if (resp.getString("status") != "ok") {
                throw WaterException(MWApplication.requireInstance().getString(R.string.Error))
            }
        }

        /**
         * The caller builds and passes the finished request body; no fields are added here.
         */
        suspend fun getFriendsStatistics(requestBody: RequestBody): WaterResult<List<FriendsStatistic>> =
                withDefaultContext { getFriendsStatisticsBlock(requestBody) }

    }

    /**
     * Friend-list, search and friendship calls. Each one needs the session token and the acting
     * user's id.
     */
    object Social {
        suspend fun getFriendsList(token: String, ownerId: String): WaterResult<FriendsResponse> =
                withDefaultContext { getFriendsListBlock(token, ownerId) }

        suspend fun getFriendRequestsList(token: String, ownerId: String): WaterResult<FriendsResponse> =
                withDefaultContext { getFriendRequestsListBlock(token, ownerId) }

        /**
         * Unlike its siblings, this returns CallResult<ResponseBody> and skips check, so callers must
         * handle failures themselves.
         */
        suspend fun getUserProfile(userId: String?, statFrom: String, token: String, accId: String): CallResult<ResponseBody> =
                withDefaultContext { getUserProfileBlock(userId, statFrom, token, accId) }

        suspend fun findFriends(query: String, token: String, userId: String): WaterResult<FriendsResponse> =
                withDefaultContext { findFriendsBlock(query, token, userId) }

        /**
         * The helper takes its arguments in a different order than this method: token and userId
         * come before provider and access_token.
         */
        suspend fun findFriendsFromSocial(provider: String, access_token: String, token: String, userId: String): WaterResult<FriendsResponse> =
                withDefaultContext { findFriendsFromSocialBlock(token, userId, provider, access_token) }

        suspend fun addFriend(userId: String, token: String, ownerId: String): WaterResult<BaseResponse> =
                withDefaultContext { addFriendBlock(userId, token, ownerId) }

        suspend fun removeFriend(userId: String, token: String, ownerId: String): WaterResult<BaseResponse> =
                withDefaultContext { removeFriendBlock(userId, token, ownerId) }
    }

    object Weight {

        /**
         * The arguments are reordered for the helper, with userId and token first and the
         * serialized weights last. The same applies to syncWeights.
         */
        suspend fun deleteWeights(weights: String, userId: String, token: String): WaterResult<BaseResponse> =
                withDefaultContext { deleteWeightsBlock(userId, token, weights) }


        suspend fun syncWeights(weights: String, userId: String, token: String): WaterResult<BaseResponse> =
                withDefaultContext { syncWeightsBlock(userId, token, weights) }
    }

    /**
     * Upload and download calls for synchronisation. Drinks, order and awards arrive as strings
     * that are already serialized and are passed on unchanged.
     */
    object Sync {
        suspend fun getUpdates(token: String, userId: String): WaterResult<GetUpdatesResponse> =
                withDefaultContext { getUpdatesBlock(token, userId) }

        suspend fun sendDrinks(drinks: String, token: String, userId: String): WaterResult<SyncDrinksResponse> =
                withDefaultContext { sendDrinksBlock(drinks, token, userId) }

        suspend fun sendDeletedDrinks(drinks: String, token: String, userId: String): WaterResult<SyncDrinksResponse> =
                withDefaultContext { sendDeletedDrinksBlock(drinks, token, userId) }

        suspend fun syncUserData(
                goal: Float, token: String, userId: String): WaterResult<SyncDrinksResponse> =
                withDefaultContext {
                        syncUserDataBlock(goal, token, userId)
                }

        /**
         * Passes the millilitre and ounce volume lists as two separate JSONArray values.
         */
        suspend fun syncDefaultVolumes(
                volumesMl: JSONArray,
                volumesOz: JSONArray,
                token: String,
                userId: String): WaterResult<SyncDrinksResponse> =
                withDefaultContext {
                        syncDefaultVolumesBlock(volumesMl, volumesOz, token, userId)
                }

        suspend fun syncViewedTips(token: String, userId: String): WaterResult<SyncDrinksResponse> =
                withDefaultContext {
                        syncViewedTipsBlock(token, userId)
                }

        suspend fun syncUnlockedTips(
                token: String, userId: String): WaterResult<SyncDrinksResponse> =
                withDefaultContext {
                        syncUnlockedTipsBlock(token, userId)
                }

        suspend fun syncDrinksOrder(drinksOrderString: String, token: String, userId: String): WaterResult<SyncDrinksResponse> =
                withDefaultContext {
                        syncDrinksOrderBlock(drinksOrderString, token, userId)
                }

        suspend fun syncAwards(achievementString: String, token: String, userId: String): WaterResult<SyncDrinksResponse> =
                withDefaultContext {
                        syncAwardsBlock(achievementString, token, userId)
                }


        suspend fun syncShareCount(token: String, userId: String): WaterResult<SyncDrinksResponse> =
                withDefaultContext {
                        syncShareCountBlock(token, userId)
                }
    }

    object Profile {
        /**
         * ava may be null; it is handed to the helper as the last argument.
         */
        suspend fun updateAvatar(ava: ByteArray?, token: String, userId: String): WaterResult<AccountResponse> =
                withDefaultContext {
                        updateAvatarBlock(token, userId, ava)
                }

        suspend fun changePassword(old: String, newPassword: String, token: String, userId: String): WaterResult<AccountResponse> =
                withDefaultContext {
                        changePasswordBlock(old, newPassword, token, userId)
                }

        /**
         * The name is moved to the last position in the helper call, after token and userId.
         */
        suspend fun updateAccountData(email: String, login: String, name: String, token: String, userId: String): WaterResult<AccountResponse> =
                withDefaultContext {
                        updateAccountDataBlock(email, login, token, userId, name)
                }
    }

    object Other {
        /**
         * Returns a bare Long rather than a WaterResult, so the caller gets no error wrapper from
         * this method.
         */
        suspend fun getInAppCheckDelay(): Long =
                withDefaultContext { getInAppCheckDelayBlock() }
    }


    object Checkout {
        /**
         * Passes the product sku and purchase token through for checking and returns the checked
         * BaseResponse.
         */
        suspend fun checkPurchase(sku: String, purchaseToken: String): WaterResult<BaseResponse> =
                withDefaultContext { checkPurchaseBlock(sku, purchaseToken) }
    }
}
