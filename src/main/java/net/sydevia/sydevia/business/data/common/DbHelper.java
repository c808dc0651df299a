/*
 * Opens the app's SQLite database under the name and version from PersistenceContract and creates
 * the city table the first time the database file is made; later version changes leave stored data
 * untouched.
 */
package net.sydevia.sydevia.business.data.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 封装android数据库操作
 */

public class DbHelper extends SQLiteOpenHelper implements PersistenceContract {

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_CITY_TABLE);
    }

    // 升级与降级均不做处理
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
