// Stand-in for Realm (its native engine cannot run on the JVM): the live result list of a query,
// run again whenever the store has changed since it was last read.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version = -1;
    private final Map<RealmChangeListener<RealmResults<E>>, Runnable> listeners = new ConcurrentHashMap<>();

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        long current = realm.store.version;
        if (rows == null || current != version) {
            version = current;
            rows = query.run();
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the rows as they are now, so rows that a loop edits out of the query are still visited. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean deleteAllFromRealm() {
        realm.requireTransaction();
        List<E> current = new ArrayList<>(rows());
        for (E row : current) realm.store.delete(row);
        return !current.isEmpty();
    }

    /** The listener is called after each commit to the store, on the committing thread. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.put(listener, () -> listener.onChange(this));
        realm.store.commitListeners.add(listeners.get(listener));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Runnable runnable = listeners.remove(listener);
        if (runnable != null) realm.store.commitListeners.remove(runnable);
    }
}
