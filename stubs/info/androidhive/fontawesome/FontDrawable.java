// Stand-in for androidhive's FontDrawable: draws one FontAwesome glyph (a string resource) in a colour and size.
package info.androidhive.fontawesome;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class FontDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String icon;
    private final float density;

    /**
     * isSolid and isBrand are ignored here, so every icon uses the one font; androidhive's
     * FontDrawable uses them to choose among its solid, regular and brand fonts.
     */
    public FontDrawable(Context context, int iconRes, boolean isSolid, boolean isBrand) {
        icon = context.getString(iconRes);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTypeface(FontCache.get(context));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xff000000);
        setTextSize(24f);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /** Size in dp. */
    public void setTextSize(float size) {
        paint.setTextSize(size * density);
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (tint != null) setTextColor(tint.getDefaultColor());
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.getTextSize());
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(paint.getTextSize());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        if (size > 0 && size < paint.getTextSize()) paint.setTextSize(size);
        float y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(icon, b.exactCenterX(), y, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
