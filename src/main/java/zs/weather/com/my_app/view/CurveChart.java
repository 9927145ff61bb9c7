/*
 * Draws a weather chart as a custom view: a smoothed curve with a shaded area under it, built from
 * one list of time/value points, and bars along the bottom built from a second list. setData
 * stores both lists and requests a redraw. Each onDraw rebuilds the paints and margins from the
 * current size, then draws the curve, closes the same path into the fill, draws the touch marker
 * and finally the bars. drawCurve stores the bar count, spacing and value ranges in shared fields
 * that drawTouchLine, drawScale and drawRectChart read, so it must run first in each frame. Touch
 * events record the last touch position and a touching flag; these decide whether the dashed line,
 * axis, ticks and tip text appear, and a listener is told the values under the touch.
 */
package zs.weather.com.my_app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.CurveDataBean;
import zs.weather.com.my_app.controller.contentcontroller.DuanLinWeatherController;

public class CurveChart extends View {

    //视图大小
    private int mViewWidth;
    /**
     * Both sizes are copied from getWidth and getHeight at the start of every onDraw and stay 0
     * before the first draw; stroke widths, margins and text sizes are all scaled from them.
     */
    private int mViewHeight;

    /**
     * 轴线距离底部的大小
     */
    private float axisMarginBottom = 10;

    /*
    曲线距离底部的大小
     */
    private float curveMarginBottom = 200;

    //曲线距离顶部的大小
    private float curveMarginTop = 20;

    /**
     * 提示字符串大小
     */
    private float mTipsTextSize = 50;

    //底层大小相对于Height的占比
    public static final float MARGINBOTTOM_CURVE = 0.6666667f;
    //顶部大小相对于Height的占比
    public static final float MARGINTOP_CURVE = 0.05f;
    //轴线画笔宽度相对于Wight的占比
    public static final float STROKEWIDTH_AXISX = 0.0033333334f;


    /**
     * Dashed touch-line stroke as a fraction of the width, the same 1/300 as the axis: 3.6 px on a
     * 1080 px wide view.
     */
    public static final float STROKEWIDTH_TOUCHLINE = 0.0033333334f;
    //曲线的画笔宽度相对于Wight的占比
    public static final float STROKEWIDTH_CURVE = 0.004f;

    //画布以及画笔颜色
    private int mCanvasColor = 0;
    /**
     * Alpha 99 of 255 makes the axis, curve and touch line semi-transparent white.
     */
    private int mAxisXColor = Color.argb(99, 255, 255, 255);
    private int mCurveColor = Color.argb(99, 255, 255, 255);
    private int mTouchLineColor = Color.argb(99, 255, 255, 255);
    private int mTipsColor = Color.WHITE;

    //点击十字线的虚线效果
    private PathEffect mDashEffect = new DashPathEffect(new float[]{15, 5, 15, 5}, 1);

    //填充颜色
    private int mFillColor = Color.argb(55, 180, 180, 180);

    //柱状图颜色
    private int mRectColor = Color.argb(55, 255, 255, 255);

    //轴线画笔
    private Paint mAisXPaint;
    //轴线刻度尺寸大小
    public static final float SCALELEN_MAX = 0.033333335f;
    /**
     * Tick lengths as fractions of the height: on a 600 px tall view the long ticks are 20 px and
     * the short ones 10 px.
     */
    public static final float SCALELEN_Min = 0.016666668f;

    //曲线画笔
    private Paint mCurvePaint;

    //十字线画笔
    private Paint mTouchLinePaint;

    //气温图标画笔
    private Paint mPaint;

    //曲线路径
    private Path mCurvePath;


    //填充画笔
    private Paint mFillPaint;

    //柱状图画笔
    private Paint mRectPaint;

    //解决曲线Map
    private HashMap<Long, Float> mCurveMap = new HashMap<>();

    //解决柱状图Map
    private HashMap<Long, Float> mRectMap = new HashMap<>();


    /**
     * Held by reference from setData, not copied, so later changes to the caller's list show on
     * the next draw; setData requires at least one point.
     */
    private ArrayList<CurveDataBean> mCurvePointFs;           //曲线提供的数据

    /**
     * Also kept by reference; bar i always fills the i-th slice of the width, whatever its time
     * value.
     */
    private ArrayList<CurveDataBean> mRectPointFs;            //柱状图提供的数据

    private Paint mTipTextPaint;   //字符串画笔

    //触摸点相对于画布的坐标
    private float mClickPostX = 0;
    /**
     * Last touch position in view pixels. drawTouchLine draws nothing until both are positive, and
     * they are not cleared on ACTION_UP, so the dot stays at the last touch after the finger
     * lifts.
     */
    private float mClickPostY = 0;


    /**
     * Set in drawCurve every frame: the width of one bar slot and the gap between neighbouring
     * curve points.
     */
    private float mRectSpaceX;
    private float mCurveSpaceX;

    /**
     * Bar count, copied from the bar list in drawCurve and used as the loop bound by drawRectChart
     * and drawScale.
     */
    private int mRectPointLen;

    //提示框相对于图标的便宜
    public static final float SKEWING_TIPS = 0.016666668f;

    //提示框的大小
    public static final float TIPS_SIZE = 0.045454547f;
    //曲线中的Y最大值和Y最小值以及X的最大值和最小值

    private long mCurveMaxX = 0;
    private long mCurveMinX = 0;
    /**
     * Value range of the curve, set in drawCurve: the lowest value maps to the bottom of the curve
     * band and the highest to its top.
     */
    private float mCurveMaxY = 0f;
    private float mCurveMinY = 0f;

    //圆点半径
    public static final float CIRCLESIZE_CURVE = 0.01f;
    /**
     * Largest bar value times 2.5, recomputed in drawRectChart, so the tallest bar reaches 40
     * percent of the view height.
     */
    private float mRectMaxY = 0f;

    //柱状图中的X的最大值和最小值
    private long mRectMaxX = 0;
    private long mRectMinX = 0;

    //是否绘制十字线
    private boolean isDrawTouchLine = false;

    //提示框的位图
    private Bitmap mBitmapTemp;
    /**
     * Icons drawn before the ℃ tip line and the mm tip line; both are decoded again from resources
     * in every initPaint.
     */
    private Bitmap mBitmapRainfall;

    //上下文
    private Context mContext;


    /**
     * Keeps the context so initPaint can decode the icon resources.
     */
    public CurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    public CurveChart(Context context) {
        this(context, null);
    }


    /**
     * Calls super first and then replaces its result with the spec sizes, so wrap_content takes
     * all the space offered.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWith = measurWidth(widthMeasureSpec);
        int measureHeight = measurHeight(heightMeasureSpec);
        setMeasuredDimension(measureWith, measureHeight);
    }

    /**
     * EXACTLY and AT_MOST (wrap_content) take the given size. UNSPECIFIED returns 0, so the height
     * must be bounded by the parent.
     */
    private int measurHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * Same rule as the height: only UNSPECIFIED yields a zero width.
     */
    private int measurWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }


    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }


    /**
     * Curve, fill and touch marker run in that order because drawFill closes the path drawCurve
     * built and drawTouchLine measures that closed path; the bars are drawn last, over the fill.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint(canvas);
        if (mCurvePointFs != null && mCurvePointFs.size() > 0) {
            drawCurve(canvas);
            drawFill(canvas);
            drawTouchLine(canvas);
        }
        if (mRectPointFs != null && mRectPointFs.size() > 0) {
            drawRectChart(canvas);
        }
    }

    //画笔的初始化
    private void initPaint(Canvas canvas) {
        // A canvas color of 0 is fully transparent.
        canvas.drawColor(mCanvasColor);
        mViewWidth = super.getWidth();          //Wight
        mViewHeight = super.getHeight();        //Height

        // Margins are recomputed from the height on every draw, overriding any value passed to
        // setCurveMarginBottom or setCurveMarginTop. With a height of 600 the bottom margin is 400
        // and the top margin 30, and drawCurve's formula then puts the lowest value at y = 600 +
        // 30 - 10 - 400 = 220 and the highest at 220 - 200 = 20.
        curveMarginBottom = mViewHeight * MARGINBOTTOM_CURVE;
        curveMarginTop = mViewHeight * MARGINTOP_CURVE;
        //初始化轴线画笔
        mAisXPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mAisXPaint.setStyle(Paint.Style.STROKE);
        mAisXPaint.setColor(mAxisXColor);                           //固定颜色
        mAisXPaint.setStrokeWidth(mViewWidth * STROKEWIDTH_AXISX); //相对于Wight的占比

        //曲线画笔
        mCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mCurvePaint.setStyle(Paint.Style.STROKE);
        mCurvePaint.setColor(mCurveColor);                             //固定的颜色
        mCurvePaint.setStrokeWidth(mViewWidth * STROKEWIDTH_CURVE); //相对于Wight的占比
        // A fresh path each frame; drawCurve fills it and drawFill then closes it.
        mCurvePath = new Path();

        //填充颜色画笔
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(mFillColor);

        //柱状图画笔
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(mRectColor);

        //十字线画笔
        mTouchLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mTouchLinePaint.setStyle(Paint.Style.FILL);
        mTouchLinePaint.setColor(mTouchLineColor);
        mTouchLinePaint.setStrokeWidth(mViewWidth * STROKEWIDTH_TOUCHLINE);
        mTouchLinePaint.setPathEffect(mDashEffect);

        //提示框画笔
        mTipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mTipTextPaint.setColor(mTipsColor);
        // Text size is 1/22 of the width, about 49 px on a 1080 px wide view.
        mTipTextPaint.setTextSize(mViewWidth * TIPS_SIZE);  //文字大小以及颜色

        //图标画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);   //图标画笔
        mBitmapTemp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.duanlin_icon_temp);  //通过资源获取
        mBitmapRainfall = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.duanlin_icon_rainfall);
    }

    /**
     * 绘制直方图
     *
     * @param canvas
     */
    private void drawRectChart(Canvas canvas) {

        //获取待画点的最大值和最大X点
        mRectMaxY = 0;
        mRectMaxX = 0;
        mRectMinX = 0;
        // Scans the bars for the largest value; the maximum stays 0 when every value is 0 or
        // negative.
        for (int i = 0; i < mRectPointLen; i++) {
            if (mRectPointFs.get(i).getValue() > mRectMaxY) {
                mRectMaxY = mRectPointFs.get(i).getValue();
            }
            if (mRectPointFs.get(i).getTime() > mRectMaxX) {
                mRectMaxX = mRectPointFs.get(i).getTime();
            }

            if (mRectPointFs.get(i).getTime() < mRectMinX) {
                mRectMinX = mRectPointFs.get(i).getTime();
            }
        }
        // A bar equal to the largest value now tops out at height - height / 2.5, e.g. 600 - 240 =
        // 360.
        mRectMaxY *= 2.5f;

        for (int i = 0; i < mRectPointLen; i++) {
            // Each bar rises from the bottom edge and is inset 1 px on the left and 2 px on the
            // right, leaving neighbours a 3 px gap; with a 43.2 px slot, bar 1 spans x 44.2 to
            // 84.4.
            canvas.drawRect(new RectF(i * mRectSpaceX + 1,
                    mViewHeight - mRectPointFs.get(i).getValue() / mRectMaxY * mViewHeight,
                    i * mRectSpaceX + mRectSpaceX - 2,
                    mViewHeight), mRectPaint);
        }
    }

    /**
     * Draws the marker for the last touch and reports the values there. The dot appears on every
     * draw once a touch has happened; the dashed vertical line, x axis, ticks and tip text appear
     * only while a finger is down. It reads the path, spacing and ranges that drawCurve stored for
     * this frame.
     */
    private void drawTouchLine(Canvas canvas) {
        if (mClickPostX > 0 && mClickPostY > 0 && mRectPointLen > 0) {
            // barIndex is 1-based: ceil(x / slot) puts x = 70 with a 43.2 px slot in bar 2, and
            // barIndex - 1 indexes the list.
            int barIndex = (int) Math.ceil(mClickPostX / mRectSpaceX);
            int curveIndex;
            float fraction;

            // curveIndex is the curve point at or after the touch and fraction is the part
            // of the way from the previous point to it, e.g. x = 70 with divisor 47 gives index 2
            // and fraction about 0.49. The touch must map inside the curve list, or get() throws.
            if (mViewWidth == 1080) {
                curveIndex = (int) Math.ceil(mClickPostX / 47);
                fraction = mClickPostX / 47 - (curveIndex - 1);
            } else if (mViewWidth == 720) {
                curveIndex = (int) Math.ceil(mClickPostX / 31.3f);
                fraction = mClickPostX / 31.3f - (curveIndex - 1);
            } else {
                curveIndex = (int) Math.ceil(mClickPostX / mCurveSpaceX);
                fraction = mClickPostX / mCurveSpaceX - (curveIndex - 1);
            }

            // Centre of that bar: 2 * 43.2 - 21.6 = 64.8 in the example.
            float currentPostX = barIndex * mRectSpaceX - 0.5f * mRectSpaceX;

            /**
             * 获取曲线上对应位置的坐标
             */
            PathMeasure mMeasure = new PathMeasure(mCurvePath, true);
            float[] mCurrentPosition = new float[2];
            mMeasure.getPosTan((currentPostX + (mRectSpaceX / 2)), mCurrentPosition, null);


            float currentCurveValue = mCurvePointFs.get(curveIndex).getValue();
            float currentCurveValueY2 = mCurvePointFs.get(curveIndex - 1).getValue();

            long currentTime = mCurvePointFs.get(curveIndex).getTime();
            long currentTime2 = mCurvePointFs.get(curveIndex - 1).getTime();

            float currentPostX1 = (float) ((currentTime - mCurveMinX) / (mCurveMaxX - mCurveMinX)) * getWidth();
            float currentPostX2 = (float) ((currentTime2 - mCurveMinX) / (mCurveMaxX - mCurveMinX)) * getWidth();

            // The bar under the touch supplies the value and time for the second tip line and for
            // the listener's last argument.
            float currentRectValue = mRectPointFs.get(barIndex - 1).getValue();
            long currentRectTime = mRectPointFs.get(barIndex - 1).getTime();

            // Same value-to-y mapping as drawCurve, applied to both neighbours so the dot can be
            // placed between them.
            float currentCurveValueY = mViewHeight + curveMarginTop - axisMarginBottom -
                    curveMarginBottom -
                    (currentCurveValue - mCurveMinY) / (mCurveMaxY - mCurveMinY) * (mViewHeight - curveMarginBottom);
            currentCurveValueY2 = mViewHeight + curveMarginTop - axisMarginBottom -
                    curveMarginBottom -
                    (currentCurveValueY2 - mCurveMinY) / (mCurveMaxY - mCurveMinY) * (mViewHeight - curveMarginBottom);


            float currentPostY;

            if (mViewWidth == 1080) {
                // The divide and multiply by the same constant cancel, so this is plain linear
                // interpolation: Y2 - (Y2 - Y) * fraction. For Y2 = 200, Y = 100 and fraction 0.49
                // the dot sits at 151.
                currentPostY = currentCurveValueY2 - (currentCurveValueY2 - currentCurveValueY) / 47 * fraction * 47;
            } else if (mViewWidth == 720) {
                currentPostY = currentCurveValueY2 - (currentCurveValueY2 - currentCurveValueY) / 31.3f * fraction * 31.3f;
            } else {
                currentPostY = currentCurveValueY2 - (currentCurveValueY2 - currentCurveValueY) / mRectSpaceX * fraction * mRectSpaceX;
            }


            if (isDrawTouchLine) {
                // Dashed line from the bottom edge up to the interpolated curve height at the
                // touch x.
                canvas.drawLine(mClickPostX, mViewHeight, mClickPostX, currentPostY, mTouchLinePaint);
            }


            if (isDrawTouchLine) {
                //画X轴
                canvas.drawLine(0, mViewHeight - axisMarginBottom, mViewWidth, mViewHeight - axisMarginBottom, mAisXPaint);
                drawScale(canvas);
            }

            // The dot's radius is 1/100 of the width, 10.8 px at 1080, shaded from white at the
            // centre to alpha-55 white at the rim.
            Paint paint = new Paint();

            RadialGradient mGradient = new RadialGradient(mClickPostX, currentPostY, CIRCLESIZE_CURVE * mViewWidth
                    , Color.WHITE,
                    Color.argb(55, 255, 255, 255), Shader.TileMode.CLAMP);
            paint.setShader(mGradient);
            canvas.drawCircle(mClickPostX, currentPostY, CIRCLESIZE_CURVE * mViewWidth, paint);

            if (isDrawTouchLine) {
                drawTips(canvas, currentPostX, currentCurveValue, currentTime, currentRectValue, currentRectTime, currentPostY);
            }

            // Called on every draw that gets this far, including after the finger lifts, with the
            // touch flag telling the two apart; the last argument is true only when the bar value
            // exceeds 0.00095.
            if (mCurveChangeListener != null) {
                if (currentRectValue > 0.00095f) {
                    mCurveChangeListener.onChange(mCurveMaxY, mCurveMinY, currentCurveValue, currentTime, isDrawTouchLine, true);
                } else {
                    mCurveChangeListener.onChange(mCurveMaxY, mCurveMinY, currentCurveValue, currentTime, isDrawTouchLine, false);
                }
            }
        }
    }

    /**
     * Writes one or two tip lines beside the touch point: the curve value with its month, day and
     * time, and below it the bar value with its time when that value passes the same 0.00095
     * threshold the listener uses. Nothing is drawn when the curve value is exactly 0.
     */
    private void drawTips(Canvas canvas, float currentPostX, float currentCurveValue, long currentTime, float currentRectValue, long currentRectTime, float currentPostY) {
        // Gap between the touch point, icon and text, 1/60 of the width: 18 px at 1080.
        float textSkew = mViewWidth * SKEWING_TIPS;

        if (0f != currentCurveValue) {
            // No time zone is set, so times are formatted in the device's default zone and locale.
            SimpleDateFormat dformat = new SimpleDateFormat("MM-dd HH:mm");
            Date d = new Date(currentTime);
            String currentCurveValueStr = dformat.format(d);

            // Keeps one digit after the decimal point by cutting the string, not by rounding:
            // 23.46 becomes 23.4, followed by ℃ and the formatted time.
            currentCurveValueStr = (currentCurveValue + "").substring(0, (currentCurveValue + "").lastIndexOf(".") + 2)
                    + "℃ " + currentCurveValueStr;

            float textLength = mTipTextPaint.measureText(currentCurveValueStr);

            Rect tipsRect = new Rect();
            // Text height comes from the real glyph bounds and sets the vertical offsets of both
            // lines.
            mTipTextPaint.getTextBounds(currentCurveValueStr, 0, currentCurveValueStr.length(), tipsRect);
            int textHeight = tipsRect.height();

            if (isDrawTouchLine) {
                // The icon slot is 1.2 times the icon width, leaving a small gap before the text.
                float picSkew = mBitmapTemp.getWidth() * 1.2f;

                // In the right half of the view the icon and text go to the left of the touch,
                // ending short of it; in the left half they start to its right.
                if (mClickPostX > (getWidth() / 2)) {
                    //画图标
                    canvas.drawBitmap(mBitmapTemp, mClickPostX - textLength - textSkew - picSkew * 2,
                            currentPostY + textHeight / 3, mPaint);
                    //曲线画文字
                    canvas.drawText(currentCurveValueStr, mClickPostX - textLength - textSkew - picSkew,
                            currentPostY + textHeight, mTipTextPaint);
                } else {
                    //画图标
                    canvas.drawBitmap(mBitmapTemp, mClickPostX + textSkew, currentPostY + textHeight / 3, mPaint);
                    //曲线画文字
                    canvas.drawText(currentCurveValueStr, mClickPostX + textSkew + picSkew, currentPostY + textHeight, mTipTextPaint);
                }
            }


            if (0f != currentRectValue && currentRectValue > 0.00095f) {
                //格式化数据
                dformat = new SimpleDateFormat("HH:mm");
                d = new Date(currentRectTime);
                String currentValue1Str = dformat.format(d);

                System.out.println("currentCurveValueY = " + currentCurveValue);

                // BigDecimal rounds half up to two places, e.g. 0.456 gives 0.46, before mm and
                // the bar time are appended.
                currentValue1Str = " " + new BigDecimal(currentRectValue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "mm "
                        + currentValue1Str;

                float textLength1 = mTipTextPaint.measureText(currentValue1Str);

                currentRectValue = mRectMaxY;

                //矩形画提示框
                if (isDrawTouchLine) {
                    float picSkew2 = mBitmapRainfall.getWidth() * 1.2f;
                    // The second line sits textHeight + textSkew below the first and follows the
                    // same left/right rule.
                    if (mClickPostX > (getWidth() / 2)) {
                        //画图标
                        canvas.drawBitmap(mBitmapRainfall, mClickPostX - textLength1 - textSkew - picSkew2 * 2,
                                currentPostY + textHeight + textSkew + textHeight / 3, mPaint);
                        //曲线画文字
                        canvas.drawText(currentValue1Str, mClickPostX - textLength1 - textSkew - picSkew2,
                                currentPostY + textHeight + textHeight + textSkew, mTipTextPaint);
                    } else {
                        //画图标
                        canvas.drawBitmap(mBitmapRainfall, mClickPostX + textSkew, currentPostY + textHeight + textSkew + textHeight / 3, mPaint);

                        //曲线画文字
                        canvas.drawText(currentValue1Str, mClickPostX + textSkew + picSkew2, currentPostY + textHeight + textHeight + textSkew, mTipTextPaint);

                    }
                }
            }
        }
    }

    //绘制刻度尺寸
    private void drawScale(Canvas canvas) {
        // Tick tops are measured up from the axis line: with height 600 and axis margin 10 the
        // long ticks end at y 570 and the short ones at 580.
        float scaleLenMax = mViewHeight - axisMarginBottom - mViewHeight * SCALELEN_MAX;
        float scaleLenMin = mViewHeight - axisMarginBottom - mViewHeight * SCALELEN_Min;

        //画刻度
        for (int i = 0; i < mRectPointLen; i++) {
            if ((i % 5) == 0) {
                canvas.drawLine(i * mRectSpaceX, mViewHeight - axisMarginBottom, i * mRectSpaceX, scaleLenMax, mAisXPaint);
            } else {
                canvas.drawLine(i * mRectSpaceX, mViewHeight - axisMarginBottom, i * mRectSpaceX, scaleLenMin, mAisXPaint);
            }
        }
    }


    /**
     * Extends the path from the last curve point down to the bottom-right corner, across to the
     * bottom-left and back to the start, so the filled region is everything under the curve. This
     * changes mCurvePath itself, and drawTouchLine later measures that changed path.
     */
    private void drawFill(Canvas canvas) {
        mCurvePath.lineTo(super.getWidth(), super.getHeight());
        mCurvePath.lineTo(0, super.getHeight());
        mCurvePath.close();

        canvas.drawPath(mCurvePath, mFillPaint);
    }

    //画曲线  采用二阶贝塞尔曲线
    private void drawCurve(Canvas canvas) {
        // Besides drawing the curve, this sets the bar count, bar slot width, point gap and the
        // curve's time and value ranges that the later draw steps read. The path starts empty.
        if (mCurvePath != null) {
            mCurvePath.reset();
        }

        //重置点的间隔
        mRectPointLen = mRectPointFs.size();
        // Float division, so the bars span the whole width, e.g. 1080 over 25 bars gives 43.2.
        mRectSpaceX = (float) mViewWidth / mRectPointLen;

        int curverPointLen = mCurvePointFs.size();
        // n points leave n - 1 gaps across the width, e.g. 1080 / 23 is about 47 for 24 points.
        mCurveSpaceX = (float) mViewWidth / (curverPointLen - 1);

        /**==============================找出X的最大值和最小值=================================**/
        for (int i = 0; i < curverPointLen; i++) {
            long currentX = mCurvePointFs.get(i).getTime();
            float currentY = mCurvePointFs.get(i).getValue();
            // The first point seeds all four extremes, so the ranges come only from the data and
            // not from the 0 defaults.
            if (i == 0) {
                mCurveMaxX = currentX;
                mCurveMaxY = currentY;
                mCurveMinX = currentX;
                mCurveMinY = currentY;
            } else {
                if (mCurveMaxX < currentX) {
                    mCurveMaxX = currentX;
                }
                if (mCurveMaxY < currentY) {
                    mCurveMaxY = currentY;
                }
                if (mCurveMinX > currentX) {
                    mCurveMinX = currentX;
                }
                if (mCurveMinY > currentY) {
                    mCurveMinY = currentY;
                }
            }
        }

        long deltaX = mCurveMaxX - mCurveMinX;
        float deltaY = mCurveMaxY - mCurveMinY;

        /**======================================开始画折线==========================================**/

        for (int i = 0; i < curverPointLen; i++) {
            long time = mCurvePointFs.get(i).getTime();        //获取当前的X
            float y = mCurvePointFs.get(i).getValue();         //获取当前的Y

            // The earliest time maps to x 0 and the latest to the full width; a time halfway
            // between them lands at width / 2.
            float x = (time * 1.0f - mCurveMinX) / (deltaX * 1.0f) * mViewWidth;  //缩放到视图区域
            y = mViewHeight + curveMarginTop -
                    axisMarginBottom -
                    curveMarginBottom -
                    (y - mCurveMinY) / deltaY * (mViewHeight - curveMarginBottom);

            /**=============================两个点之间画曲线，要用贝塞尔曲线================================**/
            //画第一个点的时候没必要画贝塞尔曲线，贝塞尔曲线用来画中间点，当不是最后一个点的时候才调用
            if (i == 0) {
                mCurvePath.moveTo(x, y);
            }
            // Each segment uses the current point as its control and ends at the midpoint to the
            // next point, so the curve passes through the midpoints and bends toward the data
            // points: from (0, 100) with the next point at (100, 50), it ends at (50, 75).
            if (i != curverPointLen - 1) {
                float next_x = (mCurvePointFs.get(i + 1).getTime() * 1.0f - mCurveMinX) / (deltaX * 1.0f) * mViewWidth;

                float next_y = (mViewHeight + curveMarginTop - axisMarginBottom -
                        curveMarginBottom -
                        (mCurvePointFs.get(i + 1).getValue() - mCurveMinY) / deltaY * (mViewHeight - curveMarginBottom));
                //取两个点之间的中点
                float ctrl_x = (x + next_x) / 2;
                float ctrl_y = (y + next_y) / 2;
                //画二阶贝塞尔曲线
                mCurvePath.quadTo(x, y, ctrl_x, ctrl_y);   //第一个点为控制点  第二个点为中间点
            } else {
                // A segment with no length ends the path exactly on the final data point, where
                // drawFill continues.
                mCurvePath.quadTo(x, y, x, y);             //最后一个点直接将第一个批赋值
            }
        }

        canvas.drawPath(mCurvePath, mCurvePaint);
    }

    //画X轴
    @Deprecated
    private void drawAisXY(Canvas canvas) {
        canvas.save();
        canvas.drawLine(0, mViewHeight - axisMarginBottom, mViewWidth, mViewHeight - axisMarginBottom, mAisXPaint);//x轴

        canvas.restore();

    }


    /**
     * Inside the view's bounds the parent is told not to intercept, so it does not take over the
     * gesture. Down starts the marker, move updates it, and up hides the line and tips. Outside
     * the bounds, events go back to the parent and the controller's flag is cleared, and an up
     * there also hides the line. The bounds are strict, so an x or y of exactly 0 counts as
     * outside. Returning true keeps this view receiving the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getY() > 0 && event.getY() < super.getHeight()
                && event.getX() > 0 && event.getX() < super.getWidth()) {
            getParent().requestDisallowInterceptTouchEvent(true);
            //便于兼容，采用V4包下的Action类提供对应得功能
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN: {
                    isDrawTouchLine = true;
                    // The controller's static isRefresh flag is true only while a touch inside the
                    // view is down or moving.
                    DuanLinWeatherController.isRefresh  = true;
                    mClickPostX = event.getX();
                    mClickPostY = event.getY();
                    super.invalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    DuanLinWeatherController.isRefresh  = true;
                    mClickPostX = event.getX();
                    mClickPostY = event.getY();
                    super.invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    DuanLinWeatherController.isRefresh  =false;
                    isDrawTouchLine = false;
                    super.invalidate();
                    break;
                }
            }
        } else {
            DuanLinWeatherController.isRefresh  =false;
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                isDrawTouchLine = false;
                super.invalidate();
            }
            getParent().requestDisallowInterceptTouchEvent(false); //允许父视图拦截
        }
        return true;
    }

    /**
     * 设置曲线的数据
     *
     * @param mInPointFs
     */
    public synchronized void setData(List<CurveDataBean> mInPointFs, List<CurveDataBean> mInPointFs2) {
        // A null or empty curve list is rejected. The bar list is iterated below, so it must be
        // non-null, and both lists must be ArrayList instances because of the casts.
        if (mInPointFs == null || mInPointFs.size() == 0) {
            throw new IllegalArgumentException("No data to display !");
        }
        this.mCurvePointFs = (ArrayList<CurveDataBean>) mInPointFs;
        this.mRectPointFs = (ArrayList<CurveDataBean>) mInPointFs2;

        //快捷匹配
        mCurveMap.clear();
        mRectMap.clear();
        // Keyed by time, so a duplicate time keeps the later value.
        for (CurveDataBean curvePoiint : mCurvePointFs) {
            mCurveMap.put(curvePoiint.getTime(), curvePoiint.getValue());
        }
        for (CurveDataBean rectPoiint : mRectPointFs) {
            mRectMap.put(rectPoiint.getTime(), rectPoiint.getValue());
        }

        // The redraw rebuilds the whole chart from the new lists.
        super.invalidate();
    }

    public float getAxisMarginBottom() {
        return axisMarginBottom;
    }

    /**
     * Gap between the bottom edge and the axis line; it is also subtracted in the curve's y
     * mapping.
     */
    public void setAxisMarginBottom(float axisMarginBottom) {
        this.axisMarginBottom = axisMarginBottom;
    }

    public float getCurveMarginBottom() {
        return curveMarginBottom;
    }

    /**
     * Overwritten with two thirds of the height on each draw.
     */
    public void setCurveMarginBottom(float curveMarginBottom) {
        this.curveMarginBottom = curveMarginBottom;
    }

    public float getCurveMarginTop() {
        return curveMarginTop;
    }

    /**
     * Overwritten with 1/20 of the height on each draw.
     */
    public void setCurveMarginTop(float curveMarginTop) {
        this.curveMarginTop = curveMarginTop;
    }

    public float getTipsTextSize() {
        return mTipsTextSize;
    }

    public void setTipsTextSize(float mTipsTextSize) {
        this.mTipsTextSize = mTipsTextSize;
    }

    /**
     * Receives the curve's maximum and minimum, the value and time at the touch, whether a finger
     * is down, and whether the bar there passes the threshold.
     */
    private CurveChangeListener mCurveChangeListener;

    public void setCurveChangeListener(CurveChangeListener curveChangeListener) {
        mCurveChangeListener = curveChangeListener;
    }
}
