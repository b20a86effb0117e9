/*
 * Runs when an asynchronous task reports success. It then shows the web dialog's PDF viewer, hides
 * its progress indicator and loads the file given at construction. The task's own result object is
 * ignored.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.WebDialogFragment;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class PdfLoadSuccessListener implements OnSuccessListener {
    public final WebDialogFragment fragment;
    public final File file;

    public PdfLoadSuccessListener(WebDialogFragment webDialogFragment, File file) {
        this.fragment = webDialogFragment;
        this.file = file;
    }

    @Override
    public final void onSuccess(Object obj) {
        WebDialogFragment webDialogFragment = this.fragment;
        File file = this.file;
        Intrinsics.checkNotNullParameter(webDialogFragment, "this$0");
        View view = webDialogFragment.getView();
        (view == null ? null : view.findViewById(R.id.pdfView)).setVisibility(View.VISIBLE);
        View view2 = webDialogFragment.getView();
        (view2 == null ? null : view2.findViewById(R.id.progress)).setVisibility(View.GONE);
        View view3 = webDialogFragment.getView();
        // The PDF view is looked up again here because the earlier lookup only changed its
        // visibility.
        PDFView pDFView = (PDFView) (view3 == null ? null : view3.findViewById(R.id.pdfView));
        // Display the downloaded file
        pDFView.fromFile(file).load();
    }
}
