// Stand-in for Realm's RealmObject (io.realm): the base of the stored models.
package io.realm;

public abstract class RealmObject {

    public final void deleteFromRealm() {
        // Needs no open transaction, unlike Realm.
        Realm.remove(this);
    }
}
