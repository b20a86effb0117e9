package app.notification

import android.database.sqlite.SQLiteDatabase

/** Runs statements of NotificationOutcomeTask on a SQLite database. */
class SqliteWrapper(private val db: SQLiteDatabase) {
    /** Deletes the rows of table that match where (with its arguments). */
    fun execute(table: String, where: String, args: Array<String>?): Int {
        return db.delete(table, where, args)
    }
}
