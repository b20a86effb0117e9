// Stand-in for androidhive's FontTextView: a TextView that shows its text in the FontAwesome solid font.
package info.androidhive.fontawesome;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(FontCache.get(context));
        }
    }
}
