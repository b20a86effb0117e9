/*
 * Fills a list with one row per Section, each showing an icon, name and description above a
 * collapsible list of that section's Department entries. getView inflates or reuses a row, binds
 * its text and icons, restores its open or closed state from expandedPositions, and rebuilds the
 * team rows from scratch. ViewHolder handles taps: a tap on the row or its chevron flips the
 * holder's flag, animates the chevron, shows or hides the team list, and reports the new state
 * through onToggle so the adapter's set stays in step. Tapping a team row passes that Department
 * to onDeptSelect.
 */
package com.seltera.beaconforce.presentation.teams

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentManager

import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.Section

import info.androidhive.fontawesome.FontDrawable

class TeamsInsightsManagerAdapter(val context: Context, fragmentManager: FragmentManager, val data: Array<Section>, val  onDeptSelect: (item: Department) -> Unit): BaseAdapter() {

    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * Data positions whose team list is open. This is the only expansion state that outlives view
     * recycling, because a holder's own flag is overwritten on every bind.
     */
    private val expandedPositions = mutableSetOf<Int>()

    override fun getCount(): Int {
        return  data.size
    }

    override fun getItem(position: Int): Any {
        return  data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Expansion state is restored on each bind from the adapter's record for the data position.
     */
    class ViewHolder(view: View?) {
          var icon:ImageView? = view?.findViewById(R.id.imgInsightsSection)
          var title:TextView? = view?.findViewById(R.id.txtInsightsSection)
          var description:TextView? = view?.findViewById(R.id.txtInsightsSectionDescription)
          var teamsContainer:LinearLayout? = view?.findViewById(R.id.llInsightTeams)
          var expandButton : AppCompatImageButton? = view?.findViewById(R.id.btnInsightsSectionExpandContract)
        private var expanded = false
        var onToggle: ((Boolean) -> Unit)? = null

        /**
         * Puts the row straight into the given state with no animation. clearAnimation drops any
         * fill-after rotation left on a recycled chevron, and rotation is then set directly: 90
         * when expanded, 0 when collapsed.
         */
        fun bind(isExpanded: Boolean) {
            expanded = isExpanded
            teamsContainer?.visibility = if (isExpanded) View.VISIBLE else View.GONE
            expandButton?.clearAnimation()
            expandButton?.rotation = if (isExpanded) 90F else 0F
        }


        init {
            // Rotates the expand button and shows or hides the teams list
            val action =  {
                teamsContainer?.let { linearLayout ->
                    val animationSet = AnimationSet(true)
                    // fillAfter keeps the chevron at the animation's end angle once it finishes,
                    // since a view animation does not change the view's rotation property.
                    animationSet.interpolator = DecelerateInterpolator()
                    animationSet.fillAfter = true
                    animationSet.isFillEnabled = true

                    // The flag is flipped before the rotation is chosen. A collapsed row (false)
                    // becomes true and spins from 0 to 90 degrees, and onToggle tells the adapter
                    // to record or drop this position.
                    expanded = !expanded
                    onToggle?.invoke(expanded)
                    val animation : RotateAnimation = if (expanded) {
                        RotateAnimation(0F, 90F, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f)
                    } else {
                        RotateAnimation(90F, 0F, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f)
                    }
                    animation.duration = 250
                    animationSet.addAnimation(animation)

                    // The animation's angle is added to the view's rotation property. A leftover
                    // 90 from bind would therefore make a collapse start at 180 instead of 90, so
                    // the property is zeroed first.
                    expandButton?.rotation = 0F
                    expandButton?.startAnimation(animationSet)

                    if (linearLayout.visibility == View.VISIBLE) {
                        linearLayout.visibility = View.GONE
                    } else {
                        linearLayout.visibility = View.VISIBLE
                    }
                }
            }

            // The whole row and the chevron run the same toggle, so a tap on either one expands or
            // collapses the row.
            view?.setOnClickListener { action() }
            expandButton?.setOnClickListener { action() }
        }
     }

    /**
     * With a convertView, the tagged ViewHolder is reused and may still show another position's
     * text, teams and state. That is why every field, the expansion state and onToggle are set
     * again below for this position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var view:View

        val holder: ViewHolder
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.insights_section_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val item = data[position]

        holder.title?.text = item.name
        holder.description?.text = item.desc
        holder.bind(position in expandedPositions)
        // Replaced on every bind so a recycled holder reports toggles for its current position.
        // For example, a holder moved from position 2 to position 5 then adds 5 to the set, not 2.
        holder.onToggle = { if (it) expandedPositions.add(position) else expandedPositions.remove(position) }

        val icon = FontDrawable(context, item.imageIdx, true, false)
        holder.icon?.setImageDrawable(icon)
        holder.expandButton?.setImageDrawable(FontDrawable(context, R.string.fa_chevron_right_solid, true, false))

        holder.teamsContainer?.let { linearLayout ->
            linearLayout.removeAllViews()
            // Only the section's Department items become rows; items of any other type are
            // skipped.
            val teams = item.items.filterIsInstance<Department>()
            for (team in teams) {
                val itemView = LayoutInflater.from(context).inflate(R.layout.insights_team_item, null)
                linearLayout.addView(itemView)
                val textView = itemView.findViewById<TextView>(R.id.txtInsightsSection)
                textView?.text = team.displayName


                val tvDrawable = itemView.findViewById<TextView>(R.id.companyTextImage)
                tvDrawable?.text = CompanyService.getInitials(team.displayName)
                val shape = GradientDrawable()
                // For a square badge no wider than 220 pixels, this radius is at least half the
                // side, so the badge is drawn as a circle.
                shape.cornerRadius = 110F
                // Color.parseColor throws IllegalArgumentException when the string from
                // getDepartmentColor is not a colour format it accepts.
                shape.setColor(Color.parseColor(CompanyService.getDepartmentColor(team)))
                tvDrawable?.background = shape


                // Each listener captures its own team, so a tap reports the Department shown in
                // that row.
                itemView.setOnClickListener { onDeptSelect(team) }
            }
        }

        return view
    }

}
