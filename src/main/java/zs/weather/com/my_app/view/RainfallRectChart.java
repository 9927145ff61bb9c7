/*
 * Draws a bar chart of TwoCurverDataBean values on the inherited StatisticBaseChart, with a value
 * label above each bar, Y-axis scale labels on the left and X-axis labels under the bars. onDraw
 * adds nothing until a non-empty list is set. Otherwise initPaint builds the paints and computes
 * the range into mRectMaxY and mRectMinY, which drawRectChart and drawYAxisScaleValue then read,
 * so that call order must hold. Sizes and positions are fractions of the inherited mWidth and
 * mHeihht. setDatas and setXAxisScaleValue store their argument and invalidate to trigger a
 * redraw.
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
 * 柱状图
 */
public class RainfallRectChart extends StatisticBaseChart {
    /**Y轴刻度值距左边的距离与View宽的比例*/
    public static final float DEFAULT_AXIS_TEXT_MARGIN_LEFT = 0.00125f;
    /**标注文字距柱顶的距离与View高的比例*/
    public static final float DEFAULT_PIANYI = 40f/1000;
    /**数值为0时柱子的高度与View高的比例*/
    public static final float DEFAULT_RECT_H = 5f/1000;
    public static final float DEFAULT_GAP = 2f/1000;
    /**xy坐标显示文字大小与View高度之比**/
    public static final float DEFAULT_TEXTSIZE = 20f/440;
    /**右边距与View宽的比例*/
    public static final float MARGIN_RIGHT = 50f/1000;

    /** 画笔 */
    private Paint mAxisScaleValuePaint;
    private  Paint mRectPaint;

    /** X轴的点Text 数组*/
    private String[] mXAxisScaleValue;

    private  ArrayList<TwoCurverDataBean> mDatas;

    /**
     * Both limits are recomputed by initPaint on every draw: max is always at least 1 and at least
     * 1 above the largest value, and min is never above 0.
     */
    private float mRectMaxY;
    private  float mRectMinY;
    /**
     * A field initializer runs after the superclass constructor has returned, so getResources is
     * called on a constructed view.
     */
    private  int mRectcolor = getResources().getColor(R.color.product_traffic_green_bg);
    private float mBlowup = 1;

    public RainfallRectChart(Context context) {
        super(context);
    }

    public RainfallRectChart(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data only the base drawing happens, which also keeps the later divisions by the
        // bar count away from an empty list.
        if(mDatas != null && mDatas.size() > 0){
            initPaint(canvas);
            drawRectChart(canvas);
            drawYAxisScaleValue(canvas);
        }
    }

    private void initPaint(Canvas canvas) {
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(mRectcolor);

        mAxisScaleValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mAxisScaleValuePaint.setColor(mXYAxisScaleValueColor);
        mAxisScaleValuePaint.setTextSize(mHeihht * DEFAULT_TEXTSIZE);

        mRectMaxY = 0;
        mRectMinY = 0;

        // Starting both bounds at 0 keeps 0 inside the range, so values 10, 0, 60 give min 0 and
        // max 60 before the step below.
        float max = 0;
        float min = 0;

        for (int i = 0; i < mDatas.size(); i++) {
            if(mDatas.get(i).getValue() > max){
                max = mDatas.get(i).getValue();
            }
            if(mDatas.get(i).getValue() < min){
                min = mDatas.get(i).getValue();
            }
            // One is added to max only once, after the last value, so 10, 0, 60 end with max 61,
            // and an all-zero list still gives a range of 1 rather than 0 for the later divisions.
            if(i == mDatas.size() - 1){
                max = max + 1;
            }
        }

        mRectMaxY = max;
        mRectMinY = min;
    }

    private  void drawRectChart(Canvas canvas){
        // With mWidth 1400 and 24 values the left offset is 100, the usable width 1400 - 70 - 100
        // = 1230, split into 47 equal slots of about 26.2 px; bar i takes slot 2i, shifted right
        // by real_space.
        float iBaseCoordinate = mWidth * 10f/140;
        float iAllWidth = mWidth - mWidth * MARGIN_RIGHT - iBaseCoordinate;
        // 柱子与间隔等宽
        float ispaceWidth = iAllWidth / (mDatas.size() * 2 - 1);
        float spaceUp = mHeihht * 10.0f/300;
        // With mHeihht 450 this gives spaceUp 15, baseline 400 and a maximum bar height of 385.
        float iBaseLine = mHeihht - mHeihht * 5.0f/45;

        float iRectDown = (mHeihht - mHeihht * 5.0f/45) - mHeihht * DEFAULT_RECT_H;
        float real_space = mWidth * 1f/60;
        float iBarh = iBaseLine - spaceUp;//柱子最大高度

        float maxY = mRectMaxY - mRectMinY;
        for(int i = 0; i < mDatas.size(); i++){
            float iXValue = mDatas.get(i).getValue();//得到的容量
            // Height is scaled by the range rather than by max, so with range 61 the value 60
            // gives ih of about 378.7, and its top is drawn at 400 - 378.7 + 15, about 36.3,
            // because spaceUp is added back.
            float ih = iXValue /  maxY  * iBarh;
            //文字的宽度

            float textLen = mAxisScaleValuePaint.measureText(""+iXValue);
            float iYDelta = mHeihht *DEFAULT_PIANYI;//文字距柱顶距离
            // A zero value gets a fixed stub of mHeihht * DEFAULT_RECT_H, 2.25 px at height 450,
            // so its slot stays visible, with the label iYDelta above the baseline.
            if(iXValue != 0) {
                canvas.drawText("" + iXValue,
                        ispaceWidth * i * 2 + iBaseCoordinate + real_space + ispaceWidth * 0.5f - textLen * 0.5f,
                        (iBaseLine - ih + spaceUp) - iYDelta, mAxisScaleValuePaint);
                canvas.drawRect(ispaceWidth * i * 2 + iBaseCoordinate + real_space, iBaseLine - ih + spaceUp,
                        ispaceWidth * i * 2 + iBaseCoordinate + real_space + ispaceWidth, iBaseLine, mRectPaint);
            }else{
                canvas.drawRect(ispaceWidth * i * 2 + iBaseCoordinate + real_space, iRectDown,ispaceWidth * i * 2 + iBaseCoordinate + real_space + ispaceWidth, iBaseLine, mRectPaint);
                canvas.drawText(""+ iXValue,
                        ispaceWidth * i * 2 + iBaseCoordinate + real_space + ispaceWidth * 0.5f - textLen * 0.5f, iBaseLine - ih - iYDelta, mAxisScaleValuePaint);
            }
        }
    }

    private  void drawYAxisScaleValue(Canvas canvas){
        float iBaseXDelta = mWidth * DEFAULT_AXIS_TEXT_MARGIN_LEFT;
        float iBaseCoordinate = mHeihht * 10.0f/300;
        float base_height = (mHeihht - mHeihht * 5.0f/45)-iBaseCoordinate;

        // Splits the span between the top margin and the baseline into mLatitudeNum bands; at
        // height 450 with 5 bands each band is 77 px.
        float height_each = base_height / mLatitudeNum;
        float sum = mRectMaxY - mRectMinY;

        // The step is the range divided into mLatitudeNum parts and rounded to two decimals, and
        // labels count down from step times mLatitudeNum. For example, range 61 with 5 bands gives
        // step 12.2 and a top label of about 61, but when rounding drops digits the top label
        // moves away from the real max.
        float mString =  (Math.round( sum/mLatitudeNum * 100))/100f; //保留两位小数
        float some = mString * 1.0f * mLatitudeNum * 1;


        for (int i = 0; i < mLatitudeNum+1; i++) {
            String mNum = ""+ (some - mString * i);//纵坐标刻度值
            System.out.println("str = "+mNum);
            // Labels are cut to four characters but keep the whole part, so "15.25" shows as "15.2"
            // and "12500.0" as "12500".
            if(mNum.length()>4){
                mNum = mNum.substring(0,Math.max(4, mNum.indexOf(".")));
            }
            // Label i is drawn at 2 * spaceUp + i * band, so at height 450 the first label sits 30
            // px down.
            canvas.drawText(mNum, iBaseXDelta, iBaseCoordinate * 2 + height_each * i, mAxisScaleValuePaint);
        }
    }

    /**
     * 画X轴的所有刻度值
     *
     * @param canvas
     */
    @Override
    protected void drawXAxisScaleValue(Canvas canvas) {
        if(mDatas != null && mDatas.size() > 0) {
            float iBaseCoordinate = mWidth * 10f/140;
            float baseLine = mHeihht - mHeihht * 20f/440;
            float iAllWidth = mWidth - mWidth * MARGIN_RIGHT - iBaseCoordinate;
            float ispaceWidth = iAllWidth / (mDatas.size() * 2 - 1);
            float real_space = mWidth * 1f/60;

            // Builds its own paint with the same color and size as initPaint, so these labels do
            // not rely on initPaint having run first.
            mAxisScaleValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            mAxisScaleValuePaint.setColor(mXYAxisScaleValueColor);
            mAxisScaleValuePaint.setTextSize(mHeihht * DEFAULT_TEXTSIZE);
            for(int i = 0; i < mDatas.size(); i++) {
                // Uses the caller's label when the array has one for this index, otherwise the
                // bean's getData text, so a shorter array mixes the two.
                String iXValue = mXAxisScaleValue != null && i < mXAxisScaleValue.length ? mXAxisScaleValue[i] : mDatas.get(i).getData() + "";
                // Centres each label under its bar with the same column formula as drawRectChart.
                canvas.drawText(iXValue, ispaceWidth * i * 2 + iBaseCoordinate + real_space + ispaceWidth * 0.5f - mAxisScaleValuePaint.measureText(iXValue) * 0.5f,
                        baseLine, mAxisScaleValuePaint);
            }
        }
    }

    private  void initData(){
        mDatas = new ArrayList<TwoCurverDataBean>();
        mDatas.add(new TwoCurverDataBean("q", 10));
        mDatas.add(new TwoCurverDataBean("q", 0));
        mDatas.add(new TwoCurverDataBean("q", 9));
        mDatas.add(new TwoCurverDataBean("q", 20));
        mDatas.add(new TwoCurverDataBean("q", 33));
        mDatas.add(new TwoCurverDataBean("q", 16));
        mDatas.add(new TwoCurverDataBean("q", 60));
        mDatas.add(new TwoCurverDataBean("q", 13));
        mDatas.add(new TwoCurverDataBean("q", 0));
        mDatas.add(new TwoCurverDataBean("q", 17));
        mDatas.add(new TwoCurverDataBean("q", 0));
        mDatas.add(new TwoCurverDataBean("q", 39));
        mDatas.add(new TwoCurverDataBean("q", 26));
        mDatas.add(new TwoCurverDataBean("q", 30));
        mDatas.add(new TwoCurverDataBean("q", 52));
        mDatas.add(new TwoCurverDataBean("q", 20));
        mDatas.add(new TwoCurverDataBean("q", 11));
        mDatas.add(new TwoCurverDataBean("q", 22));
        mDatas.add(new TwoCurverDataBean("q", 33));
        mDatas.add(new TwoCurverDataBean("q", 20));
        mDatas.add(new TwoCurverDataBean("q", 18));
        mDatas.add(new TwoCurverDataBean("q", 20));
        mDatas.add(new TwoCurverDataBean("q", 20));
        mDatas.add(new TwoCurverDataBean("q", 28));
    }

    public  void  setXAxisScaleValue(String[] xAxisScaleValue) {
        this.mXAxisScaleValue = xAxisScaleValue;
        invalidate();
    }

    /**
     * 设置数据
     * @param mDatas
     */
    public  void  setDatas(ArrayList<TwoCurverDataBean> mDatas){
        // The list is held by reference, so changes made to it later appear at the next redraw.
        this.mDatas = mDatas;
        invalidate();
    }
}
