package zs.weather.com.my_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a fixed grid of axes, dashed horizontal lines, tick marks and hour labels, with every
 * position a fraction of the view's current size.
 */
public class StatisticBaseChart extends View {

    /**
     * All the rates below are fractions of the view's width or height, recomputed on each draw.
     */
    public static final float DEFAULT_MARGIN_BOTTOM = 1 / 9f;      // the margin bottom
    public static final float DEFAULT_MARGIN_RIGHT = 1 / 30f;      // the margin right

    public static final float DEFAULT_AXIS_MARGIN_LEFT = 1 / 14f; // X axis left margin rate
    public static final float DEFAULT_AXIS_TEXT_MARGIN_LEFT = 1 / 20f;
    public static final float DEFAULT_AXIS_TEXT_MARGIN_BOTTOM = 1 / 22f;
    public static final float DEFAULT_MARGIN_TOP = 1 / 30f;        // Y axis top margin rate
    public static final float DEFAULT_AXIS_WITHE = 1 / 500f;       // the axis line weite
    public static final float DEFAULT_AXISX_LEN = 1 / 60f;         // scale the X axie

    public static final float DEFAULT_TEXTSIZE = 1 / 20f;    // the scale text default size

    // use this to make a dash-line,paint in the net
    private PathEffect mDashEffect = new DashPathEffect(new float[]{15, 5, 15, 5}, 1);

    protected int mLatitudeNum = 5;  // latitude num
    protected int mLongitudeNum = 24;  // longitude num

    protected float mWidth;     // The Canvas Width
    protected float mHeihht;    // The Canvas Height

    public static final int DEFAULT_BACKGROUD_COLOR = Color.rgb(239, 239, 239);
    private int mBackgroudColor = DEFAULT_BACKGROUD_COLOR;

    protected int mAxisColor = Color.LTGRAY;
    protected int mXYAxisScaleValueColor = Color.GRAY;
    private Paint mXYAxisPaint;         // to paint the x and y axis
    private Paint mAxisScaleValuePaint; // to paint the scale value of the axis


    public StatisticBaseChart(Context context) {
        super(context);
    }

    public StatisticBaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This overrides the size set by super.onMeasure; EXACTLY and AT_MOST specs give their size,
        // UNSPECIFIED gives 0.
        setMeasuredDimension(measurWidth(widthMeasureSpec),
                measurHeight(heightMeasureSpec));
    }

    private int measurHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (specMode == MeasureSpec.EXACTLY) {
            // When fill_parent is set in xml file, and
            // android:layout_width="fill_parent" tell us to use the biggest
            // size
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // when wrap_content is set
            result = specSize;
        }
        return result;
    }

    private int measurWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (specMode == MeasureSpec.EXACTLY) {
            // When fill_parent is set in xml file, and
            // android:layout_width="fill_parent" tell us to use the biggest
            // size
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // when wrap_content is set
            result = specSize;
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
        super.onDraw(canvas);
        setBackgroundColor(mBackgroudColor);
        // Must run before any drawing: it reads the current size and creates the paints the draw
        // methods use.
        initPaint();
        // The axes are drawn before drawLatitude adds the dash effect to the shared paint, so they
        // stay solid. The tick marks drawn after it are dashed too. initPaint makes a fresh paint
        // each frame, so the dash never carries into the next frame's axes.
        drawXYAxis(canvas);
        drawLatitude(canvas);
        drawXAxisScale(canvas);
        drawXAxisScaleValue(canvas);
    }

    private void initPaint() {
        mWidth = super.getWidth();
        mHeihht = super.getHeight();

        // init the xy axis paint
        mXYAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        mXYAxisPaint.setColor(mAxisColor);
        mXYAxisPaint.setStyle(Paint.Style.STROKE);
        // Stroke width scales with width, e.g. a 1000 px wide view gives a 2 px line.
        mXYAxisPaint.setStrokeWidth(mWidth * DEFAULT_AXIS_WITHE);

        // init the Scale value paint
        mAxisScaleValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);
        mAxisScaleValuePaint.setColor(mXYAxisScaleValueColor);
        // tell you wether the size is based on width or hight
        mAxisScaleValuePaint.setTextSize(mHeihht * DEFAULT_TEXTSIZE);
    }


    // draw the XY Axis
    private void drawXYAxis(Canvas canvas) {

        float xAxisStartX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
        float xAxisStartY = mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM;

        float xAxisEndY = xAxisStartY;
        float xAxisEndX = mWidth - mWidth * DEFAULT_MARGIN_RIGHT;

        float yAxisStartX = xAxisStartX;
        float yAxisStartY = xAxisStartY;

        float yAxisEndX = yAxisStartX;
        float yAxisEndY = mHeihht * DEFAULT_MARGIN_TOP;

        // draw y axis line
        canvas.drawLine(yAxisStartX, yAxisStartY, yAxisEndX, yAxisEndY,
                mXYAxisPaint);
        // draw x axis line
        canvas.drawLine(xAxisStartX, xAxisStartY, xAxisEndX, xAxisEndY,
                mXYAxisPaint);
    }

    // draw the net
    private void drawLatitude(Canvas canvas) {

        float xAxisStartX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
        float xAxisStartY = mHeihht * DEFAULT_MARGIN_TOP;
        float xAxisEndX = mWidth - mWidth * DEFAULT_MARGIN_RIGHT;
        //  latitude
        float height = mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM - xAxisStartY;
        float latitude_Rate = height / mLatitudeNum;

        // use the dash line in the net
        mXYAxisPaint.setPathEffect(mDashEffect);
        // Only the inner lines are drawn; the bottom band edge is the X axis. Example: height 900
        // gives top 30, bottom margin 100 and band 770 / 5 = 154, so lines at y = 184, 338, 492
        // and 646.
        for (int i = 1; i < mLatitudeNum; i++) {
            float y = i * latitude_Rate + xAxisStartY;
            canvas.drawLine(xAxisStartX, y, xAxisEndX, y, mXYAxisPaint);
        }
    }

    //  draw x axis scale
    private void drawXAxisScale(Canvas canvas) {

        float xAxisStartX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
        float xAxisStartY = mHeihht * DEFAULT_MARGIN_TOP;
        // Ticks reach right from the Y axis by width / 60.
        float xAxisEndX = xAxisStartX + mWidth * DEFAULT_AXISX_LEN;

        //  latitude
        float height = mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM - xAxisStartY;
        float latitude_Rate = height / (5 * mLatitudeNum);

        // five scale marks per latitude band
        for (int i = 0; i < 5 * mLatitudeNum; i++) {
            float y = i * latitude_Rate + xAxisStartY;
            canvas.drawLine(xAxisStartX, y, xAxisEndX, y, mXYAxisPaint);
        }
    }

    //draw scale value of y axis
    private void drawYAxisScaleValue(Canvas canvas) {

        float xAxisStartX = mWidth * DEFAULT_AXIS_TEXT_MARGIN_LEFT;
        float xAxisStartY = mHeihht * DEFAULT_MARGIN_TOP;

        //  latitude
        float height = mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM - xAxisStartY;
        float latitude_Rate = height / mLatitudeNum;

        for (int i = 0; i < mLatitudeNum + 1; i++) {
            canvas.drawText(mLatitudeNum - i + "", xAxisStartX, i * latitude_Rate + 2 * xAxisStartY, mAxisScaleValuePaint);
        }
    }


    // draw scale value of x axis
    protected void drawXAxisScaleValue(Canvas canvas) {

        float xAxisStartX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
        float textY = mHeihht - mHeihht * DEFAULT_AXIS_TEXT_MARGIN_BOTTOM;
        float xAxisEndX = mWidth - mWidth * DEFAULT_MARGIN_RIGHT;

        //longitude
        float width = xAxisEndX - xAxisStartX;
        float longitude_Rate = width / mLongitudeNum;

        // Labels are nudged right by one tick length so they start past the Y axis.
        float margin = mWidth * DEFAULT_AXISX_LEN;

        // hour labels start at 20 and wrap around at 24
        for (int i = 0; i < mLongitudeNum; i++) {
            // With 24 columns this prints 20, 21, 22, 23, 0, 1 … 19.
            canvas.drawText((20 + i) % 24 + "", i * longitude_Rate + xAxisStartX + margin, textY, mAxisScaleValuePaint);
        }
    }
}
