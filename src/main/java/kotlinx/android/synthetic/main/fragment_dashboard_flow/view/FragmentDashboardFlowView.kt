// View properties of layout fragment_dashboard_flow on a View, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.fragment_dashboard_flow.view

import android.view.View
import com.seltera.beaconforce.R
import com.seltera.beaconforce.presentation.custom_view.FlowBubbleChart

val View.flowChart: FlowBubbleChart? get() = findViewById(R.id.flowChart)
