package app.chart.render;

import android.graphics.Point;

import b.h.b.a.k.h_2;

import i.s.b.Function1;
import i.s.b.q;
import i.s.b.r;
import i.s.c.Lambda;

/**
 * Maps a screen point through the two mappers. The point is made relative to the corner of
 * viewPortHandler.b before mapping, and that corner is added back afterwards.
 */
public final class PointTransform extends Lambda implements Function1<Point, Point> {
    public final h_2 viewPortHandler;
    public final q<Float, Float, Float, Float> xMapper;
    public final r<Float, Float, Float, Float, Float> yMapper;

    public PointTransform(q<? super Float, ? super Float, ? super Float, Float> xMapper, h_2 viewPortHandler, r<? super Float, ? super Float, ? super Float, ? super Float, Float> yMapper) {
        super(1);
        this.xMapper = (q<Float, Float, Float, Float>) xMapper;
        this.viewPortHandler = viewPortHandler;
        this.yMapper = (r<Float, Float, Float, Float, Float>) yMapper;
    }

    @Override
    public Point invoke(Point point) {
        // The int cast after adding back the corner truncates the fraction, so the mapped result
        // should already be whole.
        Point input = point;
        // Maps the point relative to the content rect and shifts it back
        return new Point((int) (this.xMapper.invoke(Float.valueOf(input.x - this.viewPortHandler.b.left), Float.valueOf(this.viewPortHandler.i), Float.valueOf(this.viewPortHandler.k)).floatValue() + this.viewPortHandler.b.left), (int) (this.yMapper.a(Float.valueOf(input.y - this.viewPortHandler.b.top), Float.valueOf(this.viewPortHandler.j), Float.valueOf(this.viewPortHandler.l), Float.valueOf(this.viewPortHandler.a())).floatValue() + this.viewPortHandler.b.top));
    }
}
