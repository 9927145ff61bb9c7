/*
 * Draws two smoothed line series on one shared vertical scale, each over a gradient-filled area,
 * with value labels and light vertical grid lines behind them. Callers hand both lists to setData,
 * which triggers a redraw. Every onDraw then rebuilds paints and geometry from the current view
 * size through initPaint, which also runs getMaxAndMin to set the point count and the common
 * minimum and maximum. drawCurve and drawTextStr both read that shared state, so initPaint must
 * run before them in each pass. The point count comes from the first list, and the second list is
 * read at the same indices.
 */
package zs.weather.com.my_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import zs.weather.com.my_app.bean.TwoCurverDataBean;

public class TwoCurveChart extends View {
    private int mCurveOneColor = Color.rgb(0xC4, 0x78, 0x00),
            mCurveOneGradualColorStart = Color.rgb(0xF5, 0xC6, 0x7B),
            mCurveOneGradualColorEnd = Color.argb(0, 0xFF, 0xFF, 0xFF);
    private int mCurveTwoColor = Color.rgb(0x0c, 0x87, 0x87),
            mCurveTwoGradualColorStart = Color.rgb(0x98, 0xE2, 0xC0),
            mCurveTwoGradualColorEnd = Color.argb(0, 0x8f, 0xcd, 0xf0);
    private int mCurveTextColor = Color.GRAY,
            mCurveBetweenColor = Color.rgb(0xdc, 0xdc, 0xdc);

    private Paint mCurvePaint, mFillPaint, mTipTextPaint, mBetweenLinePaint;
    private Path mCurvePath;
    public static final float STROKEWIDTH = 0.00125f;
    public static final float TEXTSIZE = 0.033333335f;
    public static final float TEXTOFFSET = 0.033333335f;
    public static final float MARGINTOP_CURVE = 0.1f;
    public static final float MARGINBOTTOM_CURVE = 0.33333334f;
    public static final float CIRCLESIZE = 0.01f;
    public static final float BETWEENLINEWIDTH = 0.002f;

    /**
     * Starting values only; initPaint overwrites both on every draw with fractions of the view
     * height.
     */
    private float curveMarginBottom = 200, curveMarginTop = 20;// 曲线底部和顶部之外的区域

    // 坐标集合
    private ArrayList<TwoCurverDataBean> mCurveOneDatas;
    private ArrayList<TwoCurverDataBean> mCurveTwoDatas;
    /**
     * Number of points drawn per curve, taken from the first list in getMaxAndMin.
     */
    private int mLen;
    /**
     * Lowest and highest value across both lists, so the two curves share one vertical scale.
     */
    private float mMCurveMaxY, mMCurveMinY;

    private int mWidth, mHeight;
    private float mBetweenlinWidth;

    public TwoCurveChart(Context context) {
        super(context);
    }

    public TwoCurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initData() {
        // 初始化数据
        mCurveOneDatas = new ArrayList<TwoCurverDataBean>();
        mCurveOneDatas.add(new TwoCurverDataBean("11", 22));
        mCurveOneDatas.add(new TwoCurverDataBean("12", 28));
        mCurveOneDatas.add(new TwoCurverDataBean("13", 25));
        mCurveOneDatas.add(new TwoCurverDataBean("14", 18));
        mCurveOneDatas.add(new TwoCurverDataBean("15", 27));
        mCurveOneDatas.add(new TwoCurverDataBean("16", 30));
        mCurveOneDatas.add(new TwoCurverDataBean("17", 25));

        mCurveTwoDatas = new ArrayList<TwoCurverDataBean>();
        mCurveTwoDatas.add(new TwoCurverDataBean("11", 15));
        mCurveTwoDatas.add(new TwoCurverDataBean("12", 22));
        mCurveTwoDatas.add(new TwoCurverDataBean("13", 18));
        mCurveTwoDatas.add(new TwoCurverDataBean("14", 14));
        mCurveTwoDatas.add(new TwoCurverDataBean("15", 19));
        mCurveTwoDatas.add(new TwoCurverDataBean("16", 21));
        mCurveTwoDatas.add(new TwoCurverDataBean("17", 17));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both helpers return the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so a
        // parent that leaves an axis unspecified gets a chart of zero size along it.
        int width = measurWidth(widthMeasureSpec);
        int height = measurHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private int measurHeight(int heightMeasureSpec) {

        int result = 0;

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        if (mode == MeasureSpec.EXACTLY) {

            result = size; // 确定大小

        } else if (mode == MeasureSpec.AT_MOST) {

            result = size; // 建议大小

        }

        return result;
    }

    private int measurWidth(int widthMeasureSpec) {
        int result = 0;

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);

        if (mode == MeasureSpec.EXACTLY) {

            result = size; // 确定大小

        } else if (mode == MeasureSpec.AT_MOST) {

            result = size; // 建议大小
        }

        return result;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(Color.rgb(243, 243, 243));// 给视图应用指定的颜色

        // Only the background is drawn until both lists are set and the first has points. The
        // second list must hold at least as many entries as the first, since getMaxAndMin and
        // drawCurve read it at the first list's indices.
        if (mCurveOneDatas == null || mCurveTwoDatas == null
                || mCurveOneDatas.size() <= 0) {

        } else {
            initPaint(canvas);

            // The order sets the stacking: grid lines go under both curves, and the second curve's
            // fill and labels are painted over the first's.
            drawBetweenLine(canvas);// 按顺序绘制竖线

            drawCurve(canvas, mCurveOneDatas, mCurveOneColor,
                    mCurveOneGradualColorStart, mCurveOneGradualColorEnd, true);

            drawCurve(canvas, mCurveTwoDatas, mCurveTwoColor,
                    mCurveTwoGradualColorStart, mCurveTwoGradualColorEnd, false);
        }

        super.onDraw(canvas);
    }

    private void initPaint(Canvas canvas) {
        // Must run first, because it sets mLen and the value range that every later drawing step
        // divides by.
        getMaxAndMin();

        mWidth = super.getWidth();
        mHeight = super.getHeight();

        // For example, a view 300 px tall gets a bottom margin of 100 and a top margin of 30.
        curveMarginBottom = mHeight * MARGINBOTTOM_CURVE;
        curveMarginTop = mHeight * MARGINTOP_CURVE;

        mCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        mCurvePaint.setStyle(Paint.Style.STROKE);// 笔刷风格
        // Stroke width, text size and grid line width all scale with the view width, not its
        // height.
        mCurvePaint.setStrokeWidth(mWidth * STROKEWIDTH);// 笔刷线宽度

        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);// 笔刷风格

        mTipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTipTextPaint.setColor(mCurveTextColor);// 笔刷颜色
        mTipTextPaint.setTextSize(mWidth * TEXTSIZE);// 笔刷字体大小

        mBetweenLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        mBetweenLinePaint.setStyle(Paint.Style.FILL);// 笔刷风格
        mBetweenLinePaint.setColor(mCurveBetweenColor);// 笔刷颜色
        mBetweenlinWidth = mWidth * BETWEENLINEWIDTH;
        mBetweenLinePaint.setStrokeWidth(mBetweenlinWidth);// 笔刷线宽度
    }

    // 图表的竖线
    private void drawBetweenLine(Canvas canvas) {
        // Lines are spaced by the width divided by (count − 2), one per point, each shifted left
        // by the line width. With 7 points on a 500 px view they fall about every 100 px, so the
        // last one lies past the right edge.
        float w = (float) mWidth / (mCurveOneDatas.size() - 2);
        for (int i = 0; i < mCurveOneDatas.size(); i++) {
            float x = i * w;
            canvas.drawLine(x - mBetweenlinWidth, 0, x - mBetweenlinWidth,
                    mHeight, mBetweenLinePaint);
        }
    }

    // 绘制曲线
    private void drawCurve(Canvas canvas, ArrayList<TwoCurverDataBean> datas,
                            int lineColor, int gradientStart, int gradientEnd, boolean upOrDown) {

        // A fresh path is made on each call, since the fill step below appends closing segments to
        // it.
        mCurvePath = new Path();// 路径

        mCurvePaint.setColor(lineColor);
        mFillPaint.setColor(lineColor);

        mCurvePaint.setStrokeWidth(mWidth * STROKEWIDTH);

        // itemWidth is one column, about the width divided by (count − 2), and x positions are
        // shifted left by half of it.
        float halfWidth = 0.1f;
        float itemWidth = (super.getWidth() + halfWidth) / (mLen - 2);
        // When every value is equal the span falls back to 1. Then (v − min) is 0 for all points,
        // and the curve lies flat at maxY instead of dividing by zero.
        float maxHeight = mMCurveMaxY > mMCurveMinY ? mMCurveMaxY - mMCurveMinY : 1;

        float x, y, nx, ny, cX, cY;
        for (int i = 0; i < mLen; i++) {
            datas.get(i).getData();
            float v = datas.get(i).getValue();
            // Maps values into [curveMarginTop, maxY]. With height 300 and margins 30 and 100,
            // maxY = 230 and the scaled span is 300 − 100 = 200, so the minimum lands at y 230 and
            // the maximum at y 30.
            float maxY = mHeight - curveMarginBottom + curveMarginTop;
            y = maxY - (v - mMCurveMinY) / maxHeight
                    * (mHeight - curveMarginBottom);

            // 当前点的x坐标位置
            x = super.getWidth() * i / (float) (mLen - 2) - itemWidth * 0.5f;

            // The path starts at the first point. On a 500 px view with 7 points, itemWidth is
            // about 100, so the points sit near −50, 50, …, 550, and the first and last fall
            // outside the view.
            if (i == 0) {
                mCurvePath.moveTo(x, y);
            }
            if (i != mLen - 1) {// 不是最后一个坐标点
                // 下一个点的x坐标位置
                nx = super.getWidth() * (i + 1) / (float) (mLen - 2)
                        - itemWidth * 0.5f;
                cX = (x + nx) / 2;

                ny = maxY
                        - (datas.get(i + 1).getValue() - mMCurveMinY)
                        / maxHeight * (mHeight - curveMarginBottom);
                // 贝塞尔曲线
                cY = (y + ny) / 2;
                // Each segment uses the current point as its control point and ends at the
                // midpoint to the next point. The path therefore runs through the midpoints and
                // bends toward each data point instead of passing exactly through it.
                mCurvePath.quadTo(x, y, cX, cY);
            } else {
                // The last point ends the curve with a degenerate quad that finishes exactly on
                // it.
                mCurvePath.quadTo(x, y, x, y);
            }
        }

        canvas.drawPath(mCurvePath, mCurvePaint);// 绘制曲线

        // A vertical gradient spans the full view height, from the start color at the top to the
        // end color at the bottom. Both end colors have zero alpha, so the fill fades out
        // downward.
        LinearGradient shader = new LinearGradient(0, 0, 0,
                super.getHeight(), gradientStart, gradientEnd, Shader.TileMode.REPEAT);// 渲染对象
        mFillPaint.setShader(shader);

        // 封闭渐变区域用于填充
        mCurvePath.lineTo(super.getWidth(), super.getHeight());
        // Together with the line above, this takes the already-stroked path to both bottom corners
        // and closes it, so the filled area covers everything below the curve.
        mCurvePath.lineTo(0, super.getHeight());
        mCurvePath.close();// 封闭
        canvas.drawPath(mCurvePath, mFillPaint);

        // The labels get the same column width and value span so they line up with the points.
        drawTextStr(canvas, datas, upOrDown, itemWidth, maxHeight);

    }

    /**
     * Positions use the same formulas as drawCurve; both must change together or the labels drift
     * off the curve.
     */
    private void drawTextStr(Canvas canvas, ArrayList<TwoCurverDataBean> datas,
                             boolean upOrDown, float itemWidth, float maxHeight) {
        float x;
        float y;
        String data;
        for (int i = 0; i < mLen; i++) {
            float v = datas.get(i).getValue();
            float maxY = mHeight - curveMarginBottom + curveMarginTop;
            y = maxY - (v - mMCurveMinY) / maxHeight
                    * (mHeight - curveMarginBottom);

            // 当前点的x坐标位置
            x = super.getWidth() * i / (float) (mLen - 2) - itemWidth * 0.5f;

            // 显示字体
            data = (int) datas.get(i).getValue() + "℃";

            // Each label is the value truncated toward zero plus a degree sign. The first curve's
            // labels sit above its points and the second's sit below, with offsets scaled from the
            // view height, so the second curve's baseline clears the point.
            float txtWidth = mTipTextPaint.measureText(data);
            if (upOrDown) {
                canvas.drawText(data, x - txtWidth * 0.5f, y - mHeight
                        * TEXTOFFSET * 0.8f, mTipTextPaint);
            } else {
                canvas.drawText(data, x - txtWidth * 0.5f, y + mHeight
                        * TEXTOFFSET * 2f, mTipTextPaint);
            }
        }

    }

    private void getMaxAndMin() {
        // Example with first values {22, 28} and second values {15, 22}: index 0 sets max 22 and
        // min 15, and index 1 raises max to 28.
        mLen = mCurveOneDatas.size();
        mMCurveMaxY = 0;
        mMCurveMinY = 0;
        for (int i = 0; i < mLen; i++) {
            float oneValue = mCurveOneDatas.get(i).getValue();
            float twoValue = mCurveTwoDatas.get(i).getValue();

            // The first index seeds both bounds from that pair, so the initial 0 never competes
            // with real values.
            if (i == 0) {
                if (oneValue > twoValue) {
                    mMCurveMaxY = oneValue;
                    mMCurveMinY = twoValue;
                } else {
                    mMCurveMaxY = twoValue;
                    mMCurveMinY = oneValue;
                }

            } else {
                if (mMCurveMaxY < oneValue) {
                    mMCurveMaxY = oneValue;
                }
                if (mMCurveMinY > oneValue) {
                    mMCurveMinY = oneValue;
                }

                if (mMCurveMaxY < twoValue) {
                    mMCurveMaxY = twoValue;
                }
                if (mMCurveMinY > twoValue) {
                    mMCurveMinY = twoValue;
                }
            }
        }
    }

    public void setData(ArrayList<TwoCurverDataBean> curveOneDatas,
                        ArrayList<TwoCurverDataBean> curveTwoDatas) {
        // The lists are kept by reference, so later changes to them show up in the next draw.
        // invalidate schedules that draw, which recomputes the range and layout.
        this.mCurveOneDatas = curveOneDatas;
        this.mCurveTwoDatas = curveTwoDatas;
        invalidate();
    }

}
