package zs.weather.com.my_app.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A canvas that notes the texts, rectangles, lines (coordinates, colour) and paths drawn on it. */
class DrawLog extends Canvas {
    static class Op {
        String text;
        float x, y, x2, y2; // for a text, x2 is its centre
        int color;
    }

    final List<Op> texts = new ArrayList<>(), rects = new ArrayList<>(), lines = new ArrayList<>();
    final List<Path> paths = new ArrayList<>();

    /** Lays the view out at w x h and draws it. */
    static DrawLog draw(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        DrawLog log = new DrawLog();
        log.setBitmap(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        view.draw(log);
        return log;
    }

    Op text(String text) {
        for (Op op : texts) if (op.text.equals(text)) return op;
        throw new AssertionError("not drawn: " + text);
    }

    private static void add(List<Op> list, String text, float x, float y, float x2, float y2, Paint paint) {
        Op op = new Op();
        op.text = text;
        op.x = x; op.y = y; op.x2 = x2; op.y2 = y2;
        op.color = paint.getColor();
        list.add(op);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        add(texts, text, x, y, x + paint.measureText(text) / 2, y, paint);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        add(rects, null, left, top, right, bottom, paint);
    }

    @Override
    public void drawPath(Path path, Paint paint) {
        paths.add(new Path(path));
    }

    /** The y of a path drawn left to right, at x. */
    static float yAt(Path path, float x) {
        float[] p = path.approximate(0.05f); // fraction, x, y of each point
        for (int i = 4; i < p.length; i += 3)
            if (p[i] >= x) return p[i] == p[i - 3] ? p[i + 1] : p[i - 2] + (p[i + 1] - p[i - 2]) * (x - p[i - 3]) / (p[i] - p[i - 3]);
        return p[p.length - 1];
    }

    @Override
    public void drawLine(float x, float y, float x2, float y2, Paint paint) {
        add(lines, null, x, y, x2, y2, paint);
    }
}
