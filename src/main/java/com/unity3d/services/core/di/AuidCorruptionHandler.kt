/*
 * Maps a datastore CorruptionException to a fresh ByteStringStore whose data is an empty
 * ByteString; the exception's details are not used.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.CorruptionException
import com.google.protobuf.ByteString
import unnamed.ByteStringStoreOuterClass.ByteStringStore

internal object AuidCorruptionHandler : (CorruptionException) -> ByteStringStore {
    override fun invoke(ex: CorruptionException): ByteStringStore {
        return ByteStringStore.newBuilder().setData(ByteString.empty()).build()
    }
}
