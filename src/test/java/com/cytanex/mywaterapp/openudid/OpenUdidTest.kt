/*
 * Checks that OpenUdid keeps one id across repeated initialize calls and that the OpenUDID_service
 * binder returns that id. The test drives the binder by hand: it calls transact with code 1 and a
 * parcel holding one int. It then reads the reply in order, expecting the int echoed first and the
 * id string after it.
 */
package com.cytanex.mywaterapp.openudid

import android.content.Intent
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OpenUdidTest {
    @Test
    fun deviceIdIsCreatedOnceAndServedByTheOpenUdidService() {
        val app = RuntimeEnvironment.getApplication()
        OpenUdid.initialize(app)
        val id = OpenUdid.getOpenUdid()
        assertTrue(OpenUdid.isInitialized())
        assertNotNull(id)
        // A later start (the activities initialize it again) keeps the stored id.
        OpenUdid.initialize(app)
        assertEquals(id, OpenUdid.getOpenUdid())

        val binder = Robolectric.setupService(OpenUDID_service::class.java).onBind(Intent())
        // The int written here must come back first in the reply, ahead of the id.
        val data = Parcel.obtain().apply { writeInt(42) }
        val reply = Parcel.obtain()
        binder.transact(1, data, reply, 0)
        assertEquals(42, reply.readInt())
        assertEquals(id, reply.readString())
    }
}
