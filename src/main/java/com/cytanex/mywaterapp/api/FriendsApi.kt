package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.FriendsResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.data.entity.User
import kotlinx.coroutines.runBlocking
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The friend searches of ApiRouter.Social as RxJava Observables, for the Java screens: each runs
 * its call when subscribed, off the main thread, and emits the users found or the call's error.
 */
object FriendsApi {

    @JvmStatic
    fun searchByLogin(login: String, token: String?, userId: String): Observable<List<User>> =
        users { ApiRouter.Social.findFriends(login, token.orEmpty(), userId) }

    /**
     * The secret (Twitter's) is not sent: the backend takes the provider's access token only.
     */
    @JvmStatic
    fun searchSocial(provider: String, accessToken: String, secret: String?, token: String?, userId: String): Observable<List<User>> =
        users { ApiRouter.Social.findFriendsFromSocial(provider, accessToken, token.orEmpty(), userId) }

    private fun users(call: suspend () -> WaterResult<FriendsResponse>): Observable<List<User>> =
        Observable.fromCallable<List<User>> {
            when (val result = runBlocking { call() }) {
                is WaterResult.Success -> result.data.users
                is WaterResult.Error -> throw result.exception
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
