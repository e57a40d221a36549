/*
 * Keeps a local SQLite database with three tables: a users table whose columns hold mileage,
 * prices, fuel quantity and amounts, and bike and scooter tables of trips that share one all-text
 * column layout. Trips are written by addBikeItinerary and addScooterItinerary, which copy an
 * ItineraryBean's fields into a ContentValues row. They are read back by getBikeItinerary and
 * getScooterItinerary, which rebuild beans in ascending id order, and deleteItinerary removes one
 * row by id. Every public method opens the database through the helper and closes it before
 * returning, so no connection is held between calls.
 */
package com.fenrizo.gaoqing.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.fenrizo.gaoqing.ui.main.model.ItineraryBean

/**
 * SQLiteOpenHelper does not open the file in the constructor; onCreate or onUpgrade runs on the
 * first writableDatabase or readableDatabase access after construction.
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    private var TAG = "DatabaseHelper"
    /**
     * Plain CREATE TABLE without IF NOT EXISTS, run only from onCreate; executing it against an
     * existing users table throws SQLiteException. The REAL and TEXT columns are NOT NULL, so an
     * insert that leaves any of them out fails, while is_it_full and is_caution_light are nullable
     * INTEGER columns.
     */
    private val CREATE_USERS_TABLE = "CREATE TABLE $TABLE_USERS (\n" +
            "    $COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            "    $COLUMN_TIME TEXT NOT NULL,\n" +
            "    $COLUMN_TOTAL_MILEAGE REAL NOT NULL,\n" +
            "    $COLUMN_SHOW_UNIT_PRICE REAL NOT NULL,\n" +
            "    $COLUMN_FUEL_QUANTITY REAL NOT NULL,\n" +
            "    $COLUMN_SHOW_AMOUNT REAL NOT NULL,\n" +
            "    $COLUMN_FACT_UNIT_PRICE REAL NOT NULL,\n" +
            "    $COLUMN_DISCOUNT_AMOUNT REAL NOT NULL,\n" +
            "    $COLUMN_FACT_AMOUNT REAL NOT NULL,\n" +
            "    $COLUMN_IS_IT_FULL INTEGER,\n" +
            "    $COLUMN_IS_CAUTION_LIGHT INTEGER,\n" +
            "    $COLUMN_ROZ TEXT NOT NULL,\n" +
            "    $COLUMN_GAS_STATION TEXT NOT NULL\n" +
            ")"

    companion object {
        private const val DATABASE_NAME = "users.db"
        /**
         * When the stored version is lower than this, SQLiteOpenHelper calls onUpgrade with both
         * numbers on the next open; onCreate runs only when the file does not exist yet.
         */
        private const val DATABASE_VERSION = 3

        const val TABLE_USERS = "users"
        const val COLUMN_ID = "id"
        const val COLUMN_TIME = "time"
        const val COLUMN_TOTAL_MILEAGE = "total_mileage"
        const val COLUMN_SHOW_UNIT_PRICE = "show_unit_price"
        const val COLUMN_FUEL_QUANTITY = "fuel_quantity"
        const val COLUMN_SHOW_AMOUNT = "show_amount"
        const val COLUMN_FACT_UNIT_PRICE = "fact_unit_price"
        const val COLUMN_DISCOUNT_AMOUNT = "discount_amount"
        const val COLUMN_FACT_AMOUNT = "fact_amount"
        const val COLUMN_IS_IT_FULL = "is_it_full"
        const val COLUMN_IS_CAUTION_LIGHT = "is_caution_light"
        const val COLUMN_ROZ = "roz"
        const val COLUMN_GAS_STATION = "gas_station"

        /**
         * These names are identical to the BIKE_ ones, so both tables share one column layout and
         * both readers can fill the same ItineraryBean.
         */
        const val SCOOTER_ID = "id"
        const val SCOOTER_NAME = "name"
        const val SCOOTER_TIME = "time"
        const val SCOOTER_START_TIME = "start_time"
        const val SCOOTER_END_TIME = "end_time"
        const val SCOOTER_DATE = "date"
        const val SCOOTER_START_ADDRESS = "start_address"
        const val SCOOTER_END_ADDRESS = "end_address"
        const val SCOOTER_DISTANCE = "distance"
        const val SCOOTER_MAX_SPEED = "max_speed"
        const val SCOOTER_AVERAGE_SPEED = "average_speed"

        const val BIKE_ID = "id"
        const val BIKE_NAME = "name"
        const val BIKE_TIME = "time"
        const val BIKE_START_TIME = "start_time"
        const val BIKE_END_TIME = "end_time"
        const val BIKE_DATE = "date"
        const val BIKE_START_ADDRESS = "start_address"
        const val BIKE_END_ADDRESS = "end_address"
        const val BIKE_DISTANCE = "distance"
        const val BIKE_MAX_SPEED = "max_speed"
        const val BIKE_AVERAGE_SPEED = "average_speed"


        /**
         * deleteItinerary chooses between these two through its isBike flag.
         */
        const val TABLE_BIKE = "bike"
        const val TABLE_SCOOTER = "scooter"


    }

    /**
     * IF NOT EXISTS lets this statement run from both onCreate and onUpgrade without failing when
     * the table is already there. Every trip column, distance and speeds included, is TEXT and is
     * read back with getString.
     */
    private val CREATE_BIKE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_BIKE (\n" +
            "    $BIKE_ID INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            "    $BIKE_NAME TEXT,\n" +
            "    $BIKE_TIME TEXT,\n" +
            "    $BIKE_START_TIME TEXT,\n" +
            "    $BIKE_END_TIME TEXT,\n" +
            "    $BIKE_DATE TEXT,\n" +
            "    $BIKE_START_ADDRESS TEXT,\n" +
            "    $BIKE_END_ADDRESS TEXT,\n" +
            "    $BIKE_DISTANCE TEXT,\n" +
            "    $BIKE_MAX_SPEED TEXT,\n" +
            "    $BIKE_AVERAGE_SPEED TEXT\n" +
            ")"

    /**
     * Same layout as the bike table, column for column, so one bean type fits rows from either
     * table.
     */
    private val CREATE_SCOOTER_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_SCOOTER (\n" +
            "    $SCOOTER_ID INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            "    $SCOOTER_NAME TEXT,\n" +
            "    $SCOOTER_TIME TEXT,\n" +
            "    $SCOOTER_START_TIME TEXT,\n" +
            "    $SCOOTER_END_TIME TEXT,\n" +
            "    $SCOOTER_DATE TEXT,\n" +
            "    $SCOOTER_START_ADDRESS TEXT,\n" +
            "    $SCOOTER_END_ADDRESS TEXT,\n" +
            "    $SCOOTER_DISTANCE TEXT,\n" +
            "    $SCOOTER_MAX_SPEED TEXT,\n" +
            "    $SCOOTER_AVERAGE_SPEED TEXT\n" +
            ")"

    /**
     * Runs once, when the database file is first created, and builds all three tables inside the
     * transaction SQLiteOpenHelper opens around onCreate.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_USERS_TABLE)
        db.execSQL(CREATE_BIKE_TABLE)
        db.execSQL(CREATE_SCOOTER_TABLE)
    }

    /**
     * Only a database at version 1 gets new tables here: bike and scooter are added and the users
     * table and its rows stay as they were. Example: stored version 1 and DATABASE_VERSION 3 give
     * oldVersion 1 < 2, so both statements run; from version 2 no statement runs and only the
     * stored version number changes.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // 旧版本小于 2 时创建 bike 和 scooter 表
        if (oldVersion < 2) {
            db.execSQL(CREATE_BIKE_TABLE)
            db.execSQL(CREATE_SCOOTER_TABLE)
        }


    }

    /**
     * Writes one bike row and returns the row id from SQLiteDatabase.insert, which reports a
     * failed insert as -1 instead of throwing. The bean's own id is not copied, so AUTOINCREMENT
     * assigns an id larger than any this table has used before.
     */
    fun addBikeItinerary(bean: ItineraryBean): Long {
        val db = this.writableDatabase
        val values = ContentValues().apply {
            put(BIKE_NAME, bean.name)
            put(BIKE_TIME, bean.time)
            put(BIKE_START_TIME, bean.start_time)
            put(BIKE_END_TIME, bean.end_time)
            put(BIKE_DATE, bean.date)
            put(BIKE_START_ADDRESS, bean.start_address)
            put(BIKE_END_ADDRESS, bean.end_address)
            put(BIKE_DISTANCE, bean.distance)
            put(BIKE_MAX_SPEED, bean.max_speed)
            put(BIKE_AVERAGE_SPEED, bean.average_speed)
        }

        val id = db.insert(TABLE_BIKE, null, values)
        // After closing, the next call reopens the database through the helper.
        db.close()
        return id
    }


    /**
     * Same steps as addBikeItinerary but into the scooter table, whose ids count separately from
     * the bike table's.
     */
    fun addScooterItinerary(bean: ItineraryBean): Long {
        val db = this.writableDatabase
        val values = ContentValues().apply {
            put(SCOOTER_NAME, bean.name)
            put(SCOOTER_TIME, bean.time)
            put(SCOOTER_START_TIME, bean.start_time)
            put(SCOOTER_END_TIME, bean.end_time)
            put(SCOOTER_DATE, bean.date)
            put(SCOOTER_START_ADDRESS, bean.start_address)
            put(SCOOTER_END_ADDRESS, bean.end_address)
            put(SCOOTER_DISTANCE, bean.distance)
            put(SCOOTER_MAX_SPEED, bean.max_speed)
            put(SCOOTER_AVERAGE_SPEED, bean.average_speed)
        }

        val id = db.insert(TABLE_SCOOTER, null, values)
        db.close()
        return id
    }


    /**
     * Reads every scooter row into a new list; an empty table gives an empty list because
     * moveToFirst returns false. Each field is found by column name with getColumnIndexOrThrow,
     * which throws IllegalArgumentException for a missing column, and getString returns null for a
     * NULL cell.
     */
    fun getScooterItinerary(): List<ItineraryBean> {
        val itineraries = mutableListOf<ItineraryBean>()
        val db = this.readableDatabase

        val cursor: Cursor = db.query(
            TABLE_SCOOTER,  // 表名
            null,           // 查询的列（null表示所有列）
            null,           // WHERE子句
            null,           // WHERE子句的参数
            null,           // GROUP BY
            null,           // HAVING
            "$SCOOTER_ID ASC" // ORDER BY 按id升序排序
        )
        // moveToFirst followed by a do/while on moveToNext visits each row once and skips the loop
        // entirely for zero rows.
        if (cursor.moveToFirst()) {
            do {
                val item = ItineraryBean()
                // id is read with getLong because it is the INTEGER primary key; the other columns
                // are TEXT.
                item.id = cursor.getLong(cursor.getColumnIndexOrThrow(SCOOTER_ID))
                item.name = cursor.getString(cursor.getColumnIndexOrThrow(SCOOTER_NAME))
                item.time = cursor.getString(cursor.getColumnIndexOrThrow(SCOOTER_TIME))
                item.start_time = cursor.getString(cursor.getColumnIndexOrThrow(SCOOTER_START_TIME))
                item.end_time = cursor.getString(cursor.getColumnIndexOrThrow(SCOOTER_END_TIME))
                item.date = cursor.getString(cursor.getColumnIndexOrThrow(SCOOTER_DATE))
                item.start_address = cursor.getString(cursor.getColumnIndexOrThrow(SCOOTER_START_ADDRESS))
                item.end_address = cursor.getString(cursor.getColumnIndexOrThrow(SCOOTER_END_ADDRESS))
                item.distance = cursor.getString(cursor.getColumnIndexOrThrow(SCOOTER_DISTANCE))
                item.max_speed = cursor.getString(cursor.getColumnIndexOrThrow(SCOOTER_MAX_SPEED))
                item.average_speed = cursor.getString(cursor.getColumnIndexOrThrow(SCOOTER_AVERAGE_SPEED))
                itineraries.add(item)
            } while (cursor.moveToNext())
        }
        // The cursor is closed before the database that produced it.
        cursor.close()

        db.close()
        return itineraries
    }


    /**
     * Same steps as getScooterItinerary over the bike table, with results in ascending bike id
     * order.
     */
    fun getBikeItinerary(): List<ItineraryBean> {
        val itineraries = mutableListOf<ItineraryBean>()
        val db = this.readableDatabase

        val cursor: Cursor = db.query(
            TABLE_BIKE,  // 表名
            null,           // 查询的列（null表示所有列）
            null,           // WHERE子句
            null,           // WHERE子句的参数
            null,           // GROUP BY
            null,           // HAVING
            "$BIKE_ID ASC" // ORDER BY 按id升序排序
        )
        if (cursor.moveToFirst()) {
            do {
                val item = ItineraryBean()
                item.id = cursor.getLong(cursor.getColumnIndexOrThrow(BIKE_ID))
                item.name = cursor.getString(cursor.getColumnIndexOrThrow(BIKE_NAME))
                item.time = cursor.getString(cursor.getColumnIndexOrThrow(BIKE_TIME))
                item.start_time = cursor.getString(cursor.getColumnIndexOrThrow(BIKE_START_TIME))
                item.end_time = cursor.getString(cursor.getColumnIndexOrThrow(BIKE_END_TIME))
                item.date = cursor.getString(cursor.getColumnIndexOrThrow(BIKE_DATE))
                item.start_address = cursor.getString(cursor.getColumnIndexOrThrow(BIKE_START_ADDRESS))
                item.end_address = cursor.getString(cursor.getColumnIndexOrThrow(BIKE_END_ADDRESS))
                item.distance = cursor.getString(cursor.getColumnIndexOrThrow(BIKE_DISTANCE))
                item.max_speed = cursor.getString(cursor.getColumnIndexOrThrow(BIKE_MAX_SPEED))
                item.average_speed = cursor.getString(cursor.getColumnIndexOrThrow(BIKE_AVERAGE_SPEED))
                itineraries.add(item)
            } while (cursor.moveToNext())
        }
        cursor.close()

        db.close()
        return itineraries
    }


    /**
     * Each table numbers its ids separately, so one id can exist in both tables; the caller names
     * the table the row came from. Returns the deleted row count.
     */
    fun deleteItinerary(id: Long, isBike: Boolean): Int {
        val db = writableDatabase
        try {
            // SCOOTER_ID and BIKE_ID are both "id", so one where clause fits either table, and the
            // id goes in as a bound argument rather than into the SQL text. An id not present
            // deletes nothing and returns 0.
            return db.delete(if (isBike) TABLE_BIKE else TABLE_SCOOTER, "$SCOOTER_ID = ?", arrayOf(id.toString()))
        } finally {
            // finally closes the database even when delete throws.
            db.close()
        }
    }

}
