package com.seltera.beaconforce.domain.models

import java.util.Date

/**
 * A pillar monitor shown in the tips list: the pillar values when it started and when it ended.
 */
class Monitor : MessageType() {
    var startValues: Map<String, Any?> = emptyMap()
    var endValues: Map<String, Any?> = emptyMap()
    var startDate: Date? = null
}
