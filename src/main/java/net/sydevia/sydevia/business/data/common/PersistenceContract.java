/*
 * Schema constants shared by implementing the interface: DbHelper takes the database name, version
 * and city-table statement from here.
 */
package net.sydevia.sydevia.business.data.common;

/**
 * 封装SQLite数据库的表结构
 */
public  interface PersistenceContract {

    String COMMA_SEP = ",";
    String TEXT_TYPE = " TEXT";
    String INTEGER_TYPE = " INTEGER";
    String BOOLEAN_TYPE = " INTEGER";
    String TABLE_NAME_CITY = "city";
    String CITY_COLUMN_ID = "code";
    String CITY_COLUMN_NAME = "name";
    String CITY_COLUMN_SIMPLE_NAME = "simple_name";

    /**
     * Concatenates to CREATE TABLE city (code TEXT PRIMARY KEY,name TEXT,simple_name TEXT ), so
     * each city code can be stored only once.
     */
    String SQL_CREATE_CITY_TABLE =
            "CREATE TABLE " + TABLE_NAME_CITY + " (" +
                    CITY_COLUMN_ID + TEXT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    CITY_COLUMN_NAME + TEXT_TYPE + COMMA_SEP +
                    CITY_COLUMN_SIMPLE_NAME + TEXT_TYPE + " )";

    String DATABASE_NAME = "fengniao_data.db";
    int DATABASE_VERSION = 1;
}
