package app.chart.render;

import android.graphics.Point;

import com.github.mikephil.charting.utils.ViewPortHandler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * Maps a screen point through the two mappers. The point is made relative to the corner of
 * viewPortHandler's content rect before mapping, and that corner is added back afterwards.
 */
public final class PointTransform extends Lambda<Point> implements Function1<Point, Point> {
    public final ViewPortHandler viewPortHandler;
    public final Function3<Float, Float, Float, Float> xMapper;
    public final Function4<Float, Float, Float, Float, Float> yMapper;

    public PointTransform(Function3<? super Float, ? super Float, ? super Float, Float> xMapper, ViewPortHandler viewPortHandler, Function4<? super Float, ? super Float, ? super Float, ? super Float, Float> yMapper) {
        super(1);
        this.xMapper = (Function3<Float, Float, Float, Float>) xMapper;
        this.viewPortHandler = viewPortHandler;
        this.yMapper = (Function4<Float, Float, Float, Float, Float>) yMapper;
    }

    @Override
    public Point invoke(Point point) {
        // The int cast after adding back the corner truncates the fraction, so the mapped result
        // should already be whole.
        Point input = point;
        // Maps the point relative to the content rect and shifts it back
        return new Point((int) (this.xMapper.invoke(Float.valueOf(input.x - this.viewPortHandler.getContentRect().left), Float.valueOf(this.viewPortHandler.getScaleX()), Float.valueOf(this.viewPortHandler.getTransX())).floatValue() + this.viewPortHandler.getContentRect().left), (int) (this.yMapper.invoke(Float.valueOf(input.y - this.viewPortHandler.getContentRect().top), Float.valueOf(this.viewPortHandler.getScaleY()), Float.valueOf(this.viewPortHandler.getTransY()), Float.valueOf(this.viewPortHandler.contentHeight())).floatValue() + this.viewPortHandler.getContentRect().top));
    }
}
