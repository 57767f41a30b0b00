// Stand-in for Realm's RealmResults (io.realm): a live list. After each change to the store it
// runs its query again, so it always holds the rows that match now.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private int version;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        refresh();
    }

    private List<E> refresh() {
        int now = Realm.version();
        if (rows == null || version != now) {
            rows = query.rows();
            version = now;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return refresh().get(index);
    }

    @Override
    public int size() {
        return refresh().size();
    }
}
