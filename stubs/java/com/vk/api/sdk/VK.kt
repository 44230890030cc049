// Stand-in for the newer VK SDK (VK ID sign-in), which no registry serves. Plain: nothing on this
// device answers VK's sign-in, so the sign-in screen it asks for never signs the user in and every
// result is a failure.
package com.vk.api.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.vk.api.sdk.auth.VKAuthenticationResult
import com.vk.api.sdk.auth.VKScope

object VK {

    fun getVKAuthActivityResultContract(): ActivityResultContract<Collection<VKScope>, VKAuthenticationResult> =
        AuthContract()

    private class AuthContract : ActivityResultContract<Collection<VKScope>, VKAuthenticationResult>() {

        override fun createIntent(context: Context, input: Collection<VKScope>): Intent =
            Intent(Intent.ACTION_VIEW, Uri.parse("vkauthorize://authorize"))
                .putExtra("scope", input.joinToString(",") { it.name.lowercase() })

        override fun parseResult(resultCode: Int, intent: Intent?): VKAuthenticationResult =
            VKAuthenticationResult.Failed(
                IllegalStateException(if (resultCode == Activity.RESULT_CANCELED) "cancelled" else "not signed in")
            )
    }
}
