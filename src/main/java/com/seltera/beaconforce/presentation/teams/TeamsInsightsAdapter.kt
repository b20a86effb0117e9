/*
 * Binds an array of insight sections to expandable list rows, each showing the section's name,
 * description and icon, plus the title and text of the section's first InsightItem. A ViewHolder
 * is created for each inflated row and kept in the view's tag. Its doExpand lambda toggles the row
 * and rotates the chevron. For the suggested-action section it also shows a helpful box, unless
 * FirestoreService already holds feedback for the row's insightId. getView resets a recycled
 * holder when its section changes, then rebinds texts, icons and listeners. recordFeedback saves
 * the feedback, logs an Amplitude event and shows a thank-you toast.
 */
package com.seltera.beaconforce.presentation.teams

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.filter.ActionClickListener2
import app.filter.ActionClickListenerAlt
import app.filter.InsightCollapseListener
import app.filter.InsightLearnMoreListener

import com.amplitude.api.Amplitude

import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.NotificationService
import com.seltera.beaconforce.domain.models.InsightItem
import com.seltera.beaconforce.domain.models.Section

import androidx.fragment.app.FragmentManager

import info.androidhive.fontawesome.FontDrawable

import org.json.JSONObject

class TeamsInsightsAdapter(val context: Context, val fragmentManager: FragmentManager,
                           val sections: Array<Section>) : BaseAdapter() {

    /**
     * Looks up every child view once and owns the expanded flag that doExpand flips. getView
     * refreshes sectionName and insightId on each bind, so doExpand reads the values of the row's
     * current section at click time.
     */
    class ViewHolder(convertView: View?) {
        var sectionName: String = ""
        var insightId: String = ""

        var imageView: ImageView? = null
        var sectionNameView: TextView? = null
        var sectionDescriptionView: TextView? = null
        var contentLayout: LinearLayout? = null
        var expandButton: AppCompatImageButton? = null
        var learnMoreButton: TextView? = null
        var helpfulLayout: ConstraintLayout? = null
        var helpfulYesButton: ImageButton? = null
        var helpfulNoButton: ImageButton? = null

        var titleView: TextView? = null
        var bodyView: TextView? = null
        var expanded = false
        @JvmField var showMoreLayout: ViewGroup? = null

        init {
            imageView = convertView?.findViewById<ImageView>(R.id.imgInsightsSection)
            sectionNameView = convertView?.findViewById<TextView>(R.id.txtInsightsSection)
            sectionDescriptionView = convertView?.findViewById<TextView>(R.id.txtInsightsSectionDescription)
            contentLayout = convertView?.findViewById<LinearLayout>(R.id.llInsightsContent)
            expandButton = convertView?.findViewById<AppCompatImageButton>(R.id.btnInsightsSectionExpandContract)
            learnMoreButton = convertView?.findViewById<TextView>(R.id.btnInsightLearnMore)
            helpfulLayout = convertView?.findViewById<ConstraintLayout>(R.id.clInsightHelpful)
            helpfulYesButton = convertView?.findViewById<ImageButton>(R.id.btnHelpfulYes)
            helpfulNoButton = convertView?.findViewById<ImageButton>(R.id.btnHelpfulNo)
            // Toggles one row by flipping expanded, rotating the chevron between 0 and 90 degrees
            // and switching the content's visibility. The row and the expand button are each given
            // a listener built around this same lambda.
            val doExpand = {
                contentLayout?.let {
                    val animSet = AnimationSet(true)
                    animSet.interpolator = DecelerateInterpolator()
                    // fillAfter holds the chevron at its end angle after the 250 ms rotation. An
                    // open row therefore stays turned 90 degrees until getView clears the
                    // animation.
                    animSet.fillAfter = true
                    animSet.isFillEnabled = true
                    val fromDegrees: Float
                    val toDegrees: Float
                    expanded = !expanded
                    val context = helpfulLayout?.context
                    if (expanded) {
                        fromDegrees = 0.0f; toDegrees = 90.0f
                        context?.let {
                            // show the helpful box if needed
                            val idSet = FirestoreService.getInsightFeedback(it)
                            // The feedback box applies only to the suggested-action section. On
                            // expand it appears only when the stored feedback ids do not yet
                            // contain this row's insightId.
                            if (sectionName == it.getString(R.string.insights_team_suggested_action)) {
                                if (!idSet.contains(insightId)) {
                                    helpfulLayout?.visibility = View.VISIBLE
                                }
                            }
                        }
                    } else {
                        fromDegrees = 90.0f; toDegrees = 0.0f
                        context?.let {
                            if (sectionName == it.getString(R.string.insights_team_suggested_action)) {
                                // Collapsing a suggested-action row hides its box whether or not
                                // feedback was given.
                                helpfulLayout?.visibility = View.GONE
                            }
                        }
                    }
                    // A pivot of 0.5 by 0.5 relative to itself turns the chevron about its own
                    // centre.
                    val animation = RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                    animation.duration = 250
                    animSet.addAnimation(animation)
                    expandButton?.startAnimation(animSet)
                    // Content visibility is flipped on its own rather than set from expanded. The
                    // two stay in step because getView resets both together when a row changes
                    // section.
                    if (it.visibility == View.VISIBLE) {
                        it.visibility = View.GONE
                    } else {
                        it.visibility = View.VISIBLE
                    }
                }
            }
            convertView?.setOnClickListener(ActionClickListener2(doExpand))
            expandButton?.setOnClickListener(ActionClickListenerAlt(doExpand))
            titleView = convertView?.findViewById<TextView>(R.id.txtInsightTitle)
            bodyView = convertView?.findViewById<TextView>(R.id.txtInsightText)
        }
    }

    var selectedInsight: InsightItem? = null
    var sectionKey: String = ""
    /** Every section the adapter was built with. */
    @JvmField val allItems: Array<Section> = sections.copyOf()

    /**
     * Copies items into the existing sections array rather than replacing it, so the row count
     * stays fixed. If items is longer than sections, copyInto throws; shorter input leaves the
     * trailing sections unchanged. allItems is not touched.
     */
    fun updateItems(items: Array<Section>, notify: Boolean) {
        items.copyInto(sections)
        if (notify) notifyDataSetChanged()
    }

    /**
     * liked reaches only the Amplitude event; the save call receives just the context and
     * insightId. The helpful-box checks read getInsightFeedback for that same id.
     */
    fun recordFeedback(insightId: String, liked: Boolean) {
        FirestoreService.saveInsightFeedback(context, insightId)
        val parms = linkedMapOf(
                "insight_id" to insightId,
                "helpful" to liked
        )
        if (parms.isEmpty()) {
            Amplitude.getInstance().logEvent("insight_helpful", null)
        } else {
            Amplitude.getInstance().logEvent("insight_helpful", JSONObject(parms as Map<*, *>))
        }
        // The (0) placeholder in thanks_message is replaced with the signed-in user's first name
        // before the toast is shown.
        val message = context.getString(R.string.thanks_message).replace("(0)", FirestoreService.beaconforceUser.firstName)
        NotificationService.showToast(context, message)
    }

    override fun getCount(): Int {
        return sections.size
    }

    override fun getItem(position: Int): Any {
        return sections[position]
    }

    /**
     * Ids are plain positions, so the same id can refer to a different section after updateItems.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val viewHolder: ViewHolder

        // A new row gets a fresh holder stored in its tag, while a recycled row reuses the holder
        // already in its tag.
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.insights_item, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as ViewHolder
        }

        val section = sections[position]
        // A recycled row that now shows a different section is reset: it is collapsed, its content
        // and feedback box are hidden and the chevron rotation is cleared. A row rebound to the
        // same section name keeps its open state.
        if (viewHolder.sectionName != section.name) {
            viewHolder.expanded = false
            viewHolder.contentLayout?.visibility = View.GONE
            viewHolder.helpfulLayout?.visibility = View.GONE
            viewHolder.expandButton?.clearAnimation()
        }
        viewHolder.sectionName = section.name
        // Every row gets the adapter-wide sectionKey as its insightId, not a value taken from its
        // own section.
        viewHolder.insightId = sectionKey
        viewHolder.sectionNameView?.text = section.name
        viewHolder.sectionDescriptionView?.text = section.desc

        val insightImage = FontDrawable(context, section.imageIdx, true, false)
        viewHolder.imageView?.setImageDrawable(insightImage)

        val btnIcon = FontDrawable(context, R.string.fa_chevron_right_solid, true, false)
        viewHolder.expandButton?.setImageDrawable(btnIcon)
        // Only the first InsightItem of the section is shown. If there is none, nothing below
        // runs, and the title, body and buttons keep whatever the row was last bound with.
        val items = section.items.filterIsInstance<InsightItem>()
        items.firstOrNull()?.let {
            val title = it.title
            // Paragraphs are separated by a blank line, so content ["A", "B"] becomes "A\n\nB".
            // Null content leaves the body text null.
            val content = it.content?.joinToString("\n\n")
            viewHolder.sectionName = section.name
            viewHolder.contentLayout?.let {
                viewHolder.titleView?.text = title
                viewHolder.bodyView?.text = content
            }
            // Learn-more and feedback controls are set up only for items without a department. For
            // items with a department, learn-more is hidden and the feedback box keeps its current
            // visibility.
            if (it.department == null) {
                if (section.name == context.getString(R.string.insights_team_hotspot)) {
                    viewHolder.learnMoreButton?.visibility = View.VISIBLE
                    val learnIcon = FontDrawable(context, R.string.fa_info_circle_solid, true, false)
                    viewHolder.learnMoreButton?.setCompoundDrawablesWithIntrinsicBounds(learnIcon, null, null, null)
                    viewHolder.learnMoreButton?.setOnClickListener(InsightLearnMoreListener(this))
                } else {
                    viewHolder.learnMoreButton?.visibility = View.GONE
                }
                if (section.name == context.getString(R.string.insights_team_suggested_action)) {
                    val thumbsup = FontDrawable(context, R.string.fa_thumbs_up, false, false)
                    thumbsup.setTextColor(ContextCompat.getColor(context, R.color.electricBlue))
                    thumbsup.setTextSize(20.0f)
                    viewHolder.helpfulYesButton?.background = thumbsup
                    val thumbsdown = FontDrawable(context, R.string.fa_thumbs_down, false, false)
                    thumbsdown.setTextColor(ContextCompat.getColor(context, R.color.electricBlue))
                    thumbsdown.setTextSize(20.0f)
                    viewHolder.helpfulNoButton?.background = thumbsdown
                    // Both thumbs get the same listener type, built from this adapter and this
                    // holder.
                    viewHolder.helpfulYesButton?.setOnClickListener(InsightCollapseListener(this, viewHolder))
                    viewHolder.helpfulNoButton?.setOnClickListener(InsightCollapseListener(this, viewHolder))

                    // On rebind the box follows the holder's expanded flag and the stored feedback,
                    // so an open, unanswered row keeps its box after scrolling.
                    viewHolder.helpfulLayout?.visibility = if (viewHolder.expanded && !FirestoreService.getInsightFeedback(context).contains(viewHolder.insightId)) View.VISIBLE else View.GONE
                } else {
                    viewHolder.helpfulLayout?.visibility = View.GONE
                }
            } else {
                viewHolder.learnMoreButton?.visibility = View.GONE
            }
        }

        return view
    }

}
