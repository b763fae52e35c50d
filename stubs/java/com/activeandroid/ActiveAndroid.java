/*
 * Stand-in for ActiveAndroid's ActiveAndroid class (com.michaelpardo:activeandroid), not served as
 * a usable jar. It opens one SQLite file, "Application.db", and runs its transactions.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    // Replaced by every initialize call: each new Application gets its own handle.
    static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
    }

    public static void beginTransaction() {
        database.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public static void endTransaction() {
        database.endTransaction();
    }
}
