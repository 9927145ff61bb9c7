/*
 * Draws two bar series side by side in each horizontal slot over one shared value range, with
 * integer value labels on the left. onDraw runs only when both lists are non-null and non-empty.
 * It calls initPaint first, which builds the paints and finds mRectMaxY and mRectMinY across both
 * lists; the bar and label steps then read those bounds. Both bar methods share mRectPaint, and
 * each sets its own color before drawing.
 */
package zs.weather.com.my_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.TwoCurverDataBean;

/**
 * 统计双柱形图
 */
public class StatisticTwoRectChart extends StatisticBaseChart {


    //默认文本大小
    public static final float DEFAULT_TEXTSIZE = 0.0555555555555556f;
    //X轴刻度距离左侧的距离
    public static final float DEFAULT_AXIS_TEXT_MARGIN_LEFT = 0.033333335f;

    /**
     * Fraction of the view width left empty before each first-series bar, separating it from the
     * previous slot's second-series bar.
     */
    public static final float DEFAULT_GAP = 0.00125f;

    /**
     * Both lists are filled only by initData, which the AttributeSet constructor calls; a view
     * built with the Context-only constructor keeps them null, so onDraw skips the chart.
     */
    private ArrayList<TwoCurverDataBean> mDatas;
    private ArrayList<TwoCurverDataBean> mDatas1;
    private Paint mRectPaint;
    //文本笔
    private Paint  mAxisScaleValuePaint;

    //柱形的颜色
    private int mRectcolor = getResources().getColor(R.color.product_traffic_green_bg);
    private int mRectcolor1 = getResources().getColor(R.color.title_orage);

    //数据中的最大值和最小值
    private float mRectMaxY, mRectMinY;
    //放大比例
    private float mBlowup = 1.0f;


    public StatisticTwoRectChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public StatisticTwoRectChart(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDatas != null && mDatas.size() > 0 && mDatas1 != null && mDatas1.size() > 0) {
            initPaint(canvas);
            drawRectChart(canvas);
            drawRect1Chart(canvas);
            drawYAxisScaleValue(canvas);
        }
    }

    /**
     * 初始化画笔
     * 找出数据中的最大值。。。
     */
    private void initPaint(Canvas canvas) {

        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        //去锯齿
        mRectPaint.setStyle(Paint.Style.FILL);
        // 设置画笔颜色
        mRectPaint.setColor(mRectcolor);


        //Y轴刻度字体
        mAxisScaleValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mAxisScaleValuePaint.setColor(mXYAxisScaleValueColor);
        mAxisScaleValuePaint.setTextSize(mHeihht * DEFAULT_TEXTSIZE);
        //找出数据中的最大值
        mRectMaxY = 0;
        // Both bounds start at 0, so the range always includes zero even when every value is
        // positive; the sample data gives 0 and 60.
        mRectMinY = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getValue() > mRectMaxY) {
                mRectMaxY = mDatas.get(i).getValue();
            }
            if (mDatas.get(i).getValue() < mRectMinY) {
                mRectMinY = mDatas.get(i).getValue();
            }

        }
        for (int i = 0; i < mDatas1.size(); i++) {

            float v = mDatas1.get(i).getValue();
            if (v > mRectMaxY) {
                mRectMaxY = v;
            }
            if (v < mRectMinY) {
                mRectMinY = v;
            }
            // mBlowup scales only the maximum, once, after the last second-series value; at 1.0 it
            // changes nothing.
            if (i == mDatas1.size() - 1) {
                mRectMaxY = mRectMaxY * mBlowup;
            }
        }
    }


    /**
     * 绘制长方形区间
     */
    private void drawRectChart(Canvas canvas) {

        //原点X
        float originX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
        //绘制刻度的终点X
        float xAxisScaleEndX = mWidth - mWidth * DEFAULT_AXIS_TEXT_MARGIN_LEFT;
        //刻度间隔
        float spacing = (xAxisScaleEndX - originX) / mLongitudeNum;
        //以X轴梯度为基准，内部再次平分一次
        float spacingX = spacing * 0.5f;
        float space = mWidth * DEFAULT_AXISX_LEN;
        //距离顶部的距离
        float spacing1 = mHeihht * DEFAULT_AXIS_TEXT_MARGIN_LEFT;
        //原点Y
        float originY = mHeihht - mHeihht * DEFAULT_TEXTSIZE * 2;
        //减去底部字的高度
        float maxHeight = originY - spacing1;
        mRectPaint.setColor(mRectcolor);
        // A bar's height is v's share of the whole range times maxHeight, measured up from
        // originY; with bounds 0..60 a value of 30 fills half of maxHeight.
        float range = mRectMaxY - mRectMinY;
        float length = mWidth * DEFAULT_GAP;
        // Each first-series bar fills the left half of slot i, from the gap length past the slot
        // start up to the slot midpoint.
        for (int i = 0; i < mDatas.size(); i++) {
            float v = mDatas.get(i).getValue();
            float barHeight = v / range * maxHeight;

            // A bar is barHeight tall, so the tallest tops out at spacing1 from the view top. A value of 0
            // yields a zero-height rect at originY.
            if (v != 0) {
                float leftTopY = originY - barHeight;
                float rightBottomY = originY;
                canvas.drawRect(originX + spacing * i + space + length, leftTopY, originX + spacing * i + space + spacingX, rightBottomY, mRectPaint);
            } else {
                float leftTopY = originY - barHeight;
                float rightBottomY = originY;
                canvas.drawRect(originX + spacing * i + space + length, leftTopY, originX + spacing * i + space + spacingX, rightBottomY, mRectPaint);
            }


        }
    }

    private void drawRect1Chart(Canvas canvas) {

        //原点X
        float originX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
        //绘制刻度的终点X
        float xAxisScaleEndX = mWidth - mWidth * DEFAULT_AXIS_TEXT_MARGIN_LEFT;
        //刻度间隔
        float spacing = (xAxisScaleEndX - originX) / mLongitudeNum;
        //以X轴梯度为基准，内部再次平分一次
        float spacingX = spacing * 0.5f;
        float space = mWidth * DEFAULT_AXISX_LEN;
        //距离顶部的距离
        float spacing1 = mHeihht * DEFAULT_AXIS_TEXT_MARGIN_LEFT;
        //原点Y
        float originY = mHeihht - mHeihht * DEFAULT_TEXTSIZE * 2;
        //减去顶部留出的高度
        float maxHeight = originY - spacing1;
        mRectPaint.setColor(mRectcolor1);
        float range = mRectMaxY - mRectMinY;
        // Second-series bars fill the right half of slot i, from the midpoint to the slot end,
        // with no gap of their own.
        for (int i = 0; i < mDatas1.size(); i++) {
            float v = mDatas1.get(i).getValue();
            float barHeight = v / range * maxHeight;


            if (v != 0) {
                float leftTopY = originY - barHeight;
                float rightBottomY = originY;
                canvas.drawRect(originX + spacing * i + space + spacingX, leftTopY, originX + spacing * i + space + spacing, rightBottomY, mRectPaint);
            } else {
                float leftTopY = originY - barHeight;
                float rightBottomY = originY;
                canvas.drawRect(originX + spacing * i + space + spacingX, leftTopY, originX + spacing * i + space + spacing, rightBottomY, mRectPaint);
            }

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
        float spaceY = mHeihht * DEFAULT_AXIS_TEXT_MARGIN_LEFT;
        //刻度间隔
        float spacing = (mHeihht - mHeihht * DEFAULT_TEXTSIZE * 2 - spaceY) / mLatitudeNum;
        //矫正Y轴刻度文字
        float spacingValue = (mRectMaxY - mRectMinY) / mLatitudeNum;
        // Math.round(x + 0.5) is floor(x) + 1, so the label step is always larger than
        // spacingValue; upNumber puts the top label at step*mLatitudeNum and the bottom label at
        // 0.
        int round = Math.round(spacingValue + 0.5f);
        int upNumber = round * mLatitudeNum;


        for (int i = 0; i < mLatitudeNum + 1; i++) {

            // Example with mLatitudeNum 4 and bounds 0..60: spacingValue 15, step 16, upNumber 64,
            // labels 64, 48, 32, 16, 0 from top to bottom.
            int round2 = round * i;

            int value = upNumber - round2;
            // Rows start at 2*spaceY and step down by spacing; the last one lands at originY +
            // spaceY, just below the bars' baseline.
            canvas.drawText(value + "", drawYAxisOriginX, 2 * spaceY + i * spacing, mAxisScaleValuePaint);
        }

    }


    /**
     * Sample data: 21 first-series values and 16 second-series values; each bar loop draws only as
     * many slots as its own list holds.
     */
    private void initData() {
        mDatas = new ArrayList<>();
        mDatas.add(new TwoCurverDataBean("q", 10.0f));
        mDatas.add(new TwoCurverDataBean("q", 0f));
        mDatas.add(new TwoCurverDataBean("q", 9.0f));
        mDatas.add(new TwoCurverDataBean("q", 20f));
        mDatas.add(new TwoCurverDataBean("q", 33f));
        mDatas.add(new TwoCurverDataBean("q", 16f));
        mDatas.add(new TwoCurverDataBean("q", 60f));
        mDatas.add(new TwoCurverDataBean("q", 40f));
        mDatas.add(new TwoCurverDataBean("q", 0f));
        mDatas.add(new TwoCurverDataBean("q", 0f));
        mDatas.add(new TwoCurverDataBean("q", 0f));
        mDatas.add(new TwoCurverDataBean("q", 36f));
        mDatas.add(new TwoCurverDataBean("q", 36f));
        mDatas.add(new TwoCurverDataBean("q", 30f));
        mDatas.add(new TwoCurverDataBean("q", 50f));
        mDatas.add(new TwoCurverDataBean("q", 20f));
        mDatas.add(new TwoCurverDataBean("q", 0f));
        mDatas.add(new TwoCurverDataBean("q", 0f));
        mDatas.add(new TwoCurverDataBean("q", 0f));
        mDatas.add(new TwoCurverDataBean("q", 20f));
        mDatas.add(new TwoCurverDataBean("q", 18f));

        mDatas1 = new ArrayList<>();
        mDatas1.add(new TwoCurverDataBean("q", 10.0f));
        mDatas1.add(new TwoCurverDataBean("q", 0.0f));
        mDatas1.add(new TwoCurverDataBean("q", 9.0f));
        mDatas1.add(new TwoCurverDataBean("q", 20f));
        mDatas1.add(new TwoCurverDataBean("q", 33f));
        mDatas1.add(new TwoCurverDataBean("q", 0f));
        mDatas1.add(new TwoCurverDataBean("q", 0f));
        mDatas1.add(new TwoCurverDataBean("q", 0f));
        mDatas1.add(new TwoCurverDataBean("q", 0f));
        mDatas1.add(new TwoCurverDataBean("q", 0f));
        mDatas1.add(new TwoCurverDataBean("q", 0f));
        mDatas1.add(new TwoCurverDataBean("q", 20f));
        mDatas1.add(new TwoCurverDataBean("q", 28f));
        mDatas1.add(new TwoCurverDataBean("q", 10f));
        mDatas1.add(new TwoCurverDataBean("q", 0f));
        mDatas1.add(new TwoCurverDataBean("q", 9.0f));
    }


}
