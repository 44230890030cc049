/*
 * Uploads a new avatar as a multipart form holding the token, the user id and the OpenUdid device
 * id, plus the image bytes when present. The reply is checked by ApiRouter.check and returned as
 * an AccountResponse result. A missing OpenUdid gives an Error and no upload.
 */
package com.cytanex.mywaterapp.api

import com.cytanex.mywaterapp.api.responses.water.AccountResponse
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.exceptions.WaterException
import coroutines.call.await.result.awaitResult
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun updateAvatarBlock(
        token: String,
        userId: String,
        ava: ByteArray?
): WaterResult<AccountResponse> {
        val deviceId = if (OpenUdid.isInitialized()) OpenUdid.getOpenUdid() else null
        deviceId?.let {
                val multipartBuilder = MultipartBody.Builder().run {
                        setType(MultipartBody.FORM)
                        addFormDataPart("token", token)
                        addFormDataPart("userId", userId)
                        addFormDataPart("deviceId", it)
                        // When ava is null the request still goes out, carrying only the three
                        // text fields.
                        if (ava != null) {
                                val body = RequestBody.create("image/jpg".toMediaTypeOrNull(), ava)
                                // The bytes are sent in the "uploadedfile" part with file name
                                // "ava.jpg" and media type "image/jpg".
                                addPart(MultipartBody.Part.createFormData("uploadedfile", "ava.jpg", body))
                        }
                        build()
                }
                val response = ApiService.api.updateAvatar(multipartBuilder).awaitResult()
                return ApiRouter.check<AccountResponse>(response)
        } ?: return WaterResult.Error(WaterException("Not init OpenUDID"))
}
