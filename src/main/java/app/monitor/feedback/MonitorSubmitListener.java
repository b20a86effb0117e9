/*
 * Handles the tap on the monitor screen's submit button. It disables the button, reads the helpful
 * toggle and the comment field from the fragment's view, and sends one update for the fragment's
 * monitor through FirestoreService. The update map carries the feedback map, the completed state
 * and the current time as the response date. MonitorDismissHandler receives the fragment and a
 * holder for the monitor as the callback for the save. Nothing is sent when the fragment has no
 * monitor.
 */
package app.monitor.feedback;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.Monitor;
import com.seltera.beaconforce.domain.models.MonitorState;
import com.seltera.beaconforce.presentation.tips.MonitorFragment;

import app.toast.ui.ButtonKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Submits the feedback entered on the monitor screen. */
public final class MonitorSubmitListener implements View.OnClickListener {

    public final MonitorFragment fragment;

    /** Creates a handler for the given monitor screen. */
    public MonitorSubmitListener(MonitorFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Marks the monitor as completed and stores the feedback entered by the user.
     *
     * @param view	the view that was clicked
     */
    @Override
    public void onClick( View view ) {
        MonitorFragment fragment = this.fragment;
        View root = fragment.getView();
        View submitButton;
        if (root == null) {
            submitButton = null;
        } else {
            submitButton = root.findViewById(R.id.monitorSubmitButton);
        }
        // Throws NullPointerException when the fragment has no view or no such button, before
        // anything is read or saved.
        Intrinsics.checkNotNullExpressionValue(submitButton, "monitorSubmitButton");
        Button button = (Button) submitButton;
        Context context = fragment.getContext();
        Intrinsics.checkNotNull(context);
        // The button is disabled before the save starts; when the monitor turns out to be null
        // below, nothing here enables it again.
        ButtonKt.disableButton(button, context);
        Map<String, Object> feedback = new LinkedHashMap<>();
        View helpfulRoot = fragment.getView();
        // The toggle is cast and read without a null check, so a missing view or toggle throws at
        // this point.
        feedback.put("helpful",
                ((ToggleButton) (helpfulRoot == null ? null : helpfulRoot.findViewById(R.id.btnRecommendationHelpfulYes)))
                .isChecked());
        View commentsRoot = fragment.getView();
        CharSequence comments = ((EditText) (commentsRoot == null ? null : commentsRoot.findViewById(R.id.commentsEditText))).getText();
        Intrinsics.checkNotNullExpressionValue(comments, "commentsEditText.text");
        // An empty comment field adds no comments key, so the stored feedback then holds only the
        // helpful flag.
        if (comments.length() > 0) {
            View commentsInputRoot = fragment.getView();
            feedback.put("comments",
                    ((EditText) (commentsInputRoot == null ? null : commentsInputRoot.findViewById(R.id.commentsEditText))).getText()
                    .toString());
        }
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("feedback", feedback);
        update.put("state", MonitorState.completed.toString());
        update.put("responseDate", new Date());
        // The monitor reaches the callback inside a Ref holder, and the same holder object is
        // passed to MonitorDismissHandler.
        Ref.ObjectRef<Monitor> monitorRef = new Ref.ObjectRef<>();
        Monitor monitor = fragment.monitor;
        monitorRef.element = monitor;
        if (monitor != null) {
            FirestoreService.INSTANCE.updateMonitor(monitor, update, new MonitorDismissHandler(fragment, monitorRef));
        }
    }
}
