// Stand-in for Realm (its native engine cannot run on the JVM): the schema a migration edits.
package io.realm;

public final class DynamicRealm {
    private final RealmSchema schema;

    public DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
