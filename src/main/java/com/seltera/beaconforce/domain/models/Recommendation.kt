/*
 * Builds a recommendation from a map in which most text fields are maps keyed by language code.
 * Each is resolved once, at construction, to the device language or else English. type and level
 * are plain strings copied as they are. Tips are localized one level higher: the language selects
 * a map that holds a text string and an items list. Absent or wrongly typed fields stay empty.
 */
package com.seltera.beaconforce.domain.models

import java.util.Locale

class Recommendation(data: Map<String,Any?>?) {
    var action: String = ""
    var award: String = ""
    var definition: String = ""
    var high: String = ""
    var low: String = ""
    var tipText: String = ""
    var tipItems: ArrayList<String> = arrayListOf()
    var title: String = ""
    var type: String = ""
    var level: String = ""

    init {
        val lang = Locale.getDefault().language
        if(data!=null) {
            val action = (data["action"] as? Map<String,Any?>)
            val award = (data["award"] as? Map<String,Any?>)
            val definition = (data["definition"] as? Map<String,Any?>)
            val high = (data["high"] as? Map<String,Any?>)
            val low = (data["low"] as? Map<String,Any?>)
            val title = (data["title"] as? Map<String,Any?>)
            val tips = (data["tips"] as? Map<String,Any?>)
            val type = (data["type"] as? String)
            val level = (data["level"] as? String)

            if(action!=null){
                // Each present map must hold a String under the device language or under "en".
                this.action = if(action.containsKey(lang)) action[lang] as String else action["en"] as String
            }
            if(award!=null){
                this.award = if(award.containsKey(lang)) award[lang] as String else award["en"] as String
            }
            if(definition!=null){
                this.definition = if(definition.containsKey(lang)) definition[lang] as String else definition["en"] as String
            }
            if(high!=null){
                this.high = if(high.containsKey(lang)) high[lang] as String else high["en"] as String
            }
            if(low!=null){
                this.low = if(low.containsKey(lang)) low[lang] as String else low["en"] as String
            }
            if(title!=null){
                this.title = if(title.containsKey(lang)) title[lang] as String else title["en"] as String
            }
            if (type != null) {
                this.type = type
            }
            if (level != null) {
                this.level = level
            }
            if(tips!=null){
                // With lang "fr" and tips {"en":{...}}, the English tip map is used. If the
                // selected value is not a map, both tip fields keep their defaults.
                val selectedTip = if(tips.containsKey(lang)) tips[lang] else tips["en"]
                val tipData = selectedTip as? Map<String,Any?>
                if(tipData!=null){
                    this.tipText = (tipData["text"] as? String) ?: ""
                    // The cast checks only that the value is an ArrayList, because generics are
                    // erased. The element type is checked only when an item is read as a String.
                    val items = tipData["items"] as? ArrayList<String>
                    this.tipItems = items ?: arrayListOf()
                    print("count = ${tipItems.size}")
                }
            }
        }
    }
}
