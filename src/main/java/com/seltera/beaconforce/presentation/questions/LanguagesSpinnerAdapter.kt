/*
 * Shows a spinner of languages in which each row has a flag image and the language's display
 * label. The map keys are the labels handed to ArrayAdapter, and the map values are string
 * resource names. getFlagResId turns a value into a country code and then into a flag drawable
 * from the country-data World helper. getView builds every row, and getDropDownView reuses it, so
 * the closed spinner and the open list look the same.
 */
package com.seltera.beaconforce.presentation.questions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.blongho.country_data.World
import com.seltera.beaconforce.R
import java.util.Locale

/**
 * Keys are the labels shown, values are resource names; rows are matched to entries by the map's
 * insertion order, which must line up with the key array passed to the superclass.
 */
class LanguagesSpinnerAdapter(context: Context,
                              var layoutResId: Int,
                              textViewResourceId: Int,
                              var languages: LinkedHashMap<String, String>,)
    : ArrayAdapter<String>(context, textViewResourceId, languages.keys.toTypedArray()) {

    var inflater: LayoutInflater = context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater

    /**
     * When this is null, every flag falls back to the US one.
     */
    var spinnerContext: Context ?= context

    fun getFlagResId(position: Int): Int {
        // -1 is returned for an empty map or a position past the last entry, so callers get a
        // non-resource id instead of an exception.
        val drawableResId: Int = -1
        if (languages.isEmpty() || position > languages.size - 1) {
            return drawableResId
        }

        val spinnerContext = this.spinnerContext
        val phoneCountryCode= if (spinnerContext != null) {
            val languageId = languages.toList()[position].second
            // getIdentifier looks up the value as a string resource name and returns 0 when none
            // exists, which lands in the else branch; for example the value "fr" resolves to
            // R.string.fr and yields "FR", while an unknown name yields "US".
            when (spinnerContext.resources?.getIdentifier(languageId,"string",spinnerContext.packageName)) {
                R.string.af -> "ZA"
                R.string.bg -> "BG"
                R.string.cs -> "CZ"
                R.string.da -> "DK"
                R.string.de -> "DE"
                R.string.el -> "GR"
                R.string.es -> "ES"
                R.string.fr -> "FR"
                R.string.he -> "IL"
                R.string.it -> "IT"
                R.string.ja -> "JP"
                R.string.ko -> "KR"
                // Portuguese is shown with the Brazilian flag, not the Portuguese one.
                R.string.pt -> "BR"
                R.string.sk -> "SK"
                R.string.sr -> "RS"
                R.string.sv -> "SE"
                R.string.tr -> "TR"
                R.string.zh -> "CN"
                else -> "US"
            }
        }
        else {
            "US"
        }

        // Devices set to Great Britain show the British flag instead of the US one.
        val truePhoneCountryCode = if (phoneCountryCode == "US" && Locale.getDefault().country == "GB") {
            "GB"
        }
        else {
            phoneCountryCode
        }

        // The country code is turned into a flag drawable resource id, which getView passes to
        // setImageResource.
        return World.getFlagOf(truePhoneCountryCode)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call; convertView is never reused.
        val itemView = inflater.inflate(layoutResId, parent, false)

        val imgFlag = itemView.findViewById<ImageView>(R.id.imgSpinnerItem)
        val country = languages.toList()[position]

        imgFlag.setImageResource(getFlagResId(position))

        val txtCountry = itemView.findViewById<TextView>(R.id.txtSpinnerItem)
        txtCountry.text = country.first

        return itemView
    }
}
