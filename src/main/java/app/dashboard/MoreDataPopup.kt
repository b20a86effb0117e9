/*
 * Shows a bouncing "need more data" card over rootView, replacing any earlier one. A popup passed
 * in is removed first, then a fresh popup_more_data view is inflated, added, animated and filled
 * with the fixed title and the comment string. The view is returned so the caller can pass it back
 * next time.
 */
package app.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.seltera.beaconforce.R

fun showMoreDataPopup(context: Context, rootView: View, comment: Int, help: (() -> Unit)?, popup: View?) : View {

    var v: View? = null
    if(popup != null) {
        (rootView as ViewGroup).removeView(popup)
    }

    val inflater: LayoutInflater = context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val popUpLayout = R.layout.popup_more_data
    val container = rootView as ViewGroup
    // Inflating with attachToRoot false uses the container only for layout params, and addView
    // then attaches the view exactly once.
    v = inflater.inflate(popUpLayout, container, false)

    container.addView(v)

    // Setup a bouncer
    val bounce = AnimationUtils.loadAnimation(context, R.anim.bounce)

    val interpolator = DampedOscillatorInterpolator(0.2, 10.0)
    bounce.interpolator = interpolator
    v!!.startAnimation(bounce)

    val closeTextView = v.findViewById<TextView>(R.id.txtMoreDataTitle)
    closeTextView?.text = context.resources.getText(R.string.chart_need_more_data)

    val helpTextView = v.findViewById<TextView>(R.id.txtMoreDataHelp)
    helpTextView?.text = context.resources.getText(comment)
    // Taps on the help text go to a ClickActionListener built from help, which may be null.
    helpTextView?.setOnClickListener(ClickActionListener(help))
    v!!.visibility = View.VISIBLE
    v!!.bringToFront()

    return v
}
