/*
 * Runs at maximum thread priority, building a NOT EXISTS clause over the notification table and
 * executing it through an SqliteWrapper while holding the database lock.
 */
package app.notification

import app.notification.influence.model.ChannelType

class NotificationOutcomeTask(val owner: DatabaseProvider): Runnable {

  override fun run() {
    Thread.currentThread().priority = Thread.MAX_PRIORITY
    val database = owner.databaseSource.open()
    val lock = database.lock

    synchronized(lock) {
      val sqlBuilder = StringBuilder()
      // The subquery matches notification rows whose notification_id equals channel_influence_id
      // when channel_type is the lowercased NOTIFICATION name.
      sqlBuilder.append("NOT EXISTS(")
      .append("SELECT NULL ")
      .append("FROM ").append("notification").append(" n ")
      .append("WHERE")
      .append(" n.").append("notification_id")
      .append(" = ").append("channel_influence_id")
      .append(" AND ").append("channel_type")
      .append(" = \"").append(ChannelType.NOTIFICATION.toString().lowercase())
      .append("\"")
      .append(")");

      val sql = sqlBuilder.toString()

      val stmt = lock.wrapper as SqliteWrapper
      stmt.execute("cached_unique_outcome", sql, null)
    }
  }

}
