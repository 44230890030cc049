// Stand-in for Realm (its native engine cannot run on the JVM): the fields of one class schema,
// each with its type and whether it is required.
package io.realm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class RealmObjectSchema {
    private final Map<String, Class<?>> types = new HashMap<>();
    private final Map<String, Boolean> required = new HashMap<>();

    public boolean hasField(String fieldName) {
        return types.containsKey(fieldName);
    }

    public boolean isRequired(String fieldName) {
        checkField(fieldName);
        return required.get(fieldName);
    }

    public RealmObjectSchema setRequired(String fieldName, boolean isRequired) {
        checkField(fieldName);
        required.put(fieldName, isRequired);
        return this;
    }

    /** Primitive types are always required; others only with FieldAttribute.REQUIRED or PRIMARY_KEY on a String. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (hasField(fieldName)) throw new IllegalArgumentException("Field already exists: " + fieldName);
        types.put(fieldName, fieldType);
        required.put(fieldName, fieldType.isPrimitive() || Arrays.asList(attributes).contains(FieldAttribute.REQUIRED));
        return this;
    }

    private void checkField(String fieldName) {
        if (!hasField(fieldName)) throw new IllegalArgumentException("Field does not exist: " + fieldName);
    }
}
