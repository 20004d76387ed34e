/*
 * Persists events in SQLite: addEvent inserts a serialized payload, getEvents returns every row
 * with the oldest id first, and removeEvents deletes rows by id. Any change of schema version
 * drops all stored events.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Stored events, one row each, with the payload serialized to bytes.
 */
internal class EventStorage(context: Context) : SQLiteOpenHelper(context, "stack_analytics_events.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, payload BLOB NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS events")
        onCreate(db)
    }

    fun addEvent(payload: Map<String, Any>) {
        writableDatabase.insert("events", null, ContentValues().apply { put("payload", SerializationUtils.serialize(payload)) })
    }

    /**
     * The list is sized from cursor.count and calls moveToNext once per element, so each element
     * reads the next row in id order.
     */
    fun getEvents(): List<StackEvent> =
        readableDatabase.query("events", arrayOf("id", "payload"), null, null, null, null, "id").use { cursor ->
            List(cursor.count) {
                cursor.moveToNext()
                StackEvent(cursor.getLong(0), SerializationUtils.deserialize(cursor.getBlob(1)))
            }
        }

    fun removeEvents(ids: List<Long>) {
        // Builds one placeholder per id: ids [4, 7] give "id IN (?, ?)" with the arguments "4" and
        // "7".
        writableDatabase.delete("events", "id IN (${ids.joinToString { "?" }})", ids.map { it.toString() }.toTypedArray())
    }
}
