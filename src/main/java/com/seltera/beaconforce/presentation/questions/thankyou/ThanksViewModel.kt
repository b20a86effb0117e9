package com.seltera.beaconforce.presentation.questions.thankyou

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.questions.thanks.getPercent
import app.questions.thanks.getTutorialContentToday
import kotlinx.coroutines.Dispatchers

/** Loads the progress percent and the tutorial of the day for the thanks screen, off the main thread. */
class ThanksViewModel : ViewModel() {
    val percent = liveData(Dispatchers.IO) { getPercent(this) }
    val tutorialContent = liveData(Dispatchers.IO) { getTutorialContentToday(this) }
}
