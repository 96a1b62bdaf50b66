/*
 * Logs table row: payload, type and mutable sync state.
 */
package com.brinorel.logger.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "logs")
class LogEntry (
    @PrimaryKey(autoGenerate = true) @ColumnInfo val id: Int = 0,
    @ColumnInfo val parameterData: String,
    @ColumnInfo val type: String,
    @ColumnInfo var synced: Boolean = false,
    @ColumnInfo var retryCount: Int = 0,
)
