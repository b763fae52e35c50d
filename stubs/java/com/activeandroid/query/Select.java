/*
 * Stand-in for ActiveAndroid's Select query (com.michaelpardo:activeandroid), not served as a
 * usable jar: new Select().from(type).orderBy(clause).execute() reads every row of type's table
 * back as new objects, in the given order.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<T>(type);
    }

    public static class From<T extends Model> {

        private final Class<T> type;
        private String orderBy;

        private From(Class<T> type) {
            this.type = type;
        }

        public From<T> orderBy(String orderBy) {
            this.orderBy = orderBy;
            return this;
        }

        public List<T> execute() {
            List<Field> fields = Tables.columns(type);
            String[] names = new String[fields.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = Tables.columnName(fields.get(i));
            }
            List<T> rows = new ArrayList<T>();
            Cursor cursor = Tables.open(type).query(Tables.name(type), names, null, null, null, null, orderBy);
            try {
                while (cursor.moveToNext()) {
                    // Each row becomes a new object from the public no-argument constructor, with
                    // only its public @Column fields filled. ActiveAndroid also reads each row's
                    // Id into the model; this stub reads no id.
                    T row = type.getConstructor().newInstance();
                    for (int i = 0; i < names.length; i++) {
                        Field field = fields.get(i);
                        if (cursor.isNull(i)) {
                            continue;
                        }
                        if (Tables.isInteger(field)) {
                            field.set(row, cursor.getInt(i));
                        } else {
                            field.set(row, cursor.getString(i));
                        }
                    }
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            } finally {
                cursor.close();
            }
            return rows;
        }
    }
}
