/*
 * Declares the app's own server endpoints as a Retrofit interface, grouped into auth, friends,
 * drinks and weights calls. Every method except the update-delay check posts a caller-built
 * RequestBody and returns an unexecuted Call, which runs only when the caller invokes execute or
 * enqueue. Each leading-slash path resolves against the host of the Retrofit base URL, dropping
 * any path the base URL has. Typed responses are deserialized by the converter the Retrofit
 * instance was built with.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.FriendsResponse
import com.cytanex.mywaterapp.api.responses.water.GetUpdatesResponse
import com.cytanex.mywaterapp.api.responses.water.InAppCheckDelayResponse
import com.cytanex.mywaterapp.api.responses.water.SyncDrinksResponse
import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface WaterApi {
    // ==AUTH==
    @POST("/login.php")
    fun login(@Body body: RequestBody): Call<AccountResponse>

    @POST("/socialAuth.php")
    fun socialLogin(@Body body: RequestBody): Call<AccountResponse>

    @POST("/attachSocialAccount.php")
    fun attachSocialAccount(@Body body: RequestBody): Call<BaseResponse>

    @POST("/register.php")
    fun signUp(@Body body: RequestBody): Call<AccountResponse>

    @POST("/mail/restorePassword.php")
    fun restorePassword(@Body body: RequestBody): Call<BaseResponse>

    @POST("/updateAva.php")
    fun updateAvatar(@Body body: RequestBody): Call<AccountResponse>

    @POST("/updateUser.php")
    fun updateAccountData(@Body body: RequestBody): Call<AccountResponse>

    /**
     * Posts to the same endpoint as updateAccountData, so the server can only tell the two apart
     * by the fields the caller puts in the body.
     */
    @POST("/updateUser.php")
    fun changePassword(@Body body: RequestBody): Call<AccountResponse>

    // ==FRIENDS==
    @POST("/searchUsers.php")
    fun findFriends(@Body body: RequestBody): Call<FriendsResponse>

    @POST("/searchSocialFriends.php")
    fun findFriendsFromSocial(@Body body: RequestBody): Call<FriendsResponse>

    @POST("/getFriendsRequests.php")
    fun getFriendRequestsList(@Body body: RequestBody): Call<FriendsResponse>

    @POST("/getFriends.php")
    fun getFriendsList(@Body body: RequestBody): Call<FriendsResponse>

    /**
     * Returns the raw ResponseBody, so the caller must parse it and close it; getUserProfile below
     * works the same way.
     */
    @POST("/getStatistics.php")
    fun getFriendsStatistics(@Body body: RequestBody): Call<ResponseBody>

    @POST("/getProfile.php")
    fun getUserProfile(@Body body: RequestBody): Call<ResponseBody>

    @POST("/addFriend.php")
    fun addFriend(@Body body: RequestBody): Call<BaseResponse>

    @POST("/deleteFriend.php")
    fun removeFriend(@Body body: RequestBody): Call<BaseResponse>

    // ==DRINKS==
    @POST("/addDrink.php")
    fun sendDrinks(@Body body: RequestBody): Call<SyncDrinksResponse>

    @POST("/deleteDrink.php")
    fun sendDeletedDrinks(@Body body: RequestBody): Call<SyncDrinksResponse>

    @POST("/getNewUpdates.php")
    fun getUpdates(@Body body: RequestBody): Call<GetUpdatesResponse>

    /**
     * The sync methods from here down share one endpoint and one response type; only the body
     * contents differ between them.
     */
    @POST("/updateUser.php")
    fun syncDrinksOrder(@Body body: RequestBody): Call<SyncDrinksResponse>

    @POST("/updateUser.php")
    fun syncDefaultVolumes(@Body body: RequestBody): Call<SyncDrinksResponse>

    @POST("/updateUser.php")
    fun syncAwards(@Body body: RequestBody): Call<SyncDrinksResponse>

    @POST("/updateUser.php")
    fun syncShareCount(@Body body: RequestBody): Call<SyncDrinksResponse>

    @POST("/updateUser.php")
    fun syncViewedTips(@Body body: RequestBody): Call<SyncDrinksResponse>

    @POST("/updateUser.php")
    fun syncUnlockedTips(@Body body: RequestBody): Call<SyncDrinksResponse>

    @POST("/updateUser.php")
    fun syncUserData(@Body body: RequestBody): Call<SyncDrinksResponse>

    @POST("/activateSubscription.php")
    fun checkPurchase(@Body body: RequestBody): Call<BaseResponse>

    /**
     * Takes no body and sends a plain GET to this exact path.
     */
    @GET("/anroidCheckUpateConfig.php")
    fun getInAppUpdateCheckDelay(): Call<InAppCheckDelayResponse>

    // ==WEIGHTS==
    @POST("/addWeight.php")
    fun addWeights(@Body body: RequestBody): Call<BaseResponse>

    @POST("/deleteWeight.php")
    fun deleteWeights(@Body body: RequestBody): Call<BaseResponse>
}
