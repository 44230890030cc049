/*
 * Returns the file that f_2.L0 resolves for the context and for the file name given at
 * construction, on each call.
 */
package com.unity3d.services.core.di

import android.content.Context
import java.io.File
import k3.f_2

internal class ByteStringDataStoreFileProvider(private val context: Context, private val dataStoreFileName: String) : () -> File {
    override fun invoke(): File = f_2.L0(context, dataStoreFileName)
}
