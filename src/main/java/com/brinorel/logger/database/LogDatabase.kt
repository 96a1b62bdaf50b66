/*
 * Declares the Room database with one LogEntry table at schema version 1 and schema export turned
 * off; its rows are reached through the LogDao returned by logDao.
 */
package com.brinorel.logger.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.brinorel.logger.database.dao.LogDao
import com.brinorel.logger.database.model.LogEntry

@Database(entities = [LogEntry::class], version = 1, exportSchema = false)
abstract class LogDatabase : RoomDatabase() {

    abstract fun logDao(): LogDao
}
