// Stand-in for deanwild's FlowTextView: shows its text and typeface (it has no child views to flow around here).
package uk.co.deanwild.flowtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FlowTextView extends TextView {
    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
