/* Stand-in for Realm Java's query (io.realm): field-equality filters over the in-memory store. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RealmQuery<E> {
    private final List<E> results;

    RealmQuery(List<E> results) {
        this.results = results;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        results.removeIf(o -> !Objects.equals(read(o, fieldName), value));
        return this;
    }

    /**
     * Returns a snapshot copy, unlike Realm's findAll, which gives live RealmResults that update
     * as the store changes.
     */
    public List<E> findAll() {
        return new ArrayList<>(results);
    }

    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }

    private static Object read(Object o, String fieldName) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }
}
