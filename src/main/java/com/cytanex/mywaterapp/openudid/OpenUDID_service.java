/*
 * Bound service that answers any binder transaction with the string stored under "openudid" in
 * private preferences.
 */
package com.cytanex.mywaterapp.openudid;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class OpenUDID_service extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                SharedPreferences preferences = getSharedPreferences("openudid_prefs", MODE_PRIVATE);
                // The transaction code is ignored; the first int of the request is echoed back,
                // followed by the stored string, or null if none is saved.
                reply.writeInt(data.readInt());
                reply.writeString(preferences.getString("openudid", null));
                return true;
            }
        };
    }
}
