/*
 * Handles a successful load of the terms document. It swaps the page from its web view to the PDF
 * view, renders the given PDF file there and hides the progress spinner. Each view is looked up
 * again through the terms fragment's current view and skipped when it is absent, so a fragment
 * whose view is gone changes nothing.
 */
package app.onboard;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.onboarding.OnboardTermsFragment;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public final class PdfLoadSuccessListener implements com.google.android.gms.tasks.OnSuccessListener<Object> {

    public final OnboardTermsFragment termsFragment;
    public final File pdfFile;

    public PdfLoadSuccessListener(OnboardTermsFragment termsFragment, File pdfFile) {
        this.termsFragment = termsFragment;
        this.pdfFile = pdfFile;
    }

    @Override
    public final void onSuccess(Object result) {
        View root = termsFragment.getView();
        WebView webView = root == null ? null : root.findViewById(R.id.webView);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        root = termsFragment.getView();
        PDFView pdfView = root == null ? null : root.findViewById(R.id.pdfView);
        if (pdfView != null) {
            pdfView.setVisibility(View.VISIBLE);
        }

        if (pdfView != null) {
            // The task's result is never read, and the file shown is always the one given to the
            // constructor.
            pdfView.fromFile(pdfFile).load();
        }

        root = termsFragment.getView();
        ProgressBar progressBar = root == null ? null : root.findViewById(R.id.progress);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
