// Stand-in for Realm (its native engine cannot run on the JVM): attributes of a field added by a
// migration.
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
