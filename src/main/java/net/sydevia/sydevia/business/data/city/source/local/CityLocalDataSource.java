/*
 * Reads and writes the local city table through DbHelper. queryCityMap turns each row into a City
 * keyed by name, and updateCityList replaces the whole table inside a single transaction. Both
 * methods close the helper when they finish, so each call opens the database again.
 */
package net.sydevia.sydevia.business.data.city.source.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import net.sydevia.sydevia.app.component.ActivityTracker;
import net.sydevia.sydevia.business.data.city.City;
import net.sydevia.sydevia.business.data.common.DbHelper;
import net.sydevia.sydevia.business.data.common.PersistenceContract;
import net.sydevia.sydevia.fnframe.tools.AppLogger;

public class CityLocalDataSource implements PersistenceContract {


    /**
     * Taken from the tracker when the object is created, which happens in the CityRepository
     * constructor.
     */
    Context mContext = ActivityTracker.getInstance().getAppContext();
    DbHelper dbHelper = new DbHelper(mContext);


    ///////////////查询  begin////////////////////////////////////////////
    private Cursor queryTheCursor() {
        // Opens a writable handle even though only a read follows; the caller must close the
        // cursor.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM city", null);
        return cursor;
    }

    /**
     * 从city表中所有城市
     * key ---> cityName  value----> City
     */
    public void queryCityMap(Map map) {
        Cursor cursor = queryTheCursor();

        while (cursor.moveToNext()) {

            /**
             * code
             */
            String code = cursor.getString(0);
            /**
             * 城市名
             */
            String name = cursor.getString(1);
            /**
             * simpleName
             */
            String simpleName = cursor.getString(2);

            City city = new City(code, name, simpleName);
            // Rows sharing a name collapse to the last one read, and the map keeps the order in
            // which names were first inserted.
            map.put(city.getName(), city);
        }
        cursor.close();
        dbHelper.close();
    }
    /////////////////////查询 end//////////////////////////////////////

    ///////////////更新    开始/////////////////////////////////
    public void updateCityList(List<City> cities) {
        // A null list leaves the table untouched, while an empty list clears it.
        if (cities == null) return;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        AppLogger.debug("DB --> updateCityList");
        database.beginTransaction();

        try {
            // The delete is committed only together with the inserts; if any statement throws,
            // endTransaction rolls everything back and the old rows survive.
            database.execSQL("DELETE from city");
            for (City city : cities) {
                // Cities lacking a code, name or short name are skipped rather than stored, so
                // such cities are absent on the next local read.
                if (TextUtils.isEmpty(city.getCode())) {
                    continue;
                }

                if (TextUtils.isEmpty(city.getName())) {
                    continue;
                }
                if (TextUtils.isEmpty(city.getSimpleName())) {
                    continue;
                }

                String inserSql = "INSERT INTO city ( " +
                        "code,name,simple_name ) " +
                        "VALUES ( ? , ? , ? ) ";
                database.execSQL(inserSql, new Object[]{city.getCode(), city.getName(), city.getSimpleName()});
            }


            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            dbHelper.close();
        }
    }
    ////////////////更新  结束/////////////////////////////////


}
