/*
 * Shows a document inside a dialog with a title and a close button. A PDF is downloaded from
 * Firebase Storage into a temp file, and any other URL is loaded into a WebView. The caller sets
 * url and title before showing the dialog. Both are saved in onSaveInstanceState and read back in
 * onViewCreated, so they survive recreation. onResume sizes the window, and onViewCreated chooses
 * the branch from the URL path, shows the progress bar, and leaves hiding it to the load
 * listeners.
 */
package com.seltera.beaconforce.presentation.dashboard

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import app.dashboard.DismissDialogClickListener
import app.dashboard.HideProgressRunnable
import app.dashboard.PdfLoadSuccessListener
import app.dashboard.WebLoadFailureListener
import androidx.core.content.ContextCompat
import com.seltera.beaconforce.R
import com.seltera.beaconforce.presentation.BaseDialogFragment
import com.github.barteksc.pdfviewer.PDFView
import com.google.firebase.storage.FirebaseStorage
import info.androidhive.fontawesome.FontDrawable
import io.sentry.Sentry
import java.io.File
import java.net.URI

/**
 * A DialogFragment to show various documents or web content inside the  app. The frame contains a WebView for html content & a PDFView for pdfs
 */

class WebDialogFragment : BaseDialogFragment() {
    var url: String = ""
    var title: String = ""

    /**
     * Disable default size calculation for Dialog, set to 90% of the screen
     */
    override fun onResume() {
        // Height is 90% of the screen and width fills it, e.g. a 2000 px tall screen gives a 1800
        // px dialog.
        val displayMetrics = resources.displayMetrics
        val maxHeight = (displayMetrics.heightPixels * 0.9).toInt()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight)
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_URL, url)
        outState.putString(KEY_TITLE, title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // getString with a default keeps the current value when a key is missing from the
            // bundle.
            url = savedInstanceState.getString(KEY_URL, url)
            title = savedInstanceState.getString(KEY_TITLE, title)
        }
        dialog?.setCanceledOnTouchOutside(true)
        // A blank URL skips all loading, but the close button and title below are still set up.
        if (requireView().findViewById<WebView>(R.id.webView) != null && !url.isBlank()) {
            val activity = this.activity
            val darkColor = ContextCompat.getColor(activity as Context, R.color.viewDark)
            requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE

            // URI parsing throws on a malformed string before any download or load starts.
            val uri = URI(url)
            // The URL is attached to later Sentry events as an extra.
            Sentry.setExtra("key_url", url)
            // Only the path is tested, so a query after a .pdf path still picks the PDF branch.
            // The match is case-sensitive, so ".PDF" goes to the WebView.
            val path = uri.path
            when {
                path.endsWith(".pdf") -> {
                    val httpsReference = FirebaseStorage.getInstance().getReferenceFromUrl(url)

                    // Creates an empty file in the default temp directory, which the download then
                    // fills.
                    val localFile = File.createTempFile("temp", "pdf")

                    // The download is asynchronous. The fragment and file go to
                    // PdfLoadSuccessListener, and failures go to WebLoadFailureListener.
                    httpsReference.getFile(localFile)
                        .addOnSuccessListener(PdfLoadSuccessListener(this, localFile))
                        .addOnFailureListener(WebLoadFailureListener(this))
                }
                else -> {
                    requireView().findViewById<PDFView>(R.id.pdfView).visibility = View.GONE
                    val webView = requireView().findViewById<WebView>(R.id.webView)
                    webView.setBackgroundColor(darkColor)
                    webView.webViewClient = object : WebViewClient() {
                        // The progress bar is hidden by HideProgressRunnable, posted through
                        // runOnUiThread.
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            val ui = this@WebDialogFragment.activity
                            // activity is null once the fragment is detached; the
                            // progress bar is then left as is.
                            ui?.runOnUiThread(HideProgressRunnable(this@WebDialogFragment))
                        }

                        override fun onPageStarted(
                            view: WebView?,
                            url: String?,
                            favicon: Bitmap?
                        ) {
                            super.onPageStarted(view, url, favicon)
                            // The safe calls skip this when the fragment's view is already gone.
                            this@WebDialogFragment.view?.findViewById<WebView>(R.id.webView)?.visibility = View.VISIBLE
                        }
                    }
                    // JavaScript may run and may open windows without a user gesture.
                    webView.settings.javaScriptEnabled = true
                    webView.settings.javaScriptCanOpenWindowsAutomatically = true
                    requireView().findViewById<WebView>(R.id.webView).loadUrl(url)
                }
            }
        }
        // This runs whether or not content was loaded.
        val context = requireContext()
        val closeIcon = FontDrawable(context, R.string.fa_times_solid, true, false)
        var darkColor = ContextCompat.getColor(context, R.color.viewDark)
        closeIcon.setTextColor(darkColor)
        closeIcon.setTextSize(15.0f)
        val closeButton = requireView().findViewById<ImageButton>(R.id.closeButton)
        closeButton.setImageDrawable(closeIcon)
        closeButton.setOnClickListener(DismissDialogClickListener(this))
        val txtTitle = requireView().findViewById<TextView>(R.id.txtTitle)
        txtTitle.text = title
    }

    override fun getLayoutId(): Int = R.layout.dialog_fragment_web

    companion object {
        const val defaultIndex: Int = 0
        private const val KEY_URL = "web_dialog_url"
        private const val KEY_TITLE = "web_dialog_title"
    }
}
