/*
 * Returns the file named auid.pb that f_2.L0 resolves for the given context, on each call.
 */
package com.unity3d.services.core.di

import android.content.Context
import java.io.File
import k3.f_2

internal class AuidDataStoreFileProvider(private val context: Context) : () -> File {
    override fun invoke(): File = f_2.L0(context, "auid.pb")
}
