// Stand-in for Realm (its native engine cannot run on the JVM): a list field of a model; the store
// keeps a copy of it with the row.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }
}
