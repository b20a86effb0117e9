/*
 * Crops the source bitmap to its centred square and draws that square as an antialiased circle
 * into a new bitmap. Pixels outside the circle are left unpainted. key() returns a constant, so
 * Picasso caches results of this transform apart from untransformed images.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CircleTransform implements Transformation {

    @Override
    @NotNull
    public Bitmap transform(@NotNull Bitmap source) {
        // The square side is the shorter edge. For example, a 300x200 source gives a size of 200,
        // an x offset of (300-200)/2 = 50 and a y offset of 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap squaredBitmap = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when the crop covers it exactly. Recycling it
        // in that case would destroy the pixels the shader still needs.
        if (!Intrinsics.areEqual(squaredBitmap, source)) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // The centre and the radius are both half the side, so the circle touches all four edges.
        // A size of 200 gives a radius of 100.0.
        float rounding = (float)size / 2.0F;
        canvas.drawCircle(rounding, rounding, rounding, paint);
        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    @NotNull
    public String key() {
        return "circle";
    }
}
