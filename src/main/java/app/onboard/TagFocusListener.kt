package app.onboard

import android.view.View

/**
 * Focus listener of the typed ("open") tag fields. Typed text is reported by the field's text
 * watcher, so a change of focus has nothing to do.
 */
object TagFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) = Unit
}
