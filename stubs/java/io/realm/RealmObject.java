// Stand-in for Realm (its native engine cannot run on the JVM): base class of the models; an
// instance is managed while it is a row of an in-memory store.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient InMemoryStore store;

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static boolean isManaged(RealmModel object) {
        return ((RealmObject) object).store != null;
    }

    public static void deleteFromRealm(RealmModel object) {
        InMemoryStore store = ((RealmObject) object).store;
        if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        store.delete(object);
    }

    /** A handle on the store that holds the object. */
    public static Realm getRealm(RealmModel object) {
        InMemoryStore store = ((RealmObject) object).store;
        return store == null ? null : new Realm(store);
    }
}
