/*
 * List adapter for a team filter picker whose items can be Department, BeaconforceUser or
 * OnboardUser objects, each rendered differently by runtime type. Rows are recycled through a
 * ViewHolder kept in the view's tag. Each row is first reset to a white background and an
 * unchecked box, then highlighted if the item equals FirestoreService's selected department, user
 * or manager respectively. The optional scope only changes the department branch.
 */
package com.seltera.beaconforce.presentation.teams

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.image.CircleTransform
import com.squareup.picasso.Picasso
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.OnboardUser

/**
 * scope is checked only in the Department branch, where a list value clears the subtitle.
 */
class TeamsFilterAdapter(
    val context: Context,
    val items: List<Any>,
    val scope: Any? = null,
) : BaseAdapter() {
    /**
     * Caches view lookups for a recycled row; every field is nullable because the layout may be
     * null or lack the id.
     */
    class ViewHolder(layout: View?) {
        val nameView: TextView? = layout?.findViewById(R.id.txtRow)
        val checkBox: CheckBox? = layout?.findViewById(R.id.txtRowCheck)

        val subtitleView: TextView? = layout?.findViewById(R.id.txtSubRow)
        val imageView: ImageView? = layout?.findViewById(R.id.lstRowImage)
        val initialsView: TextView? = layout?.findViewById(R.id.lstRowTxtImage)
    }

    override fun getItem(index: Int): Any {
        return items[index]
    }

    /**
     * Ids are just positions, so they are not stable across changes to items.
     */
    override fun getItemId(index: Int): Long {
        return index.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vi: View
        val viewHolder: ViewHolder

        if (convertView == null) {
            vi = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.list_teams_filter_row,
                null
            )
            viewHolder = ViewHolder(vi)
            vi.tag = viewHolder
        } else {
            vi = convertView
            // A recycled row keeps its holder in the tag, set when it was first inflated.
            viewHolder = vi.tag as ViewHolder
        }

        // Reset first, because a recycled row may still show the highlight and check of the item
        // it showed before.
        vi.background = ColorDrawable(Color.WHITE)
        viewHolder.checkBox?.isChecked = false

        // bind to the model
        val item = getItem(position)

        if (item is Department) {

            // build manager view
            val manager = scope as? List<OnboardUser>

            manager?.let{
                it.forEach { user -> user.department == item.id }

                // The subtitle is blanked only in this branch; both branches otherwise set the
                // same name and highlight.
                viewHolder.subtitleView?.text = ""
                viewHolder.nameView?.text = item.displayName
                if (item == FirestoreService.selectedDepartment) {
                    // Departments use light gray for selection, while users and managers use gray.
                    vi.background = ColorDrawable(Color.LTGRAY)
                    viewHolder.checkBox?.isChecked = true
                }
            }?: run {
                viewHolder.nameView?.text = item.displayName
                if (item == FirestoreService.selectedDepartment) {
                    vi.background = ColorDrawable(Color.LTGRAY)
                    viewHolder.checkBox?.isChecked = true
                }
            }

            // show initials
            viewHolder.imageView?.visibility = View.GONE
            viewHolder.initialsView?.visibility = View.VISIBLE

            // The initials circle is coloured from CompanyService's colour string;
            // Color.parseColor throws IllegalArgumentException if that string cannot be parsed.
            viewHolder.initialsView?.run {
                text = CompanyService.getDepartmentInitials(item)

                GradientDrawable().apply {
                    cornerRadius = 80F
                    setColor(Color.parseColor(CompanyService.getDepartmentColor(item)))
                }.let {
                    background = it
                }
            }
        } else if (item is BeaconforceUser) {
            // build user view
            viewHolder.nameView?.text = item.firstName + " " + item.lastName

            if (item == FirestoreService.selectedUser) {
                vi.background = ColorDrawable(Color.GRAY)
                viewHolder.checkBox?.isChecked = true
            }

            // show user image
            viewHolder.imageView?.visibility = View.VISIBLE
            viewHolder.initialsView?.visibility = View.GONE

            viewHolder.imageView?.let {
                // Picasso loads a resized, circle-cropped image, with the placeholder shown until
                // it arrives.
                if (item.imagePath.isNotEmpty()) {
                    Picasso.get().load(item.imagePath).apply {
                        resize(40, 40)
                        placeholder(R.drawable.profile_placeholder)
                        transform(CircleTransform())
                        centerCrop()
                        into(it, null)
                    }
                } else {
                    // Cancelling first stops an earlier Picasso load for this recycled ImageView
                    // from later replacing the placeholder.
                    Picasso.get().cancelRequest(it)
                    it.setImageDrawable(context.getDrawable(R.drawable.profile_placeholder))
                }
            }
        } else if (item is OnboardUser) {
            // The department is looked up by the user's department id and may be null, so its name
            // is read with ?. below.
            val department = FirestoreService.getDepartment(item.department)

            viewHolder.nameView?.text = item.email.toString()

            // Only this branch makes the subtitle visible, as "label: department name".
            viewHolder.subtitleView?.run{
                this.visibility = View.VISIBLE
                val departmentLabel = CounselMode.transformString(this@TeamsFilterAdapter.context.resources,
                    R.string.department
                )
                val departmentMessage = StringBuilder().append(departmentLabel).append(": ").append(department?.displayName)

                this.text = departmentMessage.toString()
            }

            if (item == FirestoreService.selectedManager) {
                vi.background = ColorDrawable(Color.GRAY)
                viewHolder.checkBox?.isChecked = true
            }
        }

        return vi
    }
}
