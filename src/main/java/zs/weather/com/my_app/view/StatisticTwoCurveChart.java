/*
 * Draws two smoothed line series over one shared vertical scale, with tick marks and hour labels
 * along the bottom and value labels on the left. Each onDraw first runs initPaint, which rebuilds
 * the paints and derives mCurveMaxY and mCurveMinY from both lists. The Y-label and curve steps
 * then read those bounds, so initPaint must come first. Sizes come from mWidth and mHeihht
 * multiplied by fractional constants, some inherited from StatisticBaseChart, and setDatas or
 * setDatas1 swap in a list and trigger a redraw.
 */
package zs.weather.com.my_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.ArrayList;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.TwoCurverDataBean;

/**
 * 统计双折线
 */

public class StatisticTwoCurveChart extends StatisticBaseChart {
    //弧度的比例
    public static final float CURVE_WIDTH = 0.005f;
    //默认文本大小
    public static final float DEFAULT_TEXTSIZE = 0.05f;
    //X轴刻度距离左侧的距离
    public static final float DEFAULT_AXIS_TEXT_MARGIN_LEFT = 0.0166666666666667f;
    /**
     * Both series start as empty lists, so axes and labels can draw before any data is set; a
     * point's X position is its index in its list.
     */
    private ArrayList<TwoCurverDataBean> mDatas = new ArrayList<>();
    private ArrayList<TwoCurverDataBean> mDatas1 = new ArrayList<>();


    private Paint mCurvePaint;
    private Paint mCurvePaint1;
    //坐标轴刻度笔     文本笔
    private Paint mYAxisScalePaint, mAxisScaleValuePaint;
    //弧度的颜色
    private int mCurvecolor = getResources().getColor(R.color.statistic_curve_chart_two);
    private int mCurvecolor1 = getResources().getColor(R.color.statistic_curve_chart_one);

    //最大弧度中点(给坐标轴上下留出一定的间隙，好看一点)
    private float mCurveMaxY, mCurveMinY;

    //弧度放大比例
    private float mBlowup = 1.0f;

    //横向刻度数量
    protected int mLongitudeNum = 24;

    public StatisticTwoCurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public StatisticTwoCurveChart(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mCurvePaint and the bounds only exist after initPaint, so it must run before the other
        // steps; mDatas is drawn before mDatas1, so the second curve is painted over the first
        // where they cross.
        if (mDatas != null || mDatas1 != null) {
            initPaint(canvas);
            drawYAxisScale(canvas);
            drawYAxisScaleValue(canvas);
            drawXAxisScaleValue(canvas);
            drawCurve(canvas, mDatas, mCurvecolor);
            drawCurve(canvas, mDatas1, mCurvecolor1);
        }
    }

    /**
     * 初始化画笔
     * 找出数据中的最大值。。。
     */
    private void initPaint(Canvas canvas) {

        mCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        //去锯齿
        mCurvePaint.setStyle(Paint.Style.STROKE);
        // 设置画笔宽度
        mCurvePaint.setStrokeWidth(mWidth * CURVE_WIDTH);


        //Y轴刻度字体
        mAxisScaleValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mAxisScaleValuePaint.setColor(mXYAxisScaleValueColor);
        mAxisScaleValuePaint.setTextSize(mHeihht * DEFAULT_TEXTSIZE);
        //Y轴刻度线
        mYAxisScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mYAxisScalePaint.setColor(mAxisColor);
        mYAxisScalePaint.setStyle(Paint.Style.STROKE);
        mYAxisScalePaint.setStrokeWidth(mWidth * DEFAULT_AXIS_WITHE);
        //找出数据中的最大值
        mCurveMaxY = -50;
        // -50 marks "no value seen yet": the second loop seeds the bounds from mDatas1 when mDatas
        // was empty and left them at -50. If both lists are empty the bounds stay at -50.
        mCurveMinY = -50;
        for (int i = 0; i < mDatas.size(); i++) {
            if (i == 0) {
                mCurveMaxY = mDatas.get(i).getValue();
                mCurveMinY = mDatas.get(i).getValue();
            }
            if (mDatas.get(i).getValue() > mCurveMaxY) {
                mCurveMaxY = mDatas.get(i).getValue();
            }
            if (mDatas.get(i).getValue() < mCurveMinY) {
                mCurveMinY = mDatas.get(i).getValue();
            }
            // With no second series the ±2 padding is added here, at the last element; otherwise
            // it is left to the second loop, so it is applied only once.
            if (mDatas1.size() == 0) {
                if (i == mDatas.size() - 1) {
                    mCurveMaxY = mCurveMaxY + 2;
                    mCurveMinY = mCurveMinY - 2;
                }
            }

        }
        for (int i = 0; i < mDatas1.size(); i++) {
            float v = mDatas1.get(i).getValue();
            if (mCurveMaxY == -50) {
                mCurveMaxY = v;
            }
            if (mCurveMinY == -50) {
                mCurveMinY = v;
            }
            if (v > mCurveMaxY) {
                mCurveMaxY = v;
            }
            if (v < mCurveMinY) {
                mCurveMinY = v;
            }
            // Scales the maximum by mBlowup and pads both ends by 2 so extreme points don't touch
            // the plot edges. Example: first series -5.2..12 and second 3.5..12 give bounds -7.2
            // and 14.
            if (i == mDatas1.size() - 1) {
                mCurveMaxY = mCurveMaxY * mBlowup + 2;
                mCurveMinY = mCurveMinY - 2;
            }
        }

    }


    /**
     * 绘制X轴线上的刻度
     */
    private void drawYAxisScale(Canvas canvas) {

        //原点X
        float originX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
        //原点Y
        float originY = mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM;
        //绘制刻度的终点X
        float xAxisScaleEndX = mWidth - mWidth * DEFAULT_MARGIN_RIGHT;

        //绘制刻度的终点Y
        float xAxisScaleEndY = originY - mWidth * DEFAULT_AXIS_TEXT_MARGIN_LEFT;
        //刻度间隔
        float spacing = (xAxisScaleEndX - originX) / mLongitudeNum;
        // One short vertical tick per data slot, starting at originX; the tick height is a
        // fraction of the view width, and the last tick sits one spacing short of xAxisScaleEndX.
        for (int i = 0; i < mLongitudeNum; i++) {
            canvas.drawLine(originX + spacing * i, originY, originX + spacing * i, xAxisScaleEndY, mYAxisScalePaint);
        }
    }

    /**
     * 绘制Y坐标轴上的值
     *
     * @param canvas
     */
    private void drawYAxisScaleValue(Canvas canvas) {
        //绘制刻度的原点X
        float drawYAxisOriginX = mWidth * DEFAULT_AXIS_TEXT_MARGIN_LEFT;
        //距离顶部的距离
        float spaceY = mHeihht * DEFAULT_AXIS_TEXT_MARGIN_LEFT * 2;
        // Labels span y = 2*spaceY down to 2*spaceY + mLatitudeNum*spacing, which equals originY +
        // spaceY; drawCurve maps mCurveMaxY and mCurveMinY onto exactly these two y values, so
        // both formulas must change together.
        float spacing = (mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM - spaceY) / mLatitudeNum;
        //矫正Y轴刻度文字
        float spacingValue = (mCurveMaxY - mCurveMinY) / mLatitudeNum;
        int round = Math.round(spacingValue + 0.5f);
        // mLatitudeNum*spacingValue + mCurveMinY is mCurveMaxY, and Math.round(x + 0.5) is
        // floor(x) + 1, so upNumber is floor(mCurveMaxY) + 1; each row below subtracts
        // floor(spacingValue*i) + 1 in the same way.
        int upNumber = Math.round(mLatitudeNum * spacingValue + 0.5f + mCurveMinY);


        for (int i = 0; i < mLatitudeNum + 1; i++) {
            // Example with mLatitudeNum 4 and bounds -5.8..14.2: spacingValue 5, upNumber
            // round(14.7) = 15, offsets 1, 6, 11, 16, 21, giving labels 14, 9, 4, -1, -6 from top
            // to bottom.
            int round2 = Math.round(spacingValue * i + 0.5f);

            int value = upNumber - round2;
            //绘制刻度
            canvas.drawText(value + "", drawYAxisOriginX, 2 * spaceY + i * spacing, mAxisScaleValuePaint);
        }

    }

    @Override
    protected void drawXAxisScaleValue(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(mXYAxisScaleValueColor);
        paint.setTextSize(mHeihht * DEFAULT_TEXTSIZE);

        //原点X
        float originX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;

        //绘制刻度的终点Y
        float textY = mHeihht - mHeihht * DEFAULT_AXIS_TEXT_MARGIN_BOTTOM;
        //绘制刻度的终点X
        float xAxisScaleEndX = mWidth - mWidth * DEFAULT_MARGIN_RIGHT;
        //刻度间隔
        float spacing = (xAxisScaleEndX - originX) / mLongitudeNum;
        // Labels tick i with (i + 20) % 24, so 24 ticks read 20, 21, 22, 23, 0, 1, … 19.
        for (int i = 0; i < mLongitudeNum; i++) {
            int x = i + 20;
            canvas.drawText(x % 24 + "", originX + spacing * i, textY, paint);
        }
    }

    /**
     * 绘制曲线
     */
    private void drawCurve(Canvas canvas, ArrayList<TwoCurverDataBean> mDatas, int mCurvecolor) {

        // The parameters shadow the fields of the same names, so this draws whichever list and
        // color onDraw passes, reusing the single mCurvePaint.
        Path path = new Path();
        mCurvePaint.setColor(mCurvecolor);
        //原点X

        float originX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;

        //原点Y
        float originY = mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM;
        //绘制刻度的终点X
        float xAxisScaleEndX = mWidth - mWidth * DEFAULT_MARGIN_RIGHT;
        //刻度间隔
        float spacing = (xAxisScaleEndX - originX) / mLongitudeNum;
        for (int i = 0; i < mDatas.size(); i++) {

            float v = mDatas.get(i).getValue();
            //减去最小值把值变小，除以刻度值得到最大值那么是最大值的几分之几那么也是刻度数量的几份，乘以最大的Y得到像素值
            float x = originX + i * spacing;
            // Normalizes v to 0..1 within the bounds and scales it by the plot height; the next
            // line flips it so larger values sit higher. With s =
            // mHeihht*DEFAULT_AXIS_TEXT_MARGIN_LEFT*2, mCurveMaxY lands at y = 2s and mCurveMinY
            // at originY + s.
            float y = (v - mCurveMinY) / (mCurveMaxY - mCurveMinY) * (mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM - mHeihht * DEFAULT_AXIS_TEXT_MARGIN_LEFT * 2);
            //原点Y减去刻度高度
            y = originY - y + mHeihht * DEFAULT_AXIS_TEXT_MARGIN_LEFT * 2;

            // A one-point list gets only this moveTo, so nothing visible is stroked; an empty list
            // leaves the path empty.
            if (i == 0) {
                path.moveTo(x, y);
            }
            if (i != mDatas.size() - 1) {
                float nextX = originX + (i + 1) * spacing;
                float controlX = (x + nextX) / 2;
                float v1 = mDatas.get(i + 1).getValue();
                //减去最小值把值变小，除以刻度值得到最大值那么是最大值的几分之几那么也是刻度数量的几份，乘以最大的Y得到像素值
                float y1 = (v1 - mCurveMinY) / (mCurveMaxY - mCurveMinY) * (mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM - mHeihht * DEFAULT_AXIS_TEXT_MARGIN_LEFT * 2);
                y1 = originY - y1 + mHeihht * DEFAULT_AXIS_TEXT_MARGIN_LEFT * 2;


                // Both control points sit at the horizontal midpoint, one at the current y and one
                // at the next, so each segment leaves and enters its points flat and stays
                // vertically between the two values.
                path.cubicTo(controlX, y, controlX, y1, nextX, y1);
            }
        }
        canvas.drawPath(path, mCurvePaint);
    }

    /**
     * Stores the caller's list itself, so later changes to it appear on the next redraw;
     * invalidate schedules that redraw, which recomputes the bounds.
     */
    public void setDatas(ArrayList<TwoCurverDataBean> mDatas) {
        this.mDatas = mDatas;
        invalidate();
    }

    public void setDatas1(ArrayList<TwoCurverDataBean> mDatas1) {
        this.mDatas1 = mDatas1;
        invalidate();
    }


    /**
     * Replaces both series with 24 fixed sample values each.
     */
    private void initData() {
        mDatas = new ArrayList<>();
        mDatas.add(new TwoCurverDataBean("q", 10.0f));
        mDatas.add(new TwoCurverDataBean("q", 5.5f));
        mDatas.add(new TwoCurverDataBean("q", 7.8f));
        mDatas.add(new TwoCurverDataBean("q", 8.0f));
        mDatas.add(new TwoCurverDataBean("q", 7.5f));
        mDatas.add(new TwoCurverDataBean("q", 9.0f));
        mDatas.add(new TwoCurverDataBean("q", 10.0f));
        mDatas.add(new TwoCurverDataBean("q", 9.2f));
        mDatas.add(new TwoCurverDataBean("q", 10.9f));
        mDatas.add(new TwoCurverDataBean("q", 12f));
        mDatas.add(new TwoCurverDataBean("q", 9.5f));
        mDatas.add(new TwoCurverDataBean("q", 9.1f));
        mDatas.add(new TwoCurverDataBean("q", 8.3f));
        mDatas.add(new TwoCurverDataBean("q", 7.7f));
        mDatas.add(new TwoCurverDataBean("q", 6.0f));
        mDatas.add(new TwoCurverDataBean("q", 6.5f));
        mDatas.add(new TwoCurverDataBean("q", 5.2f));
        mDatas.add(new TwoCurverDataBean("q", 4.7f));
        mDatas.add(new TwoCurverDataBean("q", 4.0f));
        mDatas.add(new TwoCurverDataBean("q", 3.5f));
        mDatas.add(new TwoCurverDataBean("q", -5.2f));
        mDatas.add(new TwoCurverDataBean("q", 0.0f));
        mDatas.add(new TwoCurverDataBean("q", 2.0f));
        mDatas.add(new TwoCurverDataBean("q", 3.3f));


        mDatas1 = new ArrayList<>();
        mDatas1.add(new TwoCurverDataBean("q", 8.3f));
        mDatas1.add(new TwoCurverDataBean("q", 7.7f));
        mDatas1.add(new TwoCurverDataBean("q", 6.0f));
        mDatas1.add(new TwoCurverDataBean("q", 6.5f));
        mDatas1.add(new TwoCurverDataBean("q", 5.2f));
        mDatas1.add(new TwoCurverDataBean("q", 4.7f));
        mDatas1.add(new TwoCurverDataBean("q", 4.0f));
        mDatas1.add(new TwoCurverDataBean("q", 3.5f));
        mDatas1.add(new TwoCurverDataBean("q", 5.0f));
        mDatas1.add(new TwoCurverDataBean("q", 6.0f));
        mDatas1.add(new TwoCurverDataBean("q", 7.0f));
        mDatas1.add(new TwoCurverDataBean("q", 8.0f));
        mDatas1.add(new TwoCurverDataBean("q", 9.0f));
        mDatas1.add(new TwoCurverDataBean("q", 9.0f));
        mDatas1.add(new TwoCurverDataBean("q", 7.8f));
        mDatas1.add(new TwoCurverDataBean("q", 8.0f));
        mDatas1.add(new TwoCurverDataBean("q", 7.5f));
        mDatas1.add(new TwoCurverDataBean("q", 9.0f));
        mDatas1.add(new TwoCurverDataBean("q", 10.0f));
        mDatas1.add(new TwoCurverDataBean("q", 9.2f));
        mDatas1.add(new TwoCurverDataBean("q", 10.9f));
        mDatas1.add(new TwoCurverDataBean("q", 12f));
        mDatas1.add(new TwoCurverDataBean("q", 9.5f));
        mDatas1.add(new TwoCurverDataBean("q", 9.1f));

    }

}
