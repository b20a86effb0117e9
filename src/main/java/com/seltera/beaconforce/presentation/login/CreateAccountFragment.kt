/*
 * Runs a staged account-creation screen: an email step, then a password, confirmation and
 * agreement step, with a loading state that shows only a progress bar. onViewCreated hands the
 * fragment to listener objects on the buttons and the email field, and those call back into
 * setUiState, setLoading, showError and handleResponse. handleResponse reads a server map and
 * either moves to the password step, returns to email with an SSO error, or opens a company
 * chooser. setLoading and showError post their work to the activity's UI thread, while the other
 * methods reach views through requireView and must run while the view exists.
 */
package com.seltera.beaconforce.presentation.login

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.login.CreateAccountSubmitClickListener
import app.login.CreateAccountEditorActionListener
import app.login.CreateAccountEmailClickListener
import app.login.CreateAccountNextClickListener
import app.login.ErrorAlertRunnable
import app.login.LoginStage
import app.login.CreateAccountProjectSelectListener
import app.login.ShowCreateButtonRunnable
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.domain.BeaconforceApplication
import com.seltera.beaconforce.presentation.BaseFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class CreateAccountFragment : BaseFragment() {
    val canonicalName: String? = CreateAccountFragment::class.java.canonicalName
    /**
     * Starts empty and is replaced only by handleResponse when a response has no company list, so
     * it holds the last such map; going back to the email stage does not clear it.
     */
    var response: Map<String, Any?> = LinkedHashMap()

    override fun getLayoutId(): Int {
        return R.layout.fragment_create_account
    }

    /**
     * When the fragment has no activity the safe call skips the post, so the request is dropped
     * silently rather than failing.
     */
    fun setLoading(showProgress: Boolean) {
        val activity = this.activity
        activity?.runOnUiThread(
            ShowCreateButtonRunnable(this@CreateAccountFragment, showProgress)
        )
    }

    /**
     * Like setLoading, the alert is posted to the UI thread and is dropped if the fragment is
     * detached.
     */
    fun showError(error: String) {
        val activity = this.activity
        activity?.runOnUiThread(
            ErrorAlertRunnable(this@CreateAccountFragment, error)
        )
    }

    /**
     * Each handled stage sets the same eight views (next button, email input, create button,
     * password, confirm, agreement row, back button, progress bar) and fades seven of them over
     * 200 ms. Visibility changes in the same pass, so views set to GONE leave the layout at once,
     * and a later fade-in starts from whatever alpha the view was left at. Any stage other than
     * these three only clears the error text.
     */
    fun setUiState(stage: LoginStage) {
        val errorMsg = requireView().findViewById<TextView>(R.id.agreeErrorText)
        // Cleared on every call, so an agreement error never survives a stage change.
        errorMsg.text = ""
        // Password step: hide the email step and reveal the password fields, agreement and back
        // button.
        if (stage == LoginStage.PASSWORD) {
            requireView().findViewById<Button>(R.id.createNextButton).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<TextInputLayout>(R.id.emailInput).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<Button>(R.id.createNextButton).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.emailInput).visibility = View.GONE

            requireView().findViewById<Button>(R.id.createAccountButton).animate().alpha(1f)
                .setDuration(200).start()
            requireView().findViewById<TextInputLayout>(R.id.passwordInput).animate().alpha(1f)
                .setDuration(200).start()
            requireView().findViewById<TextInputLayout>(R.id.confirmInput).animate().alpha(1f)
                .setDuration(200).start()
            requireView().findViewById<LinearLayout>(R.id.agreeLayout).animate().alpha(1f)
                .setDuration(200).start()
            requireView().findViewById<Button>(R.id.backButton).animate().alpha(1f)
                .setDuration(200).start()
            requireView().findViewById<Button>(R.id.createAccountButton).visibility =
                View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.passwordInput).visibility =
                View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.confirmInput).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.agreeLayout).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.backButton).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.createProgress).visibility = View.GONE
        }
        // Email step: the exact mirror of the password branch, with the progress bar hidden in
        // both.
        if (stage == LoginStage.EMAIL) {
            requireView().findViewById<Button>(R.id.createNextButton).animate().alpha(1f)
                .setDuration(200).start()
            requireView().findViewById<TextInputLayout>(R.id.emailInput).animate().alpha(1f)
                .setDuration(200).start()
            requireView().findViewById<Button>(R.id.createNextButton).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.emailInput).visibility =
                View.VISIBLE

            requireView().findViewById<Button>(R.id.createAccountButton).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<TextInputLayout>(R.id.passwordInput).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<TextInputLayout>(R.id.confirmInput).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<LinearLayout>(R.id.agreeLayout).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<Button>(R.id.backButton).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<Button>(R.id.createAccountButton).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.passwordInput).visibility =
                View.GONE
            requireView().findViewById<TextInputLayout>(R.id.confirmInput).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.agreeLayout).visibility = View.GONE
            requireView().findViewById<Button>(R.id.backButton).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.createProgress).visibility = View.GONE
        }
        // Loading: both steps are hidden and only the progress bar is shown.
        if (stage == LoginStage.LOADING) {
            requireView().findViewById<Button>(R.id.createNextButton).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<TextInputLayout>(R.id.emailInput).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<Button>(R.id.createNextButton).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.emailInput).visibility = View.GONE

            requireView().findViewById<Button>(R.id.createAccountButton).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<TextInputLayout>(R.id.passwordInput).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<TextInputLayout>(R.id.confirmInput).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<LinearLayout>(R.id.agreeLayout).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<Button>(R.id.backButton).animate().alpha(0f)
                .setDuration(200).start()
            requireView().findViewById<Button>(R.id.createAccountButton).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.passwordInput).visibility =
                View.GONE
            requireView().findViewById<TextInputLayout>(R.id.confirmInput).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.agreeLayout).visibility = View.GONE
            requireView().findViewById<Button>(R.id.backButton).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.createProgress).visibility =
                View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both password fields mask their text, so the XML does not have to set an input type for
        // this.
        requireView().findViewById<EditText>(R.id.passwordText)
            .transformationMethod = PasswordTransformationMethod()
        requireView().findViewById<EditText>(R.id.confirmText)
            .transformationMethod = PasswordTransformationMethod()
        val text = requireView().findViewById<TextView>(R.id.agreeText)
        // Lets links embedded in the agreement text respond to taps.
        text.movementMethod = LinkMovementMethod.getInstance()
        // Each listener is built with this fragment, which it uses to drive the methods above.
        requireView().findViewById<Button>(R.id.backButton)
            .setOnClickListener(CreateAccountEmailClickListener(this))
        requireView().findViewById<Button>(R.id.createAccountButton)
            .setOnClickListener(CreateAccountSubmitClickListener(this))
        requireView().findViewById<Button>(R.id.createNextButton)
            .setOnClickListener(CreateAccountNextClickListener(this))
        requireView().findViewById<TextInputEditText>(R.id.emailText)
            .setOnEditorActionListener(CreateAccountEditorActionListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Adds nothing to the base class; all view wiring happens in onViewCreated.
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    fun handleResponse(map: Map<String, Any>) {
        // A missing key and a value of another type both give null, so both take the
        // single-account path below.
        val companies = map["companies"] as? ArrayList<*>
        if (companies == null) {
            val application = BeaconforceApplication.getApplicationContext()
             // Loads the local company record before the response is stored.
             CompanyService.loadLocalCompany(application)
            response = map
            // sso becomes "" when the key is absent or not a String. For example, {"sso": "x"}
            // shows the SSO error and stays on email, while {} or {"sso": ""} moves to the
            // password step.
            val sso: String = if (response["sso"] as? String == null) {
                ""
            } else {
                response["sso"] as String
            }
            if (sso.isEmpty()) {
                setUiState(LoginStage.PASSWORD)
                // Focus goes to the first password field, ready for input.
                requireView().findViewById<EditText>(R.id.passwordText).requestFocus()
            } else {
                val error: String = resources.getString(R.string.sso_create_error)
                showError(error)
                setUiState(LoginStage.EMAIL)
            }
        } else {
            // Let the user pick one of the returned companies, listed by name
            val context: Context = getContext()!!
            // The dialog needs a context, so the !! above throws if the fragment is no longer
            // attached.
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Select a company")
            // LinkedHashMap keeps the server's order for the list items. A repeated name
            // overwrites the earlier map but keeps its first position. For example,
            // [{name:A},{name:B},{name:A,id:2}] lists A, B, and A maps to the id 2 entry.
            val companyNames = LinkedHashMap<String, Map<*, *>>()
            // Non-map entries are dropped here, and maps without a String name are dropped in the
            // loop.
            val theCompanies = companies.filterIsInstance<Map<*, *>>()
            for (company in theCompanies) {
                val name = company["name"] as? String
                if (name != null) {
                    companyNames[name] = company
                }
            }
            val keys = companyNames.keys
            // The dialog labels come from the key set in its iteration order, so item positions
            // line up with the keys the listener receives.
            val arrayColors = keys.toTypedArray()
            // The listener gets the same key set and name-to-company map used for the labels.
            val listener=  CreateAccountProjectSelectListener(keys, companyNames, this@CreateAccountFragment)
            builder.setItems(
                /* items = */ arrayColors, /* listener = */
                listener
            )
            val dialog = builder.create()
            // When no entry has a usable name, the dialog still opens, showing only its title and
            // no choices.
            dialog.show()
        }
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
