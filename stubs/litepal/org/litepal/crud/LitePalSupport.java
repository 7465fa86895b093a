/*
 * Stand-in for LitePal's model base class (see LitePal.java). A model read from the database
 * keeps its row id, so save() updates that row; a new one is inserted.
 */
package org.litepal.crud;

import android.content.ContentValues;

import java.lang.reflect.Field;

import org.litepal.LitePal;

public class LitePalSupport {
    private transient long baseObjId;

    public void assignId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        synchronized (LitePal.class) {
            String table = getClass().getSimpleName();
            if (baseObjId > 0) {
                LitePal.table(getClass()).update(table, values(true), "id=?", new String[]{"" + baseObjId});
            } else {
                baseObjId = LitePal.table(getClass()).insert(table, null, values(true));
            }
            return baseObjId > 0;
        }
    }

    /** Sets the fields that this object holds (those not null) on every row the conditions match. */
    public int updateAll(String... conditions) {
        synchronized (LitePal.class) {
            return LitePal.table(getClass()).update(getClass().getSimpleName(), values(false),
                    LitePal.clause(conditions), LitePal.arguments(conditions));
        }
    }

    private ContentValues values(boolean withNulls) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                String value = (String) field.get(this);
                if (value != null || withNulls) values.put(field.getName(), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
