/*
 * Builds one content item from a string-keyed map of field values, such as Firestore document
 * data, where dates may arrive as Firebase Timestamps. The constructor copies each recognised key
 * into a mutable field and leaves the field's default when the key is missing or holds another
 * type. Besides the single title and URLs, the item can carry maps keyed by language code. The
 * four getters pick a value from those maps for a requested language and fall back to a
 * default-language entry, then to the single field.
 */
package com.seltera.beaconforce.domain.models

import com.google.firebase.Timestamp
import java.util.Date

class Content(map:Map<String,Any>) {
    var title = ""
    var id = ""
    var type = ContentType.article
    /**
     * Only a Long value is copied, so an order stored as an Int or Double leaves this at 0.
     */
    var order = 0L
    var categoryId = ""
    var category = ""
    var tags = arrayOf<String>()
    var details = ""
    var url = ""
    var embedUrl = ""
    var thumbUrl = ""
    var lang = ""
    var startDate:Date? = null
    var endDate:Date? = null

    /**
     * These are keyed by language code and read only by the getters below; an empty map makes its
     * getter return the single-value field.
     */
    var titles:Map<String,String> = mapOf()
    var urls:Map<String,String> = mapOf()
    var thumbUrls:Map<String,String> = mapOf()
    var embedUrls:Map<String,String> = mapOf()

    /**
     * Accepts a Date or a Timestamp (converted with its toDate()); anything else, including null, gives null.
     */
    private fun convertDate(obj:Any?):Date? {
        var date = if (obj is Date) obj else if (obj is Timestamp) obj else null
        return date?.let {
            if (it is Date) return it
            else if (it is Timestamp) return it.toDate()
            else null
        }
    }

    init {
        // A non-empty type string that matches no ContentType constant makes valueOf throw, which
        // fails construction; an empty string keeps article.
        categoryId = map["categoryId"] as? String ?: ""
        (map["category"] as? String)?.let { category = it }
        (map["details"] as? String)?.let { details = it }
        (map["lang"] as? String)?.let { lang = it }
        (map["tags"] as? List<String>)?.let { tags = it.toTypedArray() }
        (map["thumbUrl"] as? String)?.let { thumbUrl = it }
        (map["title"] as? String)?.let { title = it }
        (map["type"] as? String)?.let { if (it != "") type = ContentType.valueOf(it) }
        (map["url"] as? String)?.let { url = it }
        (map["embedUrl"] as? String)?.let { embedUrl = it }
        (map["order"] as? Long)?.let { order = it }
        id = map["id"] as? String ?: ""

        titles = map["titles"] as? Map<String,String> ?: mapOf()
        urls = map["urls"] as? Map<String,String> ?: mapOf()
        thumbUrls = map["thumbUrls"] as? Map<String,String> ?: mapOf()
        embedUrls = map["embedUrls"] as? Map<String,String> ?: mapOf()

        // A missing key or a value that is neither Date nor Timestamp leaves the date null.
        this.startDate = convertDate(map["startDate"])
        this.endDate = convertDate(map["endDate"])

    }

    /**
     * The fallback code is the map's first key. With embedUrls {"en":"a","it":"b"}, "it" gives
     * "b", "fr" gives "a", and null also gives "a". With an empty map, the result is embedUrl.
     */
    fun getEmbedUrl(languageCode:String?):String {
        var str = embedUrl
        var code = ""
        if (!embedUrls.isNullOrEmpty()) {
            code = embedUrls.keys.first()
            str = embedUrls[code] ?: this.embedUrl
        }

        languageCode?.let {
            str = embedUrls[it] ?: embedUrls[code] ?: embedUrl
        }

        return str
    }

    fun getThumbUrl(languageCode:String?):String {
        var str = thumbUrl
        var code = ""
        if (!thumbUrls.isNullOrEmpty()) {
            code = thumbUrls.keys.first()
            str = thumbUrls[code] ?: thumbUrl
        }

        languageCode?.let {
            str = thumbUrls[it] ?: thumbUrls[code] ?: thumbUrl
        }

        return str
    }

    /**
     * Here the fallback code is defaultLanguage when it is given. With titles {"en":"Hi"} and
     * defaultLanguage "it", getTitle("fr") finds neither key and returns title.
     */
    fun getTitle(languageCode:String?, defaultLanguage: String = ""):String {
        var str = title
        var code = ""
        if (!titles.isNullOrEmpty()) {
            code = if (defaultLanguage.isEmpty()) titles.keys.first() else defaultLanguage
            str = titles[code] ?: title
        }

        languageCode?.let {
            str = titles[it] ?: titles[code] ?: title
        }

        return str
    }

    fun getUrl(languageCode:String?):String {
        var str = url
        var code = ""
        if (!urls.isNullOrEmpty()) {
            code = urls.keys.first()
            str = urls[code] ?: url
        }

        languageCode?.let {
            str = urls[it] ?: urls[code] ?: url
        }

        return str
    }
}
