// Stand-in for Realm (its native engine cannot run on the JVM): marks a class the store can hold.
package io.realm;

public interface RealmModel {
}
