// View properties of layout fragment_teams_trust, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.fragment_teams_trust

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.LineChart
import com.seltera.beaconforce.R

/**
 * Looked up again on every read through requireView, which throws when the fragment has no view.
 * Repeated reads in a loop repeat the search.
 */
val Fragment.teamsTrustChart: LineChart get() = requireView().findViewById(R.id.teamsTrustChart)
val Fragment.invalidTrustText: TextView get() = requireView().findViewById(R.id.invalidTrustText)
/**
 * These three button ids match the ones TeamsPillarsFragment looks up, so a getter finds whichever
 * of those layouts the fragment currently has.
 */
val Fragment.clearButton: ImageButton get() = requireView().findViewById(R.id.clearButton)
val Fragment.learnButton: ImageButton get() = requireView().findViewById(R.id.learnButton)
val Fragment.searchButton: ImageButton get() = requireView().findViewById(R.id.searchButton)
val Fragment.profileImage: ImageView get() = requireView().findViewById(R.id.profileImage)
val Fragment.companyTextImage: TextView get() = requireView().findViewById(R.id.companyTextImage)
val Fragment.profileText: TextView get() = requireView().findViewById(R.id.profileText)
