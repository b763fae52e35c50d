/*
 * Part of the ActiveAndroid stand-in (no such class in the real library): maps a Model class to
 * its table, the name given by @Table, one column per @Column field (int/Integer as INTEGER,
 * anything else as TEXT), and makes the table on first use.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class Tables {

    private Tables() {
    }

    public static String name(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                fields.add(field);
            }
        }
        return fields;
    }

    public static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    public static boolean isInteger(Field field) {
        return field.getType() == int.class || field.getType() == Integer.class;
    }

    /**
     * The database of the latest ActiveAndroid.initialize, with the table of type made if missing.
     * The CREATE runs on every call: a table made inside a rolled back transaction goes too.
     */
    public static SQLiteDatabase open(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append('"').append(name(type)).append("\" (");
        String separator = "";
        for (Field field : columns(type)) {
            sql.append(separator).append('"').append(columnName(field)).append('"');
            sql.append(isInteger(field) ? " INTEGER" : " TEXT");
            separator = ", ";
        }
        sql.append(')');
        ActiveAndroid.database.execSQL(sql.toString());
        return ActiveAndroid.database;
    }
}
