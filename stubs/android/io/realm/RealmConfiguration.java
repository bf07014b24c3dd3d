/*
 * Stand-in for Realm Java's configuration (io.realm): the settings the app gives, kept for the
 * in-memory store.
 */
package io.realm;

public final class RealmConfiguration {
    final String name;
    final boolean deleteIfMigrationNeeded;
    final boolean allowWritesOnUiThread;
    final boolean allowQueriesOnUiThread;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
        allowWritesOnUiThread = builder.allowWritesOnUiThread;
        allowQueriesOnUiThread = builder.allowQueriesOnUiThread;
    }

    /**
     * No Realm.init check, unlike Realm Java, whose Builder throws IllegalStateException when
     * Realm.init has not run.
     */
    public static final class Builder {
        private String name = "default.realm";
        private boolean deleteIfMigrationNeeded;
        private boolean allowWritesOnUiThread;
        private boolean allowQueriesOnUiThread;

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            allowWritesOnUiThread = allow;
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            allowQueriesOnUiThread = allow;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
