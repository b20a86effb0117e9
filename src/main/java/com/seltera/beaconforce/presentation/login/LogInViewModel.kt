/*
 * Signs users in by email through Firebase Authentication and exposes each outcome as LiveData.
 * Setting credentials or magicLinkEmail makes a switchMap start a new liveData block on the IO
 * dispatcher. That block emits loading, then a success or error Resource.
 */
package com.seltera.beaconforce.presentation.login

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.network.model.Resource
import com.seltera.beaconforce.domain.BeaconforceApplication
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await

class LogInViewModel : ViewModel() {
    val credentials = MutableLiveData<Pair<String, String>>()
    /**
     * switchMap drops the previous inner LiveData when credentials changes, so observers see only
     * the latest attempt's result.
     */
    val logInResult: LiveData<Resource<AuthResult>> = Transformations.switchMap(credentials, SignInMapper())

    private class SignInMapper : Function<Pair<String, String>, LiveData<Resource<AuthResult>>> {
        override fun apply(credentials: Pair<String, String>): LiveData<Resource<AuthResult>> = liveData(Dispatchers.IO) {
            emit(Resource.loading())
            try {
                // first is the email and second the password; await suspends on the Firebase Task
                // and rethrows its failure into the catch.
                val authOut = FirebaseAuth.getInstance().signInWithEmailAndPassword(credentials.first, credentials.second).await()
                emit(Resource.success(authOut))
            } catch (e: Exception) {
                emit(Resource.error(e))
                e.printStackTrace()
            }
        }
    }

    val magicLinkEmail = MutableLiveData<String>()
    val magicLinkResult: LiveData<Resource<Void>> = Transformations.switchMap(magicLinkEmail, SendLinkMapper())

    private class SendLinkMapper : Function<String, LiveData<Resource<Void>>> {
        override fun apply(email: String): LiveData<Resource<Void>> = liveData(Dispatchers.IO) {
            emit(Resource.loading())
            try {
                // The sign-in link is handled inside the app once opened
                val actionCodeSettings = ActionCodeSettings.newBuilder()
                    .setUrl("https://${CompanyService.projectId}.firebaseapp.com")
                    .setHandleCodeInApp(true)
                    .setAndroidPackageName("com.seltera.beaconforce", true, null)
                    .build()
                // The email is saved before sending, so it stays stored even if sending fails.
                BeaconforceApplication.sharedPrefs.edit().putString("key_auth_email", email).apply()
                // await yields the Task's Void result, which is wrapped unchanged in the success
                // Resource.
                FirebaseAuth.getInstance().sendSignInLinkToEmail(email, actionCodeSettings).await().run {
                    emit(Resource.success<Void>(this))
                }
            } catch (e: Exception) {
                emit(Resource.error(e))
                e.printStackTrace()
            }
        }
    }

    @JvmField
    val authState = MutableLiveData<Resource<Any>>()
}
