package com.seltera.beaconforce.presentation.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>This class is used to create a multiple-exclusion scope for a set of toggle
 * buttons. Checking one button that belongs to the group unchecks any
 * previously checked button within the same group.</p>
 *
 * <p>The selection is identified by the id of the toggle button; a button
 * without an id gets one generated when it is added to the group.</p>
 */
public final class ToggleGroup extends LinearLayout {

    /**
     * View.NO_ID until a ToggleButton of the group is checked, either when it is added or by the
     * user, and again once the user unchecks the checked one.
     */
    public int checkedId = View.NO_ID;
    /**
     * While true, CheckChangeListener ignores check changes, so that buttons the group checks or
     * unchecks itself are not taken as a new user selection.
     */
    public boolean suppressCheck;
    public @Nullable CompoundButton.OnCheckedChangeListener checkChangeListener;
    public @Nullable CheckedIdListener checkedIdListener;
    public @Nullable HierarchyListener hierarchyListener;


    public ToggleGroup(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        checkChangeListener = new CheckChangeListener();
        hierarchyListener = new HierarchyListener();
        // Calls super because this class's override only stores a delegate; the internal
        // HierarchyListener must stay installed to wire every added button.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    @NotNull
    public LayoutParams generateDefaultLayoutParams() {
        return new ToggleLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(final @NotNull AttributeSet attrs) {
        return new ToggleLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(@NotNull ViewGroup.LayoutParams p) {
        return p instanceof ToggleLayoutParams;
    }

    /**
     * A button that is already checked when added becomes the selection. The previous one is
     * unchecked with suppressCheck set, so its listener does not report that uncheck.
     */
    @Override
    public void addView(@NotNull View child, int index, @NotNull ViewGroup.LayoutParams params) {
        if (child instanceof ToggleButton) {
            final ToggleButton button = (ToggleButton) child;
            if (button.isChecked()) {
                // generates the id here, so the checked id is recorded before super.addView
                if (button.getId() == NO_ID) {
                    button.setId(button.hashCode());
                }
                suppressCheck = true;
                if (checkedId != View.NO_ID) {
                    setChildChecked(checkedId, false);
                }
                suppressCheck = false;
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    /**
     * Returns the identifier of the checked ToggleButton.
     *
     * This is View.NO_ID as long as no ToggleButton of the group is checked.
     *
     * @return the identifier of the selected toggle button in this group
     *
     * @see #setOnCheckedChangeListener(CheckedIdListener)
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Register a callback to be invoked when the checked toggle button
     * changes in this group.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(final @NotNull CheckedIdListener listener) {
        checkedIdListener = listener;
    }

    /**
     * Children added while inflating may have been unchecked by later siblings. Once inflation is
     * done, the button recorded last is checked again, without re-entering CheckChangeListener,
     * and listeners are told about it.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // checks again the button that was found checked while inflating
        if (checkedId != View.NO_ID) {
            suppressCheck = true;
            setChildChecked(checkedId, true);
            suppressCheck = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * findViewById searches the whole subtree. Unknown ids and views that are not ToggleButtons
     * are ignored.
     */
    public void setChildChecked(int id, boolean checked) {
        final View view = findViewById(id);
        if (view != null && view instanceof ToggleButton) {
            final ToggleButton button = (ToggleButton) view;
            button.setChecked(checked);
        }
    }

    /**
     * Notifies on every call, even when the id is unchanged.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (null != checkedIdListener) {
            checkedIdListener.onCheckedIdChanged(this, checkedId);
        }
    }

    /**
     * The caller's listener is kept as the delegate, so the internal wiring stays active and still
     * forwards both events.
     */
    @Override
    public void setOnHierarchyChangeListener(final @NotNull OnHierarchyChangeListener listener) {
        hierarchyListener.delegate = listener;
    }

    /**
     * Interface definition for a callback to be invoked when a checked
     * ToggleButton changed in this group.
     */
    public interface CheckedIdListener {
        /**
         * Called when the checked toggle button has changed.
         *
         * @param group     the group in which the checked toggle button has changed
         * @param checkedId the unique identifier of the newly checked toggle button, or View.NO_ID
         */
        void onCheckedIdChanged(@NotNull ToggleGroup group, int checkedId);
    }

    /**
     * Installed on every direct ToggleButton child. It unchecks the previously recorded button,
     * then records the button that was checked, or View.NO_ID when it was unchecked.
     */
    public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(final @NotNull CompoundButton buttonView, boolean isChecked) {
            if (suppressCheck) {
                return;
            }

            // The programmatic uncheck below would call back into this listener; the flag makes
            // that inner call return at once.
            suppressCheck = true;
            // -1 is the value of View.NO_ID.
            if (getCheckedRadioButtonId() != -1) {
                setChildChecked(getCheckedRadioButtonId(), false);
            }
            suppressCheck = false;

            // Unchecking the checked button leaves no button checked.
            int id = isChecked ? buttonView.getId() : View.NO_ID;
            setCheckedId(id);
        }
    }

    /**
     * Only direct ToggleButton children get the check listener; views added to nested layouts are
     * skipped by the parent check.
     */
    public final class HierarchyListener implements OnHierarchyChangeListener {

        public @Nullable OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(final @NotNull View parent, final @NotNull View child) {

            if (parent == ToggleGroup.this && child instanceof ToggleButton) {

                // generates an id if it's missing
                if (child.getId() == NO_ID) {
                    // A button without an id could not be found again through setChildChecked, so
                    // its hash code is used as the id.
                    child.setId(child.hashCode());
                }

                ((ToggleButton) child).setOnCheckedChangeListener(checkChangeListener);
            }

            if (null != delegate) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(final @NotNull View parent, final @NotNull View child) {

            // A removed button no longer changes the group's selection.
            if (parent == ToggleGroup.this && child instanceof ToggleButton) {
                ((ToggleButton) child).setOnCheckedChangeListener(null);
            }

            if (null != delegate) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * Per-child layout information associated with ToggleGroup.
     */
    public static final class ToggleLayoutParams extends LinearLayout.LayoutParams {

        public ToggleLayoutParams(final @NotNull Context c, final @NotNull AttributeSet attrs) {
            super(c, attrs);
        }

        @Override
        public void setBaseAttributes(final @NotNull TypedArray a,
                                      final int widthAttr, final int heightAttr) {

            // Missing layout_width or layout_height falls back to WRAP_CONTENT, so children may
            // omit them; getLayoutDimension with a name throws when the attribute is absent.
            width = a.hasValue(widthAttr)
                    ? a.getLayoutDimension(widthAttr, "layout_width")
                    : WRAP_CONTENT;
            height = a.hasValue(heightAttr)
                    ? a.getLayoutDimension(heightAttr, "layout_height")
                    : WRAP_CONTENT;
        }

        public ToggleLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
