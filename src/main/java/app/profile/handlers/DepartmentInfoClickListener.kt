/*
 * Shows a long, centred toast whenever the attached view is clicked; the department info text is
 * first passed through CounselMode.transformString with the activity's resources.
 */
package app.profile.handlers

import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.seltera.beaconforce.R
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.presentation.profile.ProfileActivity

class DepartmentInfoClickListener(private val activity:ProfileActivity):View.OnClickListener{

    override fun onClick(v: View) {
        var grav = Gravity.CENTER

        val toastMsg = Toast.makeText(this.activity,
                CounselMode.transformString(activity.resources,R.string.department_info),
                Toast.LENGTH_LONG)

        // Zero x and y offsets keep the toast at the exact centre of the screen.
        toastMsg.setGravity(grav, 0, 0)
        toastMsg.show()
    }

}
