// Stand-in for Realm (its native engine cannot run on the JVM): sort order of a query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
