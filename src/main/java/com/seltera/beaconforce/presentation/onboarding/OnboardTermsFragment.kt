/*
 * Shows the client's terms of use during onboarding in a language the user can pick, and records
 * which terms are on screen. bindContent builds languageMap from the terms' language codes,
 * preselects the device language in a spinner and calls loadTerms. loadTerms sets selectedTerms,
 * fills the agreement text and loads the terms document, either as a PDF downloaded from Firebase
 * Storage or as a web page. The next button starts disabled. The spinner, checkbox, link button
 * and download results are handled by listener classes that receive this fragment.
 */
package com.seltera.beaconforce.presentation.onboarding

import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import app.toast.ui.ButtonKt
import app.onboard.AgreeCheckChangeListener
import app.onboard.AgreeNextClickListener
import app.onboard.PdfLoadSuccessListener
import app.onboard.TermsLinkClickListener
import app.onboard.TermsLoadFailureListener
import app.onboard.TermsSpinnerListener
import app.onboard.TermsWebViewClient

import com.google.firebase.storage.FirebaseStorage

import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.ClientTerms
import com.seltera.beaconforce.presentation.questions.LanguagesSpinnerAdapter
import com.github.barteksc.pdfviewer.PDFView

import java.io.File
import java.net.URI
import java.util.Locale

class OnboardTermsFragment : BaseOnboardFragment() {
    /**
     * Set by loadTerms to the terms currently displayed, and null until the first load.
     */
    @JvmField var selectedTerms: ClientTerms? = null

    /**
     * Maps a localized language name to its language code. It is a linked map, so spinner
     * positions follow insertion order and match the index lookup in loadTerms.
     */
    var languageMap: LinkedHashMap<String, String> = linkedMapOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_onboard_terms
    }

    override fun bindContent() {
        this.requireView().findViewById<TextView>(R.id.agreeText).setMovementMethod(LinkMovementMethod.getInstance())

        this.requireView().findViewById<Button>(R.id.termsNextButton).setOnClickListener(AgreeNextClickListener(this))

        val terms: List<ClientTerms> = FirestoreService.clientTerms
        val langs: MutableList<String> = terms.map { it.language }.toMutableList()
        // With no terms there is nothing to choose, so the spinner is hidden and loadTerms is not
        // called from here.
        if (langs.isEmpty()) {
            this.requireView().findViewById<Spinner>(R.id.spinQuestionLanguage).visibility = View.INVISIBLE
        } else {
            context?.let {
                langs.forEach {
                    // Each language code is looked up as a string resource name. Codes with no
                    // such resource, or with an empty string, are left out of languageMap, so it
                    // can hold fewer entries than langs. Two codes with the same localized name
                    // keep only the later one.
                    var resId = this.requireContext().resources.getIdentifier(it, "string", requireContext().packageName)
                    Log.d("", "$it -- $resId")
                    if (resId > 0) {
                        val locName = this.requireContext().resources.getString(resId)
                        if (locName.isNotEmpty()) {
                            languageMap[locName] = it
                        }
                    }
                }
            }

            if (this.requireView().findViewById<Spinner>(R.id.spinQuestionLanguage) != null) {
                this.requireView().findViewById<Spinner>(R.id.spinQuestionLanguage).visibility = View.VISIBLE

                val currentLoc = Locale.getDefault().language
                var checkLoc = -1
                // The labelled run lets the return leave the loop at the first match. Example:
                // with entries English->en and Deutsch->de and a device language of de, checkLoc
                // becomes 1; with fr it stays -1.
                run breaking@{
                    languageMap.values.forEachIndexed { index, code ->
                        if (code == currentLoc) {
                            checkLoc = index
                            return@breaking
                        }
                    }
                }

                val spinnerAdapter = LanguagesSpinnerAdapter(requireContext(), R.layout.spinner_image_layout, 1, languageMap)
                spinnerAdapter.setDropDownViewResource(R.layout.spinner_image_layout)

                var newCheck = checkLoc
                val questionSpinner = this.requireView().findViewById<Spinner>(R.id.spinQuestionLanguage)
                if (newCheck < 0) {
                    newCheck = INITIAL_INDEX // no matching language, fall back to the first one
                }
                // The adapter and the initial selection are set before the listener is attached.
                // The terms for the chosen position are then loaded by calling loadTerms directly.
                questionSpinner.adapter = spinnerAdapter
                questionSpinner.isSelected = false
                questionSpinner.setSelection(newCheck, true)
                questionSpinner.onItemSelectedListener = TermsSpinnerListener(this, spinnerAdapter)

                loadTerms(newCheck)
            }
        }

        // The next button starts disabled on every bind.
        context?.let {
            val btn = this.requireView().findViewById<Button>(R.id.termsNextButton)
            ButtonKt.disableButton(btn, it)
        }

        this.requireView().findViewById<CheckBox>(R.id.agreeCheckbox).setOnCheckedChangeListener(AgreeCheckChangeListener(this))

        this.requireView().findViewById<Button>(R.id.btnLinkTerms).setOnClickListener(TermsLinkClickListener(this))
    }

    fun loadTerms(checkLoc: Int) {
        var loc = checkLoc
        if (loc < 0) {
            loc = 0
        }
        // A negative index falls back to 0 and an empty map takes the first terms' language, but an
        // index past the end of languageMap throws here. Keys and values share insertion order, so
        // position n picks the nth code.
        val code = if (languageMap.isEmpty()) null else languageMap.keys.toTypedArray()[loc]
        // code holds a localized name, which is a key, so this lookup yields the language code.
        // The fallback needs clientTerms to be non-empty, and the first() below needs a terms
        // entry in that language; otherwise each throws NoSuchElementException.
        val loc2 = languageMap[code] ?: FirestoreService.clientTerms.first().language
        val terms: List<ClientTerms> = FirestoreService.clientTerms
        val term: ClientTerms = terms.first { it.language == loc2 }
        val id = R.string.account_agree
        val agreeText = term.agreeText
        selectedTerms = term
        // An empty agreeText falls back to the app's R.string.account_agree text.
        if (agreeText.isNotEmpty()) {
            this.requireView().findViewById<TextView>(R.id.agreeText).text = agreeText
        } else {
            this.requireView().findViewById<TextView>(R.id.agreeText).text = resources.getString(id)
        }
        // The link button is hidden on every load, whatever the url holds.
        this.requireView().findViewById<Button>(R.id.btnLinkTerms).visibility = View.GONE
        if (term.url.isNotEmpty()) {
            // The suffix test uses only the URI path, so a query string after .pdf does not stop a
            // PDF from being recognized.
            val termsUri = URI(term.url)
            val noPath = termsUri.path
            val progress = requireView().findViewById<ProgressBar>(R.id.progress)
            if (progress != null) {
                progress.visibility = View.VISIBLE
            }
            if (noPath.endsWith(".pdf")) {
                // A PDF is downloaded from Firebase Storage into a temp file. Both listeners
                // receive this fragment, and the success listener also receives the file.
                val pdfView = FirebaseStorage.getInstance().getReferenceFromUrl(term.url)
                val localFile: File = File.createTempFile("terms", "pdf")
                val dl = pdfView.getFile(localFile)
                dl.addOnSuccessListener(PdfLoadSuccessListener(this, localFile))
                dl.addOnFailureListener(TermsLoadFailureListener(this))
            } else {
                // Any other URL is shown in the WebView, and the PDF view is hidden.
                val webView = this.requireView().findViewById<WebView>(R.id.webView)
                if (webView != null) {
                    webView.visibility = View.VISIBLE
                }
                val pdfView = this.requireView().findViewById<PDFView>(R.id.pdfView)
                if (pdfView != null) {
                    pdfView.visibility = View.GONE
                }
                this.requireView().findViewById<WebView>(R.id.webView)?.loadUrl(term.url)
                this.requireView().findViewById<WebView>(R.id.webView)?.webViewClient = TermsWebViewClient(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Swipe paging is turned off while this page is resumed.
        pager?.setUserInputEnabled(false)
    }

    companion object {
        private const val INITIAL_INDEX = 0
    }
}
