/*
 * Immutable description of one tooltip: the point it centers on, the shape drawn there, an
 * animated effect, an optional overlay view and an optional listener. The nested Builder starts
 * from shared static defaults: an anchor at (0,0), a CircleShape and a NoEffect with all defaults.
 * Callers replace each part through chained setters, and build() copies the builder's current
 * fields into a new Tooltip.
 */
package app.tooltip;

import android.graphics.PointF;
import android.view.View;

import app.tooltip.effect.Effect;
import app.tooltip.effect.NoEffect;
import app.tooltip.shape.CircleShape;
import app.tooltip.shape.Shape;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Tooltip {
    @NotNull
    public final PointF anchor;
    @NotNull
    public final Effect effect;
    @Nullable
    public final TooltipListener listener;
    @Nullable
    public final View overlay;
    @NotNull
    public final Shape shape;

    public static final class Builder {
        @NotNull
        public static final PointF defaultAnchor = new PointF(0.0f, 0.0f);
        @NotNull
        public static final CircleShape defaultShape = new CircleShape(100.0f, 0L, null, 6);
        @NotNull
        public static final NoEffect defaultEffect = new NoEffect(0L, null, 0, 7);
        @Nullable
        public TooltipListener listener;
        @Nullable
        public View overlay;
        /**
         * These read the static defaults. The cast of null does not throw because static fields
         * are resolved by type, not by instance, and every new builder starts out holding the same
         * default objects.
         */
        public PointF anchor = ((Builder) null).defaultAnchor;
        public Shape shape = ((Builder) null).defaultShape;
        public Effect effect = ((Builder) null).defaultEffect;

        @NotNull
        public final Tooltip build() {
            return new Tooltip(this.anchor, this.shape, this.effect, this.overlay, this.listener);
        }

        @NotNull
        public final Builder anchorToView(@NotNull View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            int[] location = new int[2];
            // getLocationInWindow fills location with the view's top-left corner in window
            // coordinates, and half the width and height are added to reach its center. For
            // example, a 50 by 40 view at (100, 200) gives an anchor of (125, 220). A view not yet
            // laid out has zero size, so the anchor falls on its top-left corner.
            view.getLocationInWindow(location);
            float left = (float) location[0];
            PointF pointF = new PointF(left + (((float) view.getWidth()) / 2.0f), ((float) location[1]) + (((float) view.getHeight()) / 2.0f));
            Intrinsics.checkParameterIsNotNull(pointF, "anchor");
            this.anchor = pointF;
            return this;
        }

        @NotNull
        public final Builder setEffect(@NotNull Effect effect) {
            Intrinsics.checkParameterIsNotNull(effect, "effect");
            this.effect = effect;
            return this;
        }

        @NotNull
        public final Builder setListener(@NotNull TooltipListener listener) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.listener = listener;
            return this;
        }

        @NotNull
        public final Builder setOverlay(@NotNull View view) {
            Intrinsics.checkParameterIsNotNull(view, "overlay");
            this.overlay = view;
            return this;
        }

        @NotNull
        public final Builder setShape(@NotNull Shape shape) {
            Intrinsics.checkParameterIsNotNull(shape, "shape");
            this.shape = shape;
            return this;
        }
    }

    public Tooltip(@NotNull PointF anchor, @NotNull Shape shape, @NotNull Effect effect, @Nullable View overlay, @Nullable TooltipListener listener) {
        Intrinsics.checkParameterIsNotNull(anchor, "anchor");
        Intrinsics.checkParameterIsNotNull(shape, "shape");
        Intrinsics.checkParameterIsNotNull(effect, "effect");
        this.anchor = anchor;
        this.shape = shape;
        this.effect = effect;
        this.overlay = overlay;
        this.listener = listener;
    }
}
