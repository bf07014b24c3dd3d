/*
 * Stand-in for Realm Java (io.realm), which ships only Android-ABI native libraries and cannot run
 * here. It keeps the app's objects in memory behind the calls the app makes: the default instance,
 * write transactions, copyToRealm and the equalTo queries. A new process starts with an empty store.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Realm {
    private static RealmConfiguration defaultConfiguration;
    private static final List<Object> objects = new ArrayList<>();
    private static Realm instance;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (objects) {
            objects.clear();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (instance == null) instance = new Realm();
        return instance;
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (objects) {
            transaction.execute(this);
        }
    }

    public <E> E copyToRealm(E object) {
        synchronized (objects) {
            if (!objects.contains(object)) objects.add(object);
        }
        return object;
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        List<E> found = new ArrayList<>();
        synchronized (objects) {
            for (Object o : objects) {
                if (type.isInstance(o)) found.add(type.cast(o));
            }
        }
        return new RealmQuery<>(found);
    }
}
