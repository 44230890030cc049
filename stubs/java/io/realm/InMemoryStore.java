// Stand-in for Realm (its native engine cannot run on the JVM): the in-memory database behind one
// RealmConfiguration. Rows are the model objects themselves, so an object handed out is live.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Data lives only in Java lists and maps for as long as this object does. Realm keeps rows in a
 * native file and hands out generated proxy objects instead.
 */
final class InMemoryStore {
    final RealmConfiguration configuration;
    final ReentrantLock writeLock = new ReentrantLock();
    final List<Runnable> commitListeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    volatile long version;
    boolean seeded;

    InMemoryStore(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    synchronized List<Object> rows(Class<?> clazz) {
        List<Object> rows = tables.get(clazz);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    /** Stores a copy of an unmanaged object (or updates the row with its primary key) and returns the row. */
    synchronized Object copyIn(Object object, boolean update) {
        return copyIn(object, update, new IdentityHashMap<>());
    }

    private Object copyIn(Object object, boolean update, Map<Object, Object> done) {
        if (((RealmObject) object).store == this) return object;
        Object row = done.get(object);
        if (row != null) return row;
        ModelClass model = ModelClass.of(object.getClass());
        List<Object> table = tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
        // Asking for an update on a class with no primary key field just adds a new row here,
        // whereas Realm's copyToRealmOrUpdate throws IllegalArgumentException for such a class.
        if (model.primaryKey != null) {
            Object key = model.get(model.primaryKey, object);
            for (Object existing : table) {
                if (java.util.Objects.equals(model.get(model.primaryKey, existing), key)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                    row = existing;
                }
            }
        }
        if (row == null) {
            row = model.newInstance();
            table.add(row);
            ((RealmObject) row).store = this;
        }
        done.put(object, row);
        for (Field field : model.fields) {
            model.set(field, row, copyValue(model.get(field, object), value -> copyIn(value, update, done)));
        }
        version++;
        return row;
    }

    synchronized void delete(Object row) {
        List<Object> table = tables.get(row.getClass());
        if (table != null && ((RealmObject) row).store == this) {
            ((RealmObject) row).store = null;
            table.removeIf(each -> each == row);
            version++;
        }
    }

    synchronized void deleteAll(Class<?> clazz) {
        for (Object row : rows(clazz)) delete(row);
    }

    synchronized void deleteAll() {
        for (Class<?> clazz : new ArrayList<>(tables.keySet())) deleteAll(clazz);
    }

    /** A copy detached from the store, links and lists included. */
    static Object copyOut(Object object, Map<Object, Object> done) {
        Object copy = done.get(object);
        if (copy != null) return copy;
        ModelClass model = ModelClass.of(object.getClass());
        copy = model.newInstance();
        done.put(object, copy);
        for (Field field : model.fields) {
            model.set(field, copy, copyValue(model.get(field, object), value -> copyOut(value, done)));
        }
        return copy;
    }

    private static Object copyValue(Object value, java.util.function.UnaryOperator<Object> copyModel) {
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) list.add(copyValue(item, copyModel));
            return list;
        }
        return value instanceof RealmModel ? copyModel.apply(value) : value;
    }

    /** The persisted fields of a model class: all instance fields but static, transient, final and @Ignore ones. */
    static final class ModelClass {
        private static final Map<Class<?>, ModelClass> CACHE = new ConcurrentHashMap<>();
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new LinkedHashMap<>();
        Field primaryKey;
        private final Constructor<?> constructor;

        static ModelClass of(Class<?> clazz) {
            return CACHE.computeIfAbsent(clazz, ModelClass::new);
        }

        private ModelClass(Class<?> clazz) {
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || Modifier.isFinal(modifiers)
                            || field.isSynthetic() || field.isAnnotationPresent(Ignore.class)) continue;
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) primaryKey = field;
                }
            }
            try {
                // Any constructor without arguments is accepted, private ones included, whereas
                // Realm's annotation processor requires a public no-argument constructor.
                constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(clazz + " needs a constructor without arguments", e);
            }
        }

        Field field(String name) {
            Field field = byName.get(name);
            if (field == null) throw new IllegalArgumentException("Invalid field name: '" + name + "'");
            return field;
        }

        Object newInstance() {
            try {
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
