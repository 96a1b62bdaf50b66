/*
 * Creates the logger's Room database, stored in the file native_logger.db, and hands out its DAO.
 * Each createLogDatabase call builds a new database instance.
 */
package com.brinorel.logger.wiring

import android.content.Context
import androidx.room.Room
import com.brinorel.logger.database.LogDatabase
import com.brinorel.logger.database.dao.LogDao

class LogWiringModule {

    fun createLogDatabase(context: Context): LogDatabase {
        return Room.databaseBuilder(context, LogDatabase::class.java, "native_logger.db").build()
    }

    fun provideLogDao(database: LogDatabase): LogDao {
        return database.logDao()
    }

}
