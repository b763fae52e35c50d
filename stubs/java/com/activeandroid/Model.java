/*
 * Stand-in for ActiveAndroid's Model (com.michaelpardo:activeandroid), not served as a usable jar.
 * save() inserts the object's @Column fields as a new row of its @Table.
 */
package com.activeandroid;

import android.content.ContentValues;

import java.lang.reflect.Field;

public abstract class Model {

    public void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : Tables.columns(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(Tables.columnName(field));
                } else if (Tables.isInteger(field)) {
                    values.put(Tables.columnName(field), (Integer) value);
                } else {
                    values.put(Tables.columnName(field), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Tables.open(getClass()).insertOrThrow(Tables.name(getClass()), null, values);
    }
}
