// Stand-in for the GreenDaoUpgradeHelper library's MigrationHelper (not served): a working greenDAO
// migration that keeps each listed table's rows across a schema version bump. Each table is copied
// to a temporary table, all tables are dropped and created again through the listener, and the
// columns that the old and new tables share are copied back.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
            Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> kept = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            Cursor cursor = db.rawQuery(
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[] {table});
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            cursor.close();
            if (exists) {
                db.execSQL("DROP TABLE IF EXISTS " + quote(table + "_TEMP"));
                db.execSQL("CREATE TEMPORARY TABLE " + quote(table + "_TEMP")
                        + " AS SELECT * FROM " + quote(table));
                kept.add(table);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : kept) {
            String temp = table + "_TEMP";
            List<String> oldColumns = new ArrayList<>();
            Cursor old = db.rawQuery("PRAGMA table_info(" + quote(temp) + ")", null);
            while (old.moveToNext()) {
                oldColumns.add(old.getString(old.getColumnIndexOrThrow("name")));
            }
            old.close();
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            Cursor now = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            while (now.moveToNext()) {
                String column = now.getString(now.getColumnIndexOrThrow("name"));
                String value;
                if (oldColumns.contains(column)) {
                    value = quote(column);
                } else if (now.getInt(now.getColumnIndexOrThrow("notnull")) == 1
                        && now.isNull(now.getColumnIndexOrThrow("dflt_value"))) {
                    // A new NOT NULL column (a primitive field) gets its type's zero.
                    String type = now.getString(now.getColumnIndexOrThrow("type"));
                    value = type.contains("TEXT") ? "''" : "0";
                } else {
                    continue;
                }
                into.append(into.length() == 0 ? "" : ", ").append(quote(column));
                select.append(select.length() == 0 ? "" : ", ").append(value);
            }
            now.close();
            if (into.length() > 0) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + into + ") SELECT " + select
                        + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
