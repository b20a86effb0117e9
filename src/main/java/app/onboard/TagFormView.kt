/*
 * Renders one profile tag as an input row and reports each chosen or typed value through a
 * TagSelectedListener. bindTag fills the field and stores the listener and the tag's required
 * flag. It then sets up a free-text form for "open" tags, or for other types a read-only field
 * backed by a spinner of the tag's values. Both setups report an existing value at once, so a
 * prefilled initialValue reaches the listener without user input.
 */
package app.onboard

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import com.seltera.beaconforce.R
import com.seltera.beaconforce.domain.models.Tags
import com.seltera.beaconforce.presentation.GenericSpinnerAdapter
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

class TagFormView : LinearLayout {
    /**
     * Assigned in bindTag before either setup runs, since both setups may call it immediately.
     */
    lateinit var onTagSelectedListener: TagSelectedListener

    constructor(ctx: Context, attrs: AttributeSet? = null, defaultStyle: Boolean = true) : super(
        ctx, null
    ) {
        // A defaultStyle of true picks the standard row layout and false picks the light one; the
        // layout is inflated into this view.
        inflate(
            ctx,
            when (defaultStyle) {
                true -> R.layout.item_onboard_profile_tag
                else -> R.layout.item_onboard_profile_tag_light
            }, this
        )
    }

    private fun setUpOpenForm(tag: Tags) {
        // A value already present, such as a bound initialValue, is reported right away.
        if (findViewById<EditText>(R.id.et_tag).text.toString().isNotEmpty()) {
            onTagSelectedListener.onTagSelected(tag.id, findViewById<EditText>(R.id.et_tag).text.toString())
        }

        findViewById<EditText>(R.id.et_tag).onFocusChangeListener = TagFocusListener
        // Every edit is reported, including clearing the field to empty; the error is cleared only
        // once the text is non-empty.
        findViewById<EditText>(R.id.et_tag).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) findViewById<EditText>(R.id.et_tag).error = null
                onTagSelectedListener.onTagSelected(tag.id, s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit
        })
    }

    private fun setUpOptionForm(tag: Tags) {
        // With no key listener the field can't be typed into, so its value comes only from the
        // spinner.
        findViewById<EditText>(R.id.et_tag).keyListener = null // Disabled keyboard
        if (findViewById<EditText>(R.id.et_tag).text.toString().isNotEmpty()) {
            findViewById<EditText>(R.id.et_tag).error = null
            onTagSelectedListener.onTagSelected(tag.id, findViewById<EditText>(R.id.et_tag).text.toString())
        }

        // Sort Tag values if it's not a 'number' type
        val values = when (tag.type) {
            "number" -> tag.values.toTypedArray()
            else -> tag.values.toTypedArray().sortedArray()
        }
        // Number values keep their given order, since a string sort would put "10" before "9";
        // other values sort alphabetically. The blank first entry gives the spinner a position
        // that means no choice.
        val spinnerObjects = arrayOf("") + values
        val adapter = GenericSpinnerAdapter(
            context,
            R.layout.spinner_generic_layout,
            9,
            spinnerObjects
        )
        findViewById<Spinner>(R.id.spinner_tag)?.adapter = adapter

        findViewById<EditText>(R.id.et_tag).setOnClickListener(SpinnerClickListener(this))
        findViewById<EditText>(R.id.et_tag).onFocusChangeListener = SpinnerFocusListener(this)
        (findViewById<Spinner>(R.id.spinner_tag))?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedItem = findViewById<Spinner>(R.id.spinner_tag)?.selectedItem.toString()

                // The blank first entry is ignored, so selecting it neither changes the field nor
                // reports a value.
                if (selectedItem.isNotEmpty()) {
                    findViewById<EditText>(R.id.et_tag).setText(selectedItem)
                    findViewById<EditText>(R.id.et_tag).error = null
                    onTagSelectedListener.onTagSelected(tag.id, selectedItem)
                }
            }

            // Clears the text field without notifying the listener.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                findViewById<EditText>(R.id.et_tag).text?.clear()
            }
        }
    }

    fun bindTag(
        tag: Tags,
        initialValue: String,
        listener: TagSelectedListener
    ): EditText {
        findViewById<EditText>(R.id.et_tag).setText(initialValue)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        onTagSelectedListener = listener
        // Stores the tag's "required" attribute on the EditText; it is null when the attribute is
        // missing or not a Boolean.
        findViewById<EditText>(R.id.et_tag).tag = tag.attributes["required"] as? Boolean
        findViewById<EditText>(R.id.et_tag).hint = tag.name.lowercase(Locale.ROOT)
        findViewById<TextInputLayout>(R.id.til_tag).hint = tag.name.lowercase(Locale.ROOT)

        if (tag.type == "open") {
            setUpOpenForm(tag)
        } else {
            setUpOptionForm(tag)
        }

        // Returns the bound field, which carries the required flag in its tag.
        return findViewById(R.id.et_tag)
    }

    interface TagSelectedListener {
        fun onTagSelected(tagId: String, value: String)
    }
}
