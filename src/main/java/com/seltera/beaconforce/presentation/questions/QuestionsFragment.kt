/*
 * Fragment for the daily question flow. onResume and setQuestion both lead to showQuestion, which
 * looks up the user's currentQuestionId in FirestoreService.questionMap and builds one button per
 * answer text. An answer button records its index through FirestoreService.answerQuestion. Skip
 * calls skipQuestion and redraws with whatever question is current next. When QuestionEngine
 * disallows a question or none is found, showThanks replaces this screen with ThanksFragment.
 */
package com.seltera.beaconforce.presentation.questions

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.questions.answer.QuestionEngine
import app.report.FragmentTransitionAnimation
import com.google.firebase.Timestamp
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.Question
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.questions.thankyou.ThanksFragment

/**
 * The daily questions tab: shows the user's current question with its answers. An answer or a
 * skip moves along the question path; once the day's answers are given, the thanks screen follows.
 */
class QuestionsFragment : BaseFragment() {

    /**
     * One shared instance, created on the first read of instance; lazyInstance is a plain field
     * for Java callers.
     */
    companion object {
        @JvmField
        val lazyInstance = lazy { QuestionsFragment() }
        val instance: QuestionsFragment
            get() = lazyInstance.value
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_questions
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.title_questions)
    }

    override fun onResume() {
        super.onResume()
        showQuestion()
    }

    private fun showQuestion() {
        val question = FirestoreService.questionMap[FirestoreService.beaconforceUser.currentQuestionId]
        if (!QuestionEngine.isQuestionAllowed() || question == null) {
            // Example: answersRequired 5 and 3 answerDates give 2 left. flagged is true here, so
            // this path never marks the thanks screen unlocked.
            showThanks(FirestoreService.answersRequired - FirestoreService.beaconforceUser.answerDates.size, true)
            return
        }
        requireView().findViewById<TextView>(R.id.questionText).text = question.text
        val answers = requireView().findViewById<LinearLayout>(R.id.answersLayout)
        // Old buttons are removed first because showQuestion runs on each resume and after each
        // skip. Without this, answer buttons would pile up.
        answers.removeAllViews()
        question.answerText.forEachIndexed { index, text ->
            val button = layoutInflater.inflate(R.layout.question_answer_item, answers, false) as Button
            button.text = text
            // index is the position in answerText and is stored as the answer value.
            button.setOnClickListener { answer(question, index) }
            answers.addView(button)
        }
        requireView().findViewById<Button>(R.id.btnSkipQuestion).setOnClickListener {
            FirestoreService.skipQuestion(requireContext())
            showQuestion()
        }
    }

    private fun answer(question: Question, index: Int) {
        // One timestamp serves both date and createDate, so the two fields match. This method does
        // not redraw the screen itself.
        val now = Timestamp.now()
        FirestoreService.answerQuestion(
            mapOf("questionId" to question.id, "answer" to index, "date" to now, "createDate" to now),
            FirestoreService.answersRequired
        )
    }

    /** Called once an answer is stored, with the answers still required to unlock the dashboard. */
    fun setQuestion(answersLeft: Int) {
        // When the fragment is not resumed, a stored answer leads to the thanks screen even if
        // more questions are allowed.
        if (isResumed && QuestionEngine.isQuestionAllowed()) showQuestion()
        else showThanks(answersLeft, false)
    }

    private fun showThanks(answersLeft: Int, flagged: Boolean) {
        val thanks = ThanksFragment()
        // Example: answersLeft 0 from setQuestion gives unlocked. Any remaining answer, or the
        // flagged path, leaves it locked.
        thanks.isUnlocked = answersLeft == 0 && !flagged
        thanks.isFlagged = flagged
        (activity as? BaseActivity)?.showFragment(thanks, true, FragmentTransitionAnimation.right_to_left)
    }
}
