/*
 * Builds a tag definition from a document map, reading its name, type and attribute map, then
 * choosing a display name and value list. When the map has a "locale" section, the device
 * language's entry is used, with "en" as the fallback. Without that section, an "option" tag uses
 * its plain "values" list, and each value maps to itself. The whole value list is filled once,
 * during construction.
 */
package com.seltera.beaconforce.domain.models

import java.util.Locale

class Tags(docId: String, map: Map<String, Any?>?) {
    var id = docId
    lateinit var name: String
    lateinit var type: String
    var attributes = mutableMapOf<String, Any>()
    var values = arrayListOf<String>()
    var valuesMap = mutableMapOf<String, String>()

    /**
     * Name and type are assigned only when the map is non-null and non-empty. A name or type that
     * is missing or not a String becomes "". The locale step runs last, so a localized name can
     * replace the plain one.
     */
    init {
        if (!map.isNullOrEmpty()) {
            val localeId = Locale.getDefault().language
            name = if (map["name"] is String) map["name"] as String else ""
            type = if (map["type"] is String) map["type"] as String else ""
            val attributesMap = map["attributes"] as? MutableMap<String, Any>
            if (!attributesMap.isNullOrEmpty()) {
                attributes.putAll(attributesMap)
            }
            getValuesByLocale(map, localeId)
        }
    }


    private fun getDisplay(Id: String): String {
        return  valuesMap[Id] ?: ""
    }


    private fun getValuesByLocale(map: Map<String, Any?>, localeId: String) {
        if (map.containsKey("locale")){
            val locales = map["locale"] as? MutableMap<String, Any?> ?: return
            // For example, on an Italian device "it" is tried first, then "en". If neither entry
            // is a map, the name and values keep what was already set.
            val locale =  locales[localeId] as? MutableMap<String, Any?> ?: locales["en"] as? MutableMap<String, Any?>
            locale?.let { loc ->
                name = loc["name"] as? String ?: name
                // When the chosen locale has no values map, the method returns here, keeping only
                // the localized name.
                loc["values"] as? MutableMap<String, Any?> ?: return
                // The list holds the map's values in the map's iteration order, while valuesMap
                // keeps the original keys.
                values = (loc["values"] as MutableMap<String, String>).toList().map {       //supporto alla lingua straniera
                    it.second
                } as ArrayList<String>
                valuesMap = loc["values"] as? MutableMap<String, String>? ?: mutableMapOf()
            }
        }else if (type==TYPE_OPTION){
            values = map["values"] as? ArrayList<String> ?: arrayListOf()
            val valuesMapN = mutableMapOf<String, String>()
            values.forEach { valuesMapN[it] = it }
            valuesMap = valuesMapN
        }
    }


    companion object{

        const val TYPE_OPEN = "open"
        const val TYPE_OPTION = "option"

        const val ATTRIBUTES_REQUIRED = "required"
        const val ATTRIBUTES_EDITABLE = "editable"
    }
}
