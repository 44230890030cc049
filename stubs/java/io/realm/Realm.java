// Stand-in for Realm (its native engine cannot run on the JVM): a handle on the in-memory store of a
// RealmConfiguration. Like Realm, one instance per thread and configuration is reference counted,
// writes need a transaction, and objects handed out are live rows.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Realm implements Closeable {
    private static final ThreadLocal<Map<RealmConfiguration, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async");
        thread.setDaemon(true);
        return thread;
    });
    private static RealmConfiguration defaultConfiguration;

    final InMemoryStore store;
    private int references = 1;
    private boolean inTransaction;

    Realm(InMemoryStore store) {
        this.store = store;
    }

    /**
     * The context is ignored, as there are no database files to place, while Realm uses it to find
     * the app's files.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(configuration);
    }

    /** The thread's open instance for the configuration; the store's initial data is written on its first opening. */
    public static Realm getInstance(RealmConfiguration configuration) {
        Map<RealmConfiguration, Realm> open = OPEN.get();
        Realm realm = open.get(configuration);
        if (realm != null) {
            realm.references++;
            return realm;
        }
        realm = new Realm(configuration.store);
        open.put(configuration, realm);
        synchronized (configuration.store) {
            if (configuration.store.seeded) return realm;
            configuration.store.seeded = true;
        }
        if (configuration.initialData != null) realm.executeTransaction(configuration.initialData);
        return realm;
    }

    @Override
    public void close() {
        // The closing thread is not checked here, unlike Realm, which throws IllegalStateException
        // when an instance is closed from a thread other than the one that opened it.
        if (references == 0 || --references > 0) return;
        if (inTransaction) cancelTransaction();
        if (OPEN.get().get(store.configuration) == this) OPEN.get().remove(store.configuration);
    }

    public boolean isClosed() {
        return references == 0;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        store.writeLock.lock();
        inTransaction = true;
        store.version++;
    }

    public void commitTransaction() {
        endTransaction();
        for (Runnable listener : store.commitListeners) listener.run();
    }

    /** Ends the transaction; writes made in it are not undone. */
    public void cancelTransaction() {
        endTransaction();
    }

    private void endTransaction() {
        if (!inTransaction) throw new IllegalStateException("Not in a write transaction");
        inTransaction = false;
        store.version++;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        boolean executed = false;
        try {
            transaction.execute(this);
            executed = true;
        } finally {
            if (!executed && inTransaction) cancelTransaction();
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /** Runs the transaction on a background thread; the callbacks run on this thread's looper when it has one. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        // Nothing is returned to cancel the task with, unlike Realm, which returns a
        // RealmAsyncTask; a thread without a looper runs the callbacks on the background thread,
        // where Realm throws IllegalStateException when callbacks are given but cannot be
        // delivered.
        Looper looper = Looper.myLooper();
        RealmConfiguration configuration = store.configuration;
        ASYNC.execute(() -> {
            Runnable callback;
            try (Realm realm = getInstance(configuration)) {
                realm.executeTransaction(transaction);
                callback = onSuccess == null ? null : onSuccess::onSuccess;
            } catch (Throwable e) {
                callback = onError == null ? null : () -> onError.onError(e);
            }
            if (callback == null) return;
            if (looper != null) new Handler(looper).post(callback);
            else callback.run();
        });
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void insert(RealmModel object) {
        requireTransaction();
        store.copyIn(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) insert(object);
    }

    public void insertOrUpdate(RealmModel object) {
        requireTransaction();
        store.copyIn(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) insertOrUpdate(object);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        requireTransaction();
        return (E) store.copyIn(object, false);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        requireTransaction();
        return (E) store.copyIn(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> rows = new ArrayList<>();
        for (E object : objects) rows.add(copyToRealm(object));
        return rows;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> rows = new ArrayList<>();
        for (E object : objects) rows.add(copyToRealmOrUpdate(object));
        return rows;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        // An unmanaged object is copied like any other here, unlike Realm, which throws
        // IllegalArgumentException for objects it does not manage.
        return (E) InMemoryStore.copyOut(object, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add((E) InMemoryStore.copyOut(object, done));
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        requireTransaction();
        store.deleteAll(clazz);
    }

    public void deleteAll() {
        requireTransaction();
        store.deleteAll();
    }

    void requireTransaction() {
        if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
