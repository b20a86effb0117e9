/*
 * Reacts to a tap on a survey answer row. It first clears the bold text and checked icon from the
 * listed rows, then marks the tapped row bold and checked. It records a SurveyResponse for the
 * page's current question in the survey held by FirestoreService.surveyControler. The adapter's
 * selectedPosition is cleared first and set to the tapped position last, and notifyDataSetChanged
 * lets the adapter redraw with it. Once an answer is chosen, the Next button is enabled.
 */
package app.company.survey

import android.graphics.Typeface
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.SurveyResponse
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.company.survey.SurveyPageFragment

class SurveyChoiceClickListener: AdapterView.OnItemClickListener {
    
    val pageFragment: SurveyPageFragment
    
    constructor(pageFragment: SurveyPageFragment) {
        this.pageFragment = pageFragment
    }
    
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Clear the previous selection
        pageFragment.choiceAdapter?.selectedPosition = -1
    
        // Reset every row to unchecked
        val childCount = pageFragment.choiceAdapter?.count
        childCount?.let {
            if (childCount > 0) {
                // Rows are reached as ListView children by index, and getChildAt returns null for
                // an index with no child view. The safe calls then skip that row.
                for (i in 0 until childCount) {
                    val listView =
                        pageFragment.view?.findViewById<ListView>(R.id.surveyChoiceListView)
                    val listViewChild = listView!!.getChildAt(i)
                    val answer = listViewChild?.findViewById<TextView>(R.id.surveyChoiceTextView)
                    val checkImage =
                        listViewChild?.findViewById<ImageView>(R.id.surveyChoiceImageView)
                    answer?.setTypeface(Typeface.DEFAULT)
                    checkImage?.setImageResource(R.drawable.unchecked)
                }
            }
        }
    
        val activity = pageFragment.activity as BaseActivity
        
        // choice is null if the adapter or its choices are missing, and the response is still
        // built with that null.
        val choice = pageFragment.choiceAdapter?.choices?.get(position)
        
        val answer = view!!.findViewById<TextView>(R.id.surveyChoiceTextView)
        val checkImage = view.findViewById<ImageView>(R.id.surveyChoiceImageView)
        
        answer.setTypeface(Typeface.DEFAULT_BOLD)
        checkImage.setImageResource(R.drawable.checked)
        
        // Keep track of which question id and choice was selected
        val response = SurveyResponse(pageFragment.currentQuestion!!, choice, position)
        
        val controler = FirestoreService.surveyControler
        
        // Responses are keyed by question id, so tapping another choice for the same question
        // replaces the earlier response. With no controller or no survey, nothing is stored.
        if (controler != null && controler.survey != null) {
            controler.survey!!.responses[pageFragment.currentQuestion!!.id] = response
        }
    
        pageFragment.view?.findViewById<ListView>(R.id.surveyChoiceListView)!!.setSelection(position)
        pageFragment.choiceAdapter?.selectedPosition = position
        pageFragment.choiceAdapter?.notifyDataSetChanged()

        val nextButton = pageFragment.view?.findViewById<Button>(R.id.btnNext)
        nextButton!!.isEnabled = true
    }
}
