package com.github.raldeto.permissive;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * A parcelable wrapper around {@link android.os.Messenger} that can also send live
 * {@link Activity} objects. Messaging is done via {@link Message} object.
 */
public class PermissiveMessenger implements Parcelable {
    private static final String TAG = PermissiveMessenger.class.getSimpleName();

    private static final boolean DEBUG = false;

    private final Messenger messenger;
    private final String permissions[];
    /**
     * Set once a request or finish message is delivered. From then on, sendRequest and sendFinish
     * both return false, so only one of them is ever delivered per instance. The flag is
     * parcelled, so copies keep it.
     */
    private boolean sent;

    PermissiveMessenger(Handler handler, String[] permissions) {
        this.messenger = new Messenger(handler);
        this.permissions = permissions;
    }

    /**
     * The read order must match writeToParcel: messenger, then the permissions array, then sent as
     * an int.
     */
    private PermissiveMessenger(Parcel in) {
        this.messenger = in.readParcelable(getClass().getClassLoader());
        this.permissions = in.createStringArray();
        this.sent = in.readInt() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the private Parcel constructor.
        parcel.writeParcelable(messenger, flags);
        parcel.writeStringArray(permissions);
        parcel.writeInt(sent ? 1 : 0);
    }

    public String[] getPermissions() {
        return permissions;
    }

    /**
     * Requests given permissions.
     * @return true if message was sent.
     */
    public synchronized boolean sendRequestDefault() {
        return sendRequest(false);
    }

    /**
     * Requests given permissions.
     * @param showRationale flag passed with the request
     * @return true if message was sent.
     */
    public synchronized boolean sendRequest(boolean showRationale) {
        // If the send throws RemoteException, sent stays false, so the call returns false and can
        // be retried.
        if (! sent) {
            try {
                Message m = Message.obtain();
                // The receiving handler tells message kinds apart by what: 4 is a request, 5 is
                // finish, 6 is a payload and 3 is an activity.
                m.what = 4;
                // The rationale flag travels in arg1 as 1 or 0.
                m.arg1 = showRationale ? 1 : 0;
                messenger.send(m);
                sent = true;
                return true;
            } catch (RemoteException e) {
            }
        }
        return false;
    }

    /**
     * Sends a 'finish' message.
     * @return true if message was sent.
     */
    public synchronized boolean sendFinish() {
        if (! sent) {
            try {
                Message m = Message.obtain();
                m.what = 5;
                messenger.send(m);
                sent = true;
                return true;
            } catch (RemoteException e) {
            }
        }
        return false;
    }

    /**
     * Sends the given payload object.
     * @param payload object sent with the message
     * @return true if message was sent.
     */
    public boolean sendPayload(d payload) {
        // This local shadows the field. sendPayload and sendActivity never read or set the
        // once-only flag, and any exception makes them return false.
        boolean sent = false;
        try {
            Message m = Message.obtain();
            m.what = 6;
            m.obj = payload;
            messenger.send(m);
            sent = true;
        } catch (Exception e) {
        }
        return sent;
    }

    /**
     * Sends a live {@link Activity} object.
     * @param activity activity to send
     * @return true if message was sent.
     */
    public boolean sendActivity(Activity activity) {
        boolean sent = false;
        try {
            Message m = Message.obtain();
            m.what = 3;
            // A live object in Message.obj only reaches a handler in the same process.
            m.obj = activity;
            messenger.send(m);
            sent = true;
        } catch (Exception e) {
        }
        return sent;
    }

    /**
     * Creates a new request for the permissions held by this messenger.
     * @return request object.
     */
    public e.b createRequest() {
        return new e.b(true, this.permissions);
    }

    public static final Parcelable.Creator<PermissiveMessenger> CREATOR
            = new Parcelable.Creator<PermissiveMessenger>() {
        @Override
        public PermissiveMessenger createFromParcel(Parcel parcel) {
            return new PermissiveMessenger(parcel);
        }

        @Override
        public PermissiveMessenger[] newArray(int i) {
            return new PermissiveMessenger[i];
        }
    };
}
