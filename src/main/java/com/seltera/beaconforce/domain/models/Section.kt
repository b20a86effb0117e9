package com.seltera.beaconforce.domain.models

/**
 * A titled group of the insights list; imageIdx is the icon's string resource id.
 */
class Section(val name: String, val desc: String, val imageIdx: Int, val items: Array<out Any?>)
