/*
 * Monitor states; only the completed state is defined.
 */
package com.seltera.beaconforce.domain.models

enum class MonitorState {
    completed
}
