/*
 * Picks the app's first screen on each resume. Deep link hosts and a reminder action add intent
 * extras, then the Firebase sign-in state chooses a path. A signed-in user without a finished
 * initial load starts a coroutine that loads Firestore data and validates the FCM token before
 * routing. A session that is already loaded instead reloads the user and passes it to
 * SplashUserCheckListener. The other paths call navigateToNextScreen, whose navigated flag lets
 * only the first call post SplashRouteRunnable to the UI thread.
 */
package com.seltera.beaconforce.presentation

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.report.SplashRouteRunnable
import app.report.SplashUserCheckListener
import app.support.ToastKt.showErrorToast as showError
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.amplitude.api.Amplitude
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import io.sentry.Sentry
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class SplashActivity : AppCompatActivity() {

    /**
     * Set by the first navigateToNextScreen call and never cleared, so later calls from the load
     * coroutine, the error handlers or another resume do not route again.
     */
    private var navigated = false

    // The initial load started by onResume, kept so a later resume does not start a second one
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged in onCreate, so once per activity instance rather than on every resume.
        Amplitude.getInstance().logEvent("app_start", null)
    }

    override fun onResume() {
        super.onResume()

        setContentView(R.layout.activity_splash)

        // Deep link hosts and reminder actions choose which screen is shown first
        if (this.intent?.data != null) {

            val data: Uri = this.intent.data!!
            val host = data.host
            // Falls back to an empty string when the link has no id parameter.
            FirestoreService.incomingId = data.getQueryParameter("id") ?: ""
            if (host == "questions") this.intent.putExtra("questionFirst", true)
            else if (host == "recommendation") this.intent.putExtra(
                "recommendationFirst",
                true
            )
        }

        when (this.intent.action) {
            null -> {
            }
            "" -> {
            }
            "beaconforce.reminder" -> {
                // Sets the same extra as a questions deep link.
                this.intent.putExtra("questionFirst", true)
            }
            else -> {
            }
        }

        var user: FirebaseUser? = null
        try {
            if (!FirestoreService.initialLoadDone) {
                // Without an initialised Firebase app there is nothing to load
                val apps = FirebaseApp.getApps(this)
                if (apps.isEmpty()) {
                    // user is still null here, so routing goes on with no signed-in user and the
                    // splash closes.
                    navigateToNextScreen(user)
                    this.finish()
                    return
                }

                val auth = FirebaseAuth.getInstance()
                user = auth.currentUser
                if (user != null) {
                    FirestoreService.firebaseUser = user
                    FirestoreService.initialLoadDone = false

                    // A null job counts as inactive, so the first resume launches the load;
                    // lifecycleScope cancels it when the activity is destroyed.
                    if (loadJob?.isActive != true) loadJob = lifecycleScope.launch {
                        try {
                            FirestoreService.loadInitialDocumentsAndListeners(this@SplashActivity)
                            FirestoreService.validateFcmToken()
                            // Marked done only after both calls succeed, so a failed load is tried
                            // again on the next resume.
                            FirestoreService.initialLoadDone = true

                            navigateToNextScreen(user)
                        } catch (ex: CancellationException) {
                            // Rethrown so that cancellation is neither reported to Sentry nor
                            // routed.
                            throw ex
                        } catch (ex: Exception) {
                            Sentry.captureException(ex)
                            System.out.print(ex.localizedMessage)

                            val message = resources.getString(R.string.generic_error)
                            navigateToNextScreen(null)
                            showError(this@SplashActivity, message, true)
                        }
                    }
                } else navigateToNextScreen(null)
            } else {
                val auth = FirebaseAuth.getInstance()
                user = auth.currentUser
                if (user != null) {
                    // With data already loaded, the session is refreshed instead, and
                    // SplashUserCheckListener receives the user and this activity to decide the
                    // next step.
                    user.reload().addOnCompleteListener(SplashUserCheckListener(Ref.ObjectRef<FirebaseUser>().apply { element = user }, this))
                } else navigateToNextScreen(user)
            }

        } catch (ex: Exception) {
            // Exceptions of type FirebaseException are not reported, but they still route with no user.
            if (ex !is FirebaseException)
                Sentry.captureException(ex)
            navigateToNextScreen(null)
        }
    }

    /**
     * For example, if the outer catch already routed with null, a later successful load returns
     * here without posting a second route.
     */
    fun navigateToNextScreen(user: FirebaseUser?) {
        if (navigated) {
            return
        }

        navigated = true
        runOnUiThread(SplashRouteRunnable(user, this))
    }
}
