/*
 * Runs the sign-in screen, switching between an email stage, a password stage and a progress
 * overlay, and sending each kind of account to Firebase authentication. On every resume it tries
 * to finish an email-link sign-in from the hosting activity's dynamic link. checkEmail asks
 * CompanyService about the address, and handleCompanies then starts FirebaseUI phone sign-in,
 * shows the password stage, starts a Microsoft OAuth flow, or offers a company picker. Password
 * logins go from validateForm through signIn into the view model, and the view model's results
 * reach observer classes registered in onViewCreated. Once a Firebase user exists, processLogin
 * loads Firestore data and opens onboarding or the main screen.
 */
package com.seltera.beaconforce.presentation.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.login.CreateAccountClickListener
import app.login.DynamicLinkListener
import app.login.EmailLinkFailureListener
import app.login.EmailSubmitClickListener
import app.login.OpenForgotPasswordClickListener
import app.login.LoginButtonListener
import app.login.LoginEditorActionListener
import app.login.LoginPasswordEditorActionListener
import app.login.LoginEmailClickListener
import app.login.LoginNextClickListener
import app.login.LoginResourceObserver
import app.login.LoginStage
import app.login.LoginStateObserver
import app.login.LoginStatusObserver
import app.login.PasswordTextWatcher
import app.login.ProjectSelectListener
import app.login.SignInFailureListener
import app.login.SignInSuccessListener
import app.support.KeywordHighlighter
import app.support.ToastKt.showErrorToast as showError
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.NotificationService
import com.seltera.beaconforce.domain.BeaconforceApplication
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.MainActivity
import com.seltera.beaconforce.presentation.onboarding.OnboardActivity
import com.amplitude.api.Amplitude
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import io.sentry.Sentry
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * viewModel is assigned in onCreate, so it is ready before onViewCreated attaches observers to it.
 */
class LoginFragment : BaseFragment() {
    @JvmField
    val TAG: String? = LoginFragment::class.java.canonicalName

    /**
     * Reading this before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LogInViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(LogInViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<TextView>(R.id.tv_login_email_error)!!.text = ""
        // Runs on every resume, not only the first, so each return to this screen clears the error
        // and rechecks for an email link.
        signIn("emailLink", null, null)
    }

    /**
     * A password passes only if it has more than 4 characters after trimming. An email passes only
     * if it is non-empty and contains "@". The email is lowercased with Locale.ROOT so the result
     * does not depend on the device language.
     */
    fun validateForm() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        var error = false
        view?.findViewById<TextView>(R.id.tv_login_email_error)!!.text = ""
        // An outdated Play services version marks the form invalid, but checking goes on so the
        // field errors still appear.
        if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            showEmailError(getString(R.string.play_update_required))
            showUpdateRequiredDialog()
            error = true
        }
        val tvEmail: TextInputEditText? = view?.findViewById(R.id.tv_login_email_address)
        val tvPassword: TextInputEditText? = view?.findViewById(R.id.tv_login_password)
        // The fields are missing when the view is not inflated, and then nothing is validated.
        if (tvEmail == null || tvPassword == null) {
            return
        }
        view?.findViewById<TextInputLayout>(R.id.til_login_email)!!.error = null
        view?.findViewById<TextInputLayout>(R.id.til_login_password)!!.error = null
        val email = tvEmail.text.toString().lowercase(Locale.ROOT)
        val password = tvPassword.text.toString().trim()

        // Check for a valid password.
        var focusView: View? = null
        // "abcd" fails and "abcde" passes. Because of the trim, "  abcd  " also fails.
        if (TextUtils.isEmpty(password) || password.length <= 4) {
            view?.findViewById<TextInputLayout>(R.id.til_login_password)!!.error = getString(R.string.error_invalid_password)
            error = true
            focusView = tvPassword
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            view?.findViewById<TextInputLayout>(R.id.til_login_email)!!.error = getString(R.string.error_field_required)
            focusView = view?.findViewById(R.id.tv_login_email_address)
        } else if (!email.contains("@")) {
            view?.findViewById<TextInputLayout>(R.id.til_login_email)!!.error = getString(R.string.error_invalid_email)
            focusView = view?.findViewById(R.id.tv_login_email_address)
        }
        // The email conditions are tested again here because the email branches above set
        // focusView but never set error.
        if (error || TextUtils.isEmpty(email) || !email.contains("@")) {
            focusView?.requestFocus()
        } else {
            signIn("password", email, password)
        }
    }

    /**
     * Method strings other than "password" and "emailLink" do nothing.
     */
    fun signIn(method: String, email: String?, password: String?) {
        when (method) {
            "password" -> {
                // Only validateForm passes "password", and it always gives a non-null email and
                // password, so the !! assertions hold on that path.
                viewModel.credentials.value = Pair(email!!, password!!)
            }
            "emailLink" -> {
                try {
                    val auth = FirebaseAuth.getInstance()
                    val firebaseUser = auth.currentUser
                    // The dynamic link is looked up only when no Firebase user is signed in. The
                    // listeners are scoped to the activity, so they are dropped when it stops.
                    if (firebaseUser == null) {
                        Firebase.dynamicLinks
                                .getDynamicLink(activity?.intent!!)
                                .addOnSuccessListener (requireActivity(), DynamicLinkListener(this))
                                .addOnFailureListener (requireActivity(), SignInFailureListener(this))
                    }
                } catch (e: Exception) {
                    // Failures here, such as the NullPointerException from a missing activity
                    // intent, are only logged, and the screen stays as it is.
                    Log.w(TAG, "Error: " + e.localizedMessage)
                }
            }
        }
    }

    /**
     * Does nothing once the error field is gone. Otherwise it also hides the keyboard and the
     * progress overlay, so an error never shows behind a spinner.
     */
    fun showEmailError(error: String) {
        if (view?.findViewById<TextView>(R.id.tv_login_email_error) != null) {
            view?.findViewById<TextView>(R.id.tv_login_email_error)!!.text = error
            hideKeyboard()
            view?.findViewById<ConstraintLayout>(R.id.layout_login_progress)?.visibility = View.GONE
            context?.let { showError(it, error,false) }
        }
    }

    fun checkEmail(email: String) {
        var domain = ""
        val parts = email.split("@")
        if (parts.size > 1)
            domain = parts[1]
        context?.let {
            CompanyService.setDefault(it, email, domain, {
                // The callback can arrive after the view is destroyed. Returning early keeps
                // requireContext and findViewById from failing.
                if (view == null || context == null) return@setDefault
                handleCompanies(it, email)
                val name = it["name"] as? String
                val project = it["project"] as? String
                if (name != null && project != null)
                    NotificationService.showToast(requireContext(), "$name - $project")
                val providers = it["providers"] as? ArrayList<*>
                // The magic-link controls show only when the "providers" list contains "magic".
                // INVISIBLE keeps their layout space reserved.
                val visibility = when (providers != null && providers.contains("magic")) {
                    true -> View.VISIBLE
                    false -> View.INVISIBLE
                }
                view?.findViewById<Button>(R.id.btn_magic_link)!!.visibility = visibility
                view?.findViewById<TextView>(R.id.tv_magic_link_title)!!.visibility = visibility
                view?.findViewById<TextView>(R.id.tv_magic_link_description)!!.visibility = visibility
                view?.findViewById<LinearLayoutCompat>(R.id.layout_login_password_or)!!.visibility = visibility
            }, {
                // setStage runs before showEmailError because setStage clears the error text.
                setStage(LoginStage.EMAIL)
                showEmailError(it?.message ?: getString(R.string.generic_error))
            })
            // The title is set right away, before CompanyService answers, with the email
            // highlighted inside the login_to string.
            val loginToStr = it.getString(R.string.login_to, email)
            val spannableString2 = KeywordHighlighter.INSTANCE.highlightKeyword(it, loginToStr, email, R.color.white, 1)
            view?.findViewById<TextView>(R.id.tv_login_password_screen_login_account_title)!!.text = spannableString2
        }
    }

    /**
     * When "companies" is absent, the run block handles a single-account login and evaluates to
     * Unit. The later ArrayList cast then fails, so the picker is skipped.
     */
    fun handleCompanies(result: Map<String, Any>, email: String) {
        FirestoreService.loginId = email
        val companies = result["companies"] ?: run {
            CompanyService.loadLocalCompany(BeaconforceApplication.getApplicationContext())
            // A login starting with "+" is a phone number
            if (email.startsWith("+")) {
                // Phone sign-in through FirebaseUI, with the login prefilled as the number. The
                // result comes back in onActivityResult under RC_KICKOFF.
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setAvailableProviders(listOf(AuthUI.IdpConfig.PhoneBuilder().setDefaultNumber(email).build()))
                                .setTheme(R.style.AppTheme)
                                .setIsSmartLockEnabled(false)
                                .build(),
                        RC_KICKOFF)
            } else {
                //The user belongs to an SSO
                val sso = result["sso"] as? String ?: ""
                // A missing or empty "sso" value means an ordinary password account.
                if (sso.isEmpty()) {
                    //Password
                    setStage(LoginStage.PASSWORD)
                    view?.findViewById<TextInputEditText>(R.id.tv_login_password)?.requestFocus()
                } else {
                    Log.d(TAG, "USER IS SSO $sso")
                    CompanyService.loadLocalCompany(BeaconforceApplication.getApplicationContext())
                    //Initialize Firebase
                    val auth = FirebaseAuth.getInstance()
                    val firebaseAuth = FirebaseAuth.getInstance()
                    //Launch Sign In Flow
                    val provider = OAuthProvider.newBuilder("microsoft.com", firebaseAuth)
                    if (CompanyService.tenant.isNotEmpty()) {
                        provider.addCustomParameter("tenant", CompanyService.tenant)
                    }
                    if (CompanyService.domain.isNotEmpty()) {
                        provider.addCustomParameter("domain_hint", CompanyService.domain)
                    }
                    if (!email.contains("@${CompanyService.domain}"))
                    {
                        provider.addCustomParameter("login_hint", email + "@" + CompanyService.domain)
                    } else {
                        provider.addCustomParameter("login_hint", email)

                    }
                    // The cast throws ClassCastException unless the host activity is a
                    // LoginActivity. The outcome is handled by the success and failure listener
                    // classes.
                    auth
                            .startActivityForSignInWithProvider(activity as LoginActivity, provider.build())
                            .addOnSuccessListener(SignInSuccessListener(this))
                            .addOnFailureListener(EmailLinkFailureListener(this))
                }
            }
        }
        (companies as? ArrayList<*>)?.let {
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle("Select a company")
            val projects = linkedMapOf<String, Map<*, *>>()
            it.forEach { item ->
                (item as? Map<*, *>)?.let { project ->
                    val name = project["name"] as? String
                    name?.let { p -> projects[p] = project }
                }
            }
            val projectNames = projects.keys
            val projectArray = projectNames.toTypedArray()
            // The dialog rows follow the LinkedHashMap key order, so a row index matches the order
            // of projectNames passed to the listener.
            builder.setItems(projectArray, ProjectSelectListener(projectNames,projects,this))
            builder.create().show()
        }
    }


    /**
     * When showError is true and the user's email is unverified, the new Firebase user is deleted
     * and signed out. The phone path passes false, which skips this check.
     */
    fun processLogin(firebaseUser: FirebaseUser?, showError: Boolean) {
        if (firebaseUser != null && showError && !firebaseUser.isEmailVerified) {
            val message = resources.getString(R.string.account_error_not_verified)
            setStage(LoginStage.PASSWORD)
            view?.findViewById<TextView>(R.id.tv_login_email_error)!!.text = message
            context?.let { showError(it, message,true) }
            firebaseUser.delete()
            val auth = FirebaseAuth.getInstance()
            auth.signOut()
        } else {
            // The user is stored in FirestoreService first because the loading below reads it from
            // there.
            FirestoreService.firebaseUser = firebaseUser
            if (FirestoreService.firebaseUser != null) {
                Amplitude.getInstance().logEvent("login", null)
                val activity = this.activity
                // The coroutine is bound to the fragment's lifecycle. The activity is captured
                // beforehand so that it can be finished after navigation.
                lifecycleScope.launch {
                    requireContext().let {
                        try {
                            // Everything is set and ready to go, launch the app
                            FirestoreService.loadInitialDocumentsAndListeners(it)
                            print("Login complete")
                            FirestoreService.validateFcmToken()
                            // Removes the saved "key_auth_email" preference once loading succeeds.
                            BeaconforceApplication.getPreference().edit().remove("key_auth_email").apply()
                            // An empty user id sends the user to onboarding; any other id
                            // relaunches MainActivity.
                            if (FirestoreService.beaconforceUser.id == "") {
                                OnboardActivity.launch(it)
                            } else {
                                MainActivity.relaunch(activity!!)
                            }
                            activity?.finish()
                        } catch (e: CancellationException) {
                            // CancellationException is rethrown so that lifecycle cancellation is
                            // not reported as a login error.
                            throw e
                        } catch (e: Exception) {
                            // Any other failure is sent to Sentry, shown as a generic toast, and
                            // the screen goes back to the password stage.
                            Sentry.captureException(e)
                            print(e.localizedMessage)
                            showError(it, resources.getString(R.string.generic_error),true)
                            setStage(LoginStage.PASSWORD)
                        }
                    }
                }
            } else {
                print("No such user found")
                // A null user reaches this branch and gets a generic error on the password stage.
                view?.findViewById<TextView>(R.id.tv_login_email_error)!!.text = resources.getString(R.string.generic_error)
                setStage(LoginStage.PASSWORD)
            }
        }
    }

    /**
     * Request code that ties the FirebaseUI phone flow to its result in onActivityResult.
     */
    val RC_KICKOFF = 567

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without an IdpResponse, such as those with a null intent, are ignored. With a
        // response, only RESULT_OK counts as success, and the current Firebase user is used
        // without the verification check.
        if (requestCode == RC_KICKOFF && IdpResponse.fromResultIntent(data) != null) {
            if (resultCode == Activity.RESULT_OK) {
                val user = FirebaseAuth.getInstance().currentUser
                processLogin(user, false)
            } else {
                setStage(LoginStage.EMAIL)
                showEmailError(getString(R.string.generic_error))
            }
        }
    }

    /**
     * Does nothing once the view is gone. Every stage clears the error text, so callers must set
     * any message after calling this.
     */
    fun setStage(stage: LoginStage) {
        if (view?.findViewById<TextView>(R.id.tv_login_email_error) == null) return
        view?.findViewById<TextView>(R.id.tv_login_email_error)!!.text = ""
        when (stage) {
            LoginStage.EMAIL -> {
                view?.findViewById<ConstraintLayout>(R.id.layout_login_progress)!!.visibility = View.GONE
                view?.findViewById<View>(R.id.layout_login_email)!!.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.layout_login_password)!!.visibility = View.GONE
            }
            LoginStage.PASSWORD -> {
                view?.findViewById<ConstraintLayout>(R.id.layout_login_progress)!!.visibility = View.GONE
                view?.findViewById<View>(R.id.layout_login_email)!!.visibility = View.GONE
                view?.findViewById<View>(R.id.layout_login_password)!!.visibility = View.VISIBLE
            }
            else -> {
                view?.findViewById<ConstraintLayout>(R.id.layout_login_progress)!!.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Each listener gets this fragment to call back into. The observers use viewLifecycleOwner, so
     * they end when the view is destroyed and are attached again when it is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_magic_link)!!.setOnClickListener(EmailSubmitClickListener(this))
        view.findViewById<LinearLayoutCompat>(R.id.layout_login_password_screen_login_account_title)!!.setOnClickListener(LoginEmailClickListener(this))
        view.findViewById<Button>(R.id.btn_login_email_create_account)!!.setOnClickListener(CreateAccountClickListener(this))
        view.findViewById<TextView>(R.id.btn_login_forgot_password)!!.setOnClickListener(OpenForgotPasswordClickListener(this))
        view.findViewById<Button>(R.id.btn_login_next)!!.setOnClickListener(LoginNextClickListener(this))
        view.findViewById<Button>(R.id.loginButton)!!.setOnClickListener(LoginButtonListener(this))
        view.findViewById<TextInputEditText>(R.id.tv_login_email_address)!!.setOnEditorActionListener(LoginEditorActionListener(this))
        view.findViewById<TextInputEditText>(R.id.tv_login_password)!!.setOnEditorActionListener(LoginPasswordEditorActionListener(this))
        // Masks the typed password characters.
        view.findViewById<TextInputEditText>(R.id.tv_login_password)!!.transformationMethod = PasswordTransformationMethod()
        val tvPassword = view.findViewById<TextView>(R.id.tv_login_password)
        tvPassword!!.addTextChangedListener(PasswordTextWatcher(this))
        viewModel.logInResult.observe(viewLifecycleOwner, LoginStateObserver(this))
        viewModel.magicLinkResult.observe(viewLifecycleOwner, LoginResourceObserver(this))
        viewModel.authState.observe(viewLifecycleOwner, LoginStatusObserver(this))
    }
}
