// Stand-in for Realm Java's io.realm.RealmQuery: conditions over the rows of one class, answered
// from the rows the Realm store holds when find/count runs.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Keeps the rows whose field holds exactly this value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        realm.checkOpen();
        List<E> result = new ArrayList<>();
        for (RealmObject row : realm.store.rows(clazz)) {
            boolean ok = true;
            for (int i = 0; i < fields.size() && ok; i++) {
                ok = RealmStore.equal(RealmStore.read(fields.get(i), row), values.get(i));
            }
            if (ok) {
                result.add((E) row);
            }
        }
        return result;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, matches());
    }

    /** The first matching row, or null when none matches. */
    public E findFirst() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return matches().size();
    }
}
