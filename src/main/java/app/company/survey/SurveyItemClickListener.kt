/*
 * Opens a detail dialog for a tapped survey. The survey at the clicked position in the list
 * fragment's adapter is handed to a new SurveyDialogFragment, which the hosting BaseActivity
 * shows.
 */
package app.company.survey

import android.view.View
import android.widget.AdapterView
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.company.survey.SurveyDialogFragment
import com.seltera.beaconforce.presentation.company.survey.SurveyListFragment

class SurveyItemClickListener: AdapterView.OnItemClickListener {
    
    val listFragment: SurveyListFragment
    constructor(listFragment: SurveyListFragment) {
        this.listFragment = listFragment
    }
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val survey = listFragment.adapter?.surveys?.get(position)
        // Nothing happens when the adapter, its survey list or the entry at that position is null.
        survey?.let {
            val dialog = SurveyDialogFragment()
            dialog.survey = survey
            val activity = listFragment.activity as BaseActivity
            activity.showDialog(dialog)
        }
    }
}
