// Stand-in for Realm (its native engine cannot run on the JVM): a query over the rows of one model
// class of the in-memory store. Conditions are joined by AND; sorts apply in the order given.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final InMemoryStore.ModelClass model;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private final List<Comparator<Object>> sorts = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.model = InMemoryStore.ModelClass.of(clazz);
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        // Only a field of the queried class itself is found, so a dotted path through a link
        // throws IllegalArgumentException here, unlike Realm, which follows the link.
        Field field = model.field(fieldName);
        conditions.add(row -> test.test(model.get(field, row)));
        return this;
    }

    private static boolean same(Object value, Object expected) {
        if (value instanceof Number && expected instanceof Number) return compare(value, expected) == 0;
        return Objects.equals(value, expected);
    }

    /** Numbers compare by value whatever their boxed types; null comes first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            boolean whole = !(a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double);
            return whole ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return where(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return where(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return where(fieldName, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return where(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return where(fieldName, v -> Arrays.stream(values).anyMatch(value -> same(v, value)));
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = model.field(fieldName);
        Comparator<Object> order = (a, b) -> compare(model.get(field, a), model.get(field, b));
        sorts.add(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return this;
    }

    /** Live results: they run the query again after the store changes. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, new RealmQuery<>(this));
    }

    public RealmResults<E> findAllAsync() {
        // The query runs at once and the results are filled before this returns, unlike Realm,
        // which loads them in the background and fills them later.
        return findAll();
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    public Number max(String fieldName) {
        Field field = model.field(fieldName);
        Object max = null;
        for (E row : run()) {
            Object value = model.get(field, row);
            if (value != null && (max == null || compare(value, max) > 0)) max = value;
        }
        return (Number) max;
    }

    private RealmQuery(RealmQuery<E> query) {
        this(query.realm, query.clazz);
        conditions.addAll(query.conditions);
        sorts.addAll(query.sorts);
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> rows = new ArrayList<>();
        for (Object row : realm.store.rows(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) rows.add((E) row);
        }
        if (!sorts.isEmpty()) rows.sort(sorts.stream().reduce(Comparator::thenComparing).get());
        return rows;
    }
}
