package app.notification.influence.model

/** Channel an outcome was influenced through. */
enum class ChannelType {
    NOTIFICATION
}
