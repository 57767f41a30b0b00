// Stand-in for Realm (io.realm): an in-memory object store. Realm.init starts a fresh empty store,
// every instance works on that one store, and nothing is written to disk. A closed instance refuses
// further use, as Realm's does.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Map<Class<?>, List<RealmObject>> tables;
    // Bumped on every change, so live results know when to run their query again.
    private static int version;

    private boolean closed;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        // Each call starts an empty store, while Realm's init keeps the data already on disk.
        tables = new HashMap<>();
        version++;
    }

    public static synchronized Realm getDefaultInstance() {
        if (tables == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        return new Realm();
    }

    public void beginTransaction() {
        checkOpen();
    }

    public void commitTransaction() {
        changed();
    }

    /**
     * Works with or without an open transaction, where Realm throws outside one; the object is in
     * the store at once, before any commit.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        synchronized (Realm.class) {
            table(clazz).add(object);
        }
        changed();
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    static synchronized List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    static synchronized void remove(RealmObject object) {
        List<RealmObject> table = table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                break;
            }
        }
        version++;
    }

    static synchronized void changed() {
        version++;
    }

    static synchronized int version() {
        return version;
    }
}
