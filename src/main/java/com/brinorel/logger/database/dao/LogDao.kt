/*
 * Room access to the logs table: inserts, exact-match list lookups, row update and delete by
 * primary key, and a full wipe.
 */
package com.brinorel.logger.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.brinorel.logger.database.model.LogEntry

@Dao
interface LogDao {

    /**
     * These are not suspend functions, so each call blocks, and Room rejects them on the main
     * thread unless the database builder allows it.
     */
    @Insert
    fun insert(entry: LogEntry)

    @Query("SELECT * FROM logs where parameterData = :parameterData")
    fun findByParameterData(parameterData: String): List<LogEntry>

    @Query("SELECT * FROM logs where type = :type")
    fun findByType(type: String): List<LogEntry>

    @Query("SELECT * FROM logs where type = :tag")
    fun findByTag(tag: String): List<LogEntry>

    @Insert
    fun insertAll(entries: List<LogEntry>)

    @Delete
    fun delete(entry: LogEntry)

    @Update
    fun update(entry: LogEntry)

    @Query("DELETE FROM logs")
    fun clear()
}
