package com.seltera.beaconforce.domain.models

import java.util.Date

/**
 * An entry of the tips list (FirestoreService.messageMap): a user recommendation or a monitor.
 */
open class MessageType {
    open var id: String = ""
    var date: Date = Date()
}
