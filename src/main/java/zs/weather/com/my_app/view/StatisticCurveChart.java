/*
 * Draws a smoothed line chart of a list of values over a row of evenly spaced vertical tick lines,
 * with numeric labels down the left and hour labels along the bottom. Each onDraw must run
 * initPaint first, because it rebuilds the paints and recomputes the minimum and maximum that the
 * label and curve methods then read. The ticks, the bottom labels and the curve points all divide
 * the same horizontal span by mLongitudeNum, so point i sits on tick i. Values come only from the
 * built-in sample list that the two-argument constructor loads.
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

/*******************************************************************************
 * 统计曲线图
 ********************************************************************************/
public class StatisticCurveChart extends StatisticBaseChart {
	/**
	 * 默认文本字体大小
	 */
	public static final float DEFAULT_TEXTSIZE = 0.055555556f;
	/**
	 * 默认左侧文本外边距
	 */
	public static final float DEFAULT_AXIS_TEXT_MARGIN_LEFT = 0.033333335f;
	/**
	 * 默认曲线宽度
	 */
	public static final float CURVE_WIDTH = 0.005f;
	/**
	 * 曲线画笔
	 */
	private Paint mCurvePaint;
	/**
	 * 曲线颜色
	 */
	private int mCurvecolor = getResources().getColor(R.color.product_traffic_green_bg);
	/**
	 * 坐标轴刻度文本画笔
	 */
	private Paint mAxisScaleValuePaint;
	/**
	 * y轴刻度画笔
	 */
	private Paint mYAxisScalePaint;
	/**
	 * Null unless the two-argument constructor filled it; while it is null or empty, onDraw draws
	 * nothing beyond what the base class draws.
	 */
	private ArrayList<TwoCurverDataBean> mDatas;
	/**
	 * 曲线最大值
	 */
	private float mCurveMaxY;
	/**
	 * 曲线最小值
	 */
	private float mCurveMinY;
	/**
	 * 放大倍数
	 */
	private float mBlowup = 1f;
	/**
	 * 经线刻度个数
	 */
	protected int mLongitudeNum = 24;

	/**
	 * Leaves mDatas null, so this instance shows no curve, ticks or labels of its own.
	 */
	public StatisticCurveChart(Context context) {
		super(context);
	}

	/**
	 * The sample list is loaded right after the base constructor, so the first onDraw already has
	 * data.
	 */
	public StatisticCurveChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 填充示例数据
		initData();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Every step below indexes mDatas, so a null or empty list must skip them all.
		if (mDatas != null && mDatas.size() > 0) {
			initPaint(canvas);
			drawYAxisScale(canvas);
			drawYAxisScaleValue(canvas);

			drawXAxisScaleValue(canvas);
			drawCurve(canvas);
		}
	}

	/**
	 * 初始化画笔
	 * 
	 * @param canvas
	 */
	private void initPaint(Canvas canvas) {
		// 曲线画笔
		mCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mCurvePaint.setStyle(Paint.Style.STROKE);
		mCurvePaint.setColor(mCurvecolor);
		// Sizes scale with the view: at 1080 px wide the stroke is 5.4 px, and at 360 px high the
		// text is about 20 px.
		mCurvePaint.setStrokeWidth(mWidth * CURVE_WIDTH);

		// 坐标
		mAxisScaleValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mAxisScaleValuePaint.setColor(mXYAxisScaleValueColor);
		mAxisScaleValuePaint.setTextSize(mHeihht * DEFAULT_TEXTSIZE);
		// y轴刻度
		mYAxisScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mYAxisScalePaint.setColor(mAxisColor);
		mYAxisScalePaint.setStyle(Paint.Style.STROKE);
		mYAxisScalePaint.setStrokeWidth(mWidth * DEFAULT_AXIS_WITHE);

		// 数字换算
		mCurveMaxY = 0;
		mCurveMinY = 0;
		// Both bounds are seeded from the first value, so all-negative or all-positive data is
		// bounded by its own extremes rather than by zero; the sample list gives max 12 and min
		// -5.2.
		for (int i = 0; i < mDatas.size(); i++) {
			//第一个数据时，确定初始值
			if(i==0){
				mCurveMaxY = mDatas.get(i).getValue();
				mCurveMinY = mDatas.get(i).getValue();
			}
			if (mDatas.get(i).getValue() > mCurveMaxY) {
				mCurveMaxY = mDatas.get(i).getValue();
			}
			if (mDatas.get(i).getValue() < mCurveMinY) {
				mCurveMinY = mDatas.get(i).getValue();
			}
			// mBlowup is applied once, after the last value, so only the maximum is scaled; at its
			// default of 1 nothing changes.
			if (i == mDatas.size() - 1) {
				mCurveMaxY = mCurveMaxY * mBlowup;
			}
		}
	}

	/**
	 * 绘制坐标轴刻度
	 */
	private void drawYAxisScale(Canvas canvas) {
		float startX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
		float startY = mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM;
		float endX = mWidth - mWidth * DEFAULT_MARGIN_RIGHT;
		// The tick height is taken from the view width, not its height.
		float endY = startY - mWidth * DEFAULT_AXISX_LEN;
		
		float len = (endX - startX)/mLongitudeNum;
		//绘制坐标轴刻度
		for (int i = 0; i < mLongitudeNum; i++) {
			float bottomx = startX+len*i;
			float bottomy = startY;
			float topx = bottomx;
			float topy = endY;
            canvas.drawLine(bottomx, bottomy, topx, topy, mYAxisScalePaint);
        }
	}

	/**
	 * 绘制纵坐标刻度值
	 */
	private void drawYAxisScaleValue(Canvas canvas) {
		float x = mWidth * DEFAULT_AXIS_TEXT_MARGIN_LEFT;
		float lineStartY = mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM;
		//向上偏移
		float lineEndY = mHeihht * DEFAULT_MARGIN_TOP;
		//刻度总长
		float Y = lineStartY-lineEndY;
		float len = Y/mLatitudeNum;
		// numDiff is the value per label step; numDiff*mLatitudeNum gives back max - min, so start
		// works out to Math.round(max + 0.5).
		float numDiff = (mCurveMaxY - mCurveMinY)/mLatitudeNum;

        int reslut = Math.round(numDiff+0.5f);
        int start = Math.round(numDiff*mLatitudeNum+0.5f+mCurveMinY);
        // Label i is start minus Math.round(numDiff*i + 0.5), placed len*i below twice the top
        // margin, the same downward shift drawCurve uses. With max 12 and min -5.2, start is 13,
        // the top label is 13 - 1 = 12 and the bottom one is 13 - Math.round(17.7) = -5, whatever
        // mLatitudeNum is.
        for (int i = 0; i < mLatitudeNum+1; i++) {
			float startX = x;
			String value = ""+(start-(Math.round(numDiff*i+0.5f)));
			//向下偏移
			float startY = len*i + 2*lineEndY;
			canvas.drawText(value, startX, startY, mAxisScaleValuePaint);
		}
	}

	/**
	 * 绘制横坐标刻度值
	 */
	@Override
	protected void drawXAxisScaleValue(Canvas canvas) {
			Paint AxisScaleValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            AxisScaleValuePaint.setColor(mXYAxisScaleValueColor);
            AxisScaleValuePaint.setTextSize(mHeihht * DEFAULT_TEXTSIZE);
            //X轴起始点
            float startX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
            //文本纵坐标
            float startY = mHeihht - mHeihht * DEFAULT_AXIS_TEXT_MARGIN_BOTTOM;
            //终点
            float endX = mWidth - mWidth * DEFAULT_MARGIN_RIGHT;
            //取平均长度
            float len = (endX-startX)/mLongitudeNum;
            for (int i = 0; i < mLongitudeNum; i++) {
            	//每次增加的长度
            	float xlen = len*i;
            	//计算后的初始点
            	float textX = startX+xlen;
            	// Labels begin at 20 and wrap after 23, giving 20, 21, 22, 23, 0, 1 … 19 for the
            	// 24 ticks.
            	String value = ""+((i+20)%24);
            	//显示文本
                canvas.drawText(value, textX, startY, AxisScaleValuePaint);
            }
	}

	/**
	 * 绘制折线
	 */
	private void drawCurve(Canvas canvas) {
		Path path = new Path();
        float startX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
        //终点
        float endX = mWidth - mWidth * DEFAULT_MARGIN_RIGHT;
        //取平均长度
        float len = (endX-startX)/mLongitudeNum;
		// The vertical mapping spans the same top and bottom margins that drawYAxisScaleValue
		// divides into label steps.
		float startY = mHeihht * DEFAULT_MARGIN_TOP;
		float endY = mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM;
		//总长度
		float YAxisLen = endY-startY;
		//最大值与最小值之间的差
		float  valueRange = mCurveMaxY- mCurveMinY;
		// One point per tick, spaced len apart from startX; the sample's 24 values match
		// mLongitudeNum of 24.
		for (int i = 0; i < mDatas.size(); i++) {
			// Every point is shifted down by startY, as the Y labels are: the minimum maps to
			// endY + startY and the maximum to 2 * startY.
			float MapYAxisLen = YAxisLen*((mDatas.get(i).getValue()-mCurveMinY)/valueRange);
			float newx = startX+len*i;
			//转换坐标轴
			float newy = endY-MapYAxisLen+startY;
			// Only the first point starts the path; every later point is reached through quadTo.
			if(i == 0){
				path.moveTo(newx, newy);
            }
			// Each segment uses the data point as its control point and ends halfway to the next
			// point, so the line runs through the midpoints and bends toward each value: for
			// points (0, 100) and (10, 60) the segment ends at (5, 80). The first segment has
			// point 0 as both start and control, so it is straight.
			if(i != mDatas.size() - 1){
				float nextx =	startX+len*(i+1);
				 //转换坐标轴
                float MapYAxisNextLen = YAxisLen*((mDatas.get(i+1).getValue()-mCurveMinY)/valueRange);
                float nextY = endY-MapYAxisNextLen+startY;
                //画二次曲线
                path.quadTo(newx, newy, (newx+nextx)/2f, (newy+nextY)/2f);
            }else{
                // Control and end both sit on the final point, giving a straight run from the last
                // midpoint so the curve still reaches the last value.
                path.quadTo(newx, newy, newx, newy);
            }
		}
		//画线
		canvas.drawPath(path, mCurvePaint);
	}
	
	/**
	 * Twenty-four sample values, one per tick and hour label; their max 12 and min -5.2 set the
	 * label range worked out in drawYAxisScaleValue.
	 */
	private void initData() {
		mDatas = new ArrayList<TwoCurverDataBean>();
		mDatas.add(new TwoCurverDataBean("q", (float) 10));
		mDatas.add(new TwoCurverDataBean("q", (float) 5.5));
		mDatas.add(new TwoCurverDataBean("q", (float) 7.8));
		mDatas.add(new TwoCurverDataBean("q", (float) 8));
		mDatas.add(new TwoCurverDataBean("q", (float) 7.5));
		mDatas.add(new TwoCurverDataBean("q", (float) 9));
		mDatas.add(new TwoCurverDataBean("q", (float) 10));
		mDatas.add(new TwoCurverDataBean("q", (float) 9.2));
		mDatas.add(new TwoCurverDataBean("q", (float) 10.9));
		mDatas.add(new TwoCurverDataBean("q", (float) 12));
		mDatas.add(new TwoCurverDataBean("q", (float) 9.5));
		mDatas.add(new TwoCurverDataBean("q", (float) 9.1));
		mDatas.add(new TwoCurverDataBean("q", (float) 8.3));
		mDatas.add(new TwoCurverDataBean("q", (float) 7.7));
		mDatas.add(new TwoCurverDataBean("q", (float) 6.0));
		mDatas.add(new TwoCurverDataBean("q", (float) 6.5));
		mDatas.add(new TwoCurverDataBean("q", (float) 5.2));
		mDatas.add(new TwoCurverDataBean("q", (float) 4.7));
		mDatas.add(new TwoCurverDataBean("q", (float) 4.0));
		mDatas.add(new TwoCurverDataBean("q", (float) 3.5));
		mDatas.add(new TwoCurverDataBean("q", (float) -5.2));
		mDatas.add(new TwoCurverDataBean("q", (float) 0));
		mDatas.add(new TwoCurverDataBean("q", (float) 2));
		mDatas.add(new TwoCurverDataBean("q", (float) 3.3));
		
	}
	
}
