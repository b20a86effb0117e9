package app.notification

/** Owner of the notification outcome database that NotificationOutcomeTask cleans up. */
interface DatabaseProvider {
    val databaseSource: Source

    interface Source {
        fun open(): Database
    }

    /** An open database; work on it is serialised on lock. */
    class Database(val lock: Lock)

    class Lock(val wrapper: SqliteWrapper)
}
