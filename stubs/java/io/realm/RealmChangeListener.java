// Stand-in for Realm (its native engine cannot run on the JVM): told of each commit to the store.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
