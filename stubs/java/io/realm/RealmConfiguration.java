// Stand-in for Realm (its native engine cannot run on the JVM): a configuration owns one in-memory
// store, which lives as long as the process keeps the configuration.
package io.realm;

public final class RealmConfiguration {
    final long schemaVersion;
    final RealmMigration migration;
    final Realm.Transaction initialData;
    final InMemoryStore store = new InMemoryStore(this);

    private RealmConfiguration(Builder builder) {
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        initialData = builder.initialData;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;
        private Realm.Transaction initialData;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /** Kept for a stored database of an older version; a new in-memory store never needs it. */
        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /** Written in one transaction when the store is first opened. */
        public Builder initialData(Realm.Transaction transaction) {
            this.initialData = transaction;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
