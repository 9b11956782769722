// Stand-in for LitePal (org.litepal.crud): base class of stored models; save() inserts the row or updates it by its id.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {
    private transient long baseObjId;

    /** Called by LitePal when the object is read from its row. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        SQLiteDatabase db = LitePal.db(getClass());
        String table = "\"" + getClass().getSimpleName() + "\"";
        if (baseObjId > 0 && db.update(table, LitePal.toValues(this), LitePal.ID + " = ?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, LitePal.toValues(this));
        if (id > 0) baseObjId = id;
        return id > 0;
    }
}
