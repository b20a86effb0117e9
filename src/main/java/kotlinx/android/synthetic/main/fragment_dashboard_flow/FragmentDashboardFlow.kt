// View properties of layout fragment_dashboard_flow, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.fragment_dashboard_flow

import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltera.beaconforce.R
import com.seltera.beaconforce.presentation.custom_view.FlowBubbleChart

/**
 * Each property calls findViewById on every read, with no caching. requireView throws when the
 * fragment has no view, so use these only between onViewCreated and the destruction of the view.
 */
val Fragment.flowChart: FlowBubbleChart get() = requireView().findViewById(R.id.flowChart)
/**
 * The fragment_teams_trust package declares a learnButton with the same name, and both resolve
 * R.id.learnButton.
 */
val Fragment.learnButton: ImageButton get() = requireView().findViewById(R.id.learnButton)
val Fragment.bottom_sheet: RelativeLayout get() = requireView().findViewById(R.id.bottom_sheet)
val Fragment.btn_close: View get() = requireView().findViewById(R.id.btn_close)
val Fragment.tv_zone: TextView get() = requireView().findViewById(R.id.tv_zone)
val Fragment.tv_zone_description: TextView get() = requireView().findViewById(R.id.tv_zone_description)
val Fragment.view_line: View get() = requireView().findViewById(R.id.view_line)
