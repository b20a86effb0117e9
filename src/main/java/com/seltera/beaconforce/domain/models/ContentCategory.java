/*
 * Represents a content category built from a document id and an optional field map. The
 * constructor first installs defaults, then overwrites each field whose key is present with the
 * expected type, and wraps each entry of "content" in a Content. Per-language strings live in maps
 * keyed by language. getMessage(String) and getName(String) resolve them by trying the requested
 * language, then the first entry of availableLanguages, then a fallback, so both depend on
 * availableLanguages being filled. Getters return the stored lists and maps themselves, so a
 * caller that changes them changes this object.
 */
package com.seltera.beaconforce.domain.models;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContentCategory {

    /**
     * Sort key; it stays 0 unless the map holds a Long under "order".
     */
    private long order;

    public final long getOrder() {
        return this.order;
    }

    public final void setOrder(long order) {
        this.order = order;
    }

    @NotNull
    private String id;

    @NotNull
    public final String getId() {
        return this.id;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    @NotNull
    private String displayName;

    @NotNull
    public final String getDisplayName() {
        return this.displayName;
    }

    public final void setDisplayName(@NotNull String displayName) {
        Intrinsics.checkNotNullParameter(displayName, "<set-?>");
        this.displayName = displayName;
    }

    /**
     * Filled only in the constructor from the "content" list. The media list starts empty and is
     * changed only through setMedia.
     */
    @NotNull
    private ArrayList<Content> content;

    @NotNull
    public final ArrayList<Content> getContent() {
        return this.content;
    }

    public final void setContent(@NotNull ArrayList<Content> content) {
        Intrinsics.checkNotNullParameter(content, "<set-?>");
        this.content = content;
    }

    @NotNull
    private ContentCategoryType type;

    @NotNull
    public final ContentCategoryType getType() {
        return this.type;
    }

    public final void setType(@NotNull ContentCategoryType type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    @NotNull
    private ArrayList<Content> media;

    @NotNull
    public final ArrayList<Content> getMedia() {
        return this.media;
    }

    public final void setMedia(@NotNull ArrayList<Content> media) {
        Intrinsics.checkNotNullParameter(media, "<set-?>");
        this.media = media;
    }

    @NotNull
    private Map<String, String> message;

    @NotNull
    public final Map<String, String> getMessage() {
        return this.message;
    }

    public final void setMessage(@NotNull Map<String, String> message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    /**
     * Returns "" for a null lang. Otherwise it looks up lang, then the first available language,
     * and returns "" if neither has an entry. Example: with message {"en":"Hi"} and
     * availableLanguages ["en","es"], lang "es" gives "Hi"; with availableLanguages empty, the
     * same call gives "".
     */
    @NotNull
    public final String getMessage(@Nullable String lang) {
        String defaultLanguageDecode = "";
        if (lang != null) {
            // idioma por defecto
            String defaultLang = CollectionsKt.firstOrNull(this.availableLanguages);

            String lmsg = this.message.get(lang);

            if (lmsg == null) {
                lmsg = defaultLang != null ? this.message.get(defaultLang) : null;
                if (lmsg == null) {
                    return defaultLanguageDecode;
                }
            }

            defaultLanguageDecode = lmsg;
        }

        return defaultLanguageDecode;
    }

    @NotNull
    private Map<String, String> name;

    @NotNull
    public final Map<String, String> getName() {
        return this.name;
    }

    public final void setName(@NotNull Map<String, String> name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    /**
     * Same lookup as getMessage(String), but the final fallback is displayName, which is also the
     * result for a null lang. For example, name {} with displayName "News" returns "News" for any
     * lang.
     */
    @NotNull
    public final String getName(@Nullable String lang) {
        String defaultLanguageDecode = this.displayName;
        if (lang != null) {
            String defaultLang = CollectionsKt.firstOrNull(this.availableLanguages);

            String lmsg = this.name.get(lang);

            if (lmsg == null) {
                lmsg = defaultLang != null ? this.name.get(defaultLang) : null;

                if (lmsg == null) {
                    lmsg = this.displayName;
                }
            }

            defaultLanguageDecode = lmsg;
        }

        return defaultLanguageDecode;
    }

    @NotNull
    private ArrayList<String> availableLanguages;

    @NotNull
    public final ArrayList<String> getAvailableLanguages() {
        return this.availableLanguages;
    }

    public final void setAvailableLanguages(@NotNull ArrayList<String> availableLanguages) {
        Intrinsics.checkNotNullParameter(availableLanguages, "<set-?>");
        this.availableLanguages = availableLanguages;
    }

    @NotNull
    private Map<String, String> title;

    @NotNull
    public final Map<String, String> getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull Map<String, String> title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    @NotNull
    private Map<String, ? extends ArrayList<String>> text;

    @NotNull
    public final Map<String, ArrayList<String>> getText() {
        // Unchecked cast of the same map object: no copy is made and the element type is not
        // verified.
        return (Map<String, ArrayList<String>>) (Map) this.text;
    }

    public final void setText(@NotNull Map<String, ? extends ArrayList<String>> text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    @NotNull
    private String imageUrl;

    @NotNull
    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(@NotNull String imageUrl) {
        Intrinsics.checkNotNullParameter(imageUrl, "<set-?>");
        this.imageUrl = imageUrl;
    }

    public ContentCategory(@NotNull String documentId, @Nullable Map<String, ?> dict) {
        Intrinsics.checkNotNullParameter(documentId, "documentId");

        this.id = "";
        this.displayName = "";
        this.content = new ArrayList();
        this.type = ContentCategoryType.discover;
        this.media = new ArrayList();

        // One shared empty map is the default for all four per-language maps. Kotlin's empty map
        // rejects put, so code must assign a new map through a setter rather than add to this one.
        Map emptyMap = MapsKt.emptyMap();
        this.message = emptyMap;
        this.name = emptyMap;
        this.availableLanguages = new ArrayList();
        this.title = emptyMap;
        this.text = emptyMap;
        this.imageUrl = "";

        // With a null dict every field keeps the defaults above, including an id of "", because
        // documentId is stored only inside this branch.
        if (dict != null) {
            Object value = dict.get("displayName");
            String stringValue;
            if (value instanceof String) {
                stringValue = (String) value;
            } else {
                stringValue = null;
            }

            if (stringValue != null) {
                this.displayName = stringValue;
            }

            // Only a Long is accepted; an Integer or Double order is ignored and order stays 0.
            value = dict.get("order");
            Long orderValue;
            if (value instanceof Long) {
                orderValue = (Long) value;
            } else {
                orderValue = null;
            }

            if (orderValue != null) {
                this.order = orderValue;
            }

            value = dict.get("type");
            if (value instanceof String) {
                stringValue = (String) value;
            } else {
                stringValue = null;
            }

            // valueOf needs the exact constant name (cms, discover, info or tutorial). Any other
            // string, such as "Discover", makes it throw IllegalArgumentException and aborts
            // construction.
            if (stringValue != null) {
                this.type = ContentCategoryType.valueOf(stringValue);
            }

            value = dict.get("content");
            ArrayList list;
            // The value must be an ArrayList specifically; another List implementation is treated
            // as absent. Each element is cast to Map and wrapped in a Content, so a non-map
            // element throws ClassCastException.
            if (value instanceof ArrayList) {
                list = (ArrayList) value;
            } else {
                list = null;
            }

            if (list != null) {
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    Map c = (Map) iterator.next();
                    this.content.add(new Content(c));
                }
            }

            this.id = documentId;
            value = dict.get("message");
            Map mapValue;
            if (value instanceof Map) {
                mapValue = (Map) value;
            } else {
                mapValue = null;
            }

            if (mapValue == null) {
                mapValue = MapsKt.emptyMap();
            }

            this.message = mapValue;
            value = dict.get("name");
            if (value instanceof Map) {
                mapValue = (Map) value;
            } else {
                mapValue = null;
            }

            if (mapValue == null) {
                mapValue = MapsKt.emptyMap();
            }

            this.name = mapValue;
            value = dict.get("availableLanguages");
            ArrayList languages;
            // The list is assigned directly, so availableLanguages shares it with the source map.
            // Its first element becomes the fallback language for getMessage and getName.
            if (value instanceof ArrayList) {
                languages = (ArrayList) value;
            } else {
                languages = null;
            }

            if (languages == null) {
                languages = new ArrayList();
            }

            this.availableLanguages = languages;
            value = dict.get("title");
            if (value instanceof Map) {
                mapValue = (Map) value;
            } else {
                mapValue = null;
            }

            if (mapValue == null) {
                mapValue = MapsKt.emptyMap();
            }

            this.title = mapValue;
            value = dict.get("text");
            if (value instanceof Map) {
                mapValue = (Map) value;
            } else {
                mapValue = null;
            }

            if (mapValue == null) {
                mapValue = MapsKt.emptyMap();
            }

            // Values inside the map are not type-checked; getText later presents them as
            // ArrayList<String>.
            this.text = mapValue;
            value = dict.get("imageUrl");
            if (value instanceof String) {
                stringValue = (String) value;
            } else {
                stringValue = null;
            }

            if (stringValue == null) {
                stringValue = "";
            }

            this.imageUrl = stringValue;
        }

    }
}
