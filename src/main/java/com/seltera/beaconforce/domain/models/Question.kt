/*
 * Builds a question model from a loosely typed map of document fields. It picks the question text
 * and each answer's text for the device language, falling back to English. A null map leaves every
 * property at its default, and the no-argument constructor relies on that.
 */
package com.seltera.beaconforce.domain.models

import java.util.Locale

class Question(docId: String, data: Map<String, Any?>?) {
    constructor() : this("", null)

    var id: String = ""
    var answerText: ArrayList<String> = arrayListOf()
    var answerItems: ArrayList<Map<String, Any>> = arrayListOf()
    var max: Map<String, Any> = emptyMap()
    var min: Map<String, Any> = emptyMap()
    var text: String = ""
    var textMap: Map<String, String> = emptyMap()
    var answerLanguageMap: ArrayList<Map<String,String>> = arrayListOf()

    var isInitital: Boolean = false
    var sourceId: Int = 0

    init {
        // The language is read once, so later locale changes don't affect an already built
        // question.
        val lang = Locale.getDefault().language
        if (data != null) {
            id = docId
            val answers: ArrayList<Map<String,Any>>?
            val max: Map<String, Any>?
            val min: Map<String, Any>?
            val sourceId: Long?
            val text = data["text"] as? Map<*, *>

            val initial = data["isInitial"] as? Boolean

            answers = data["answers"] as? ArrayList<Map<String,Any>>
            max = data["max"] as? Map<String, Any>
            min = data["min"] as? Map<String, Any>
            // Only a Long is accepted here; any other numeric type leaves sourceId at 0.
            sourceId = data["sourceId"] as? Long

            // Localized text, falling back to English
            val textLocalized = data["text"] as? Map<String,String>
            if(textLocalized!=null){
                textMap = textLocalized
                // With lang "de", {"en":"Hi","de":"Hallo"} gives "Hallo" and {"en":"Hi"} gives
                // "Hi"; the map must hold one of the two keys.
                val selectedText = if(textLocalized.containsKey(lang)) textLocalized[lang] else textLocalized["en"]
                this.text = selectedText as String
            }

            if (initial != null) this.isInitital = initial

            if (max != null) this.max = max

            if(min != null) this.min = min

            if(sourceId!=null) this.sourceId = sourceId.toInt()

            if (answers != null) {
                this.answerItems = answers
                for (answer in answers) {
                    // Answers without a text map are skipped, so answerText and answerLanguageMap
                    // can be shorter than answerItems and their indices need not match.
                    val localized = answer["text"] as? Map<String,String>
                    if(localized!=null) {
                        answerLanguageMap.add(localized)
                        val selectedAnswer = if(localized.containsKey(lang)) localized[lang] else localized["en"]
                        answerText.add(selectedAnswer as String)
                    }
                }
            }
        }
    }
}
