/*
 * Draws a bar chart of a value list, one bar per entry across the horizontal span, with numeric
 * labels on the left. Callers supply values through setDatas and optional bottom labels through
 * setXAxisScaleValue; each setter stores the reference and calls invalidate. onDraw then runs
 * initPaint, which rebuilds the paints and the min and max, before drawRectChart and
 * drawYAxisScaleValue read them. Bar heights are measured from zero and scaled by max - min with
 * both bounds starting at zero, so for non-negative data the tallest bar fills the plot height.
 */
package zs.weather.com.my_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.TwoCurverDataBean;

/*******************************************************************************
 * 统计柱状图
 ********************************************************************************/
public class StatisticRectChart extends StatisticBaseChart {
	/**
	 * 默认文本字体大小
	 */
	public static final float DEFAULT_TEXTSIZE = 0.055555556f;
	/**
	 * 默认左侧文本外边距
	 */
	public static final float DEFAULT_AXIS_TEXT_MARGIN_LEFT = 0.00125f;
	public static final float DEFAULT_GAP = 0.002f;

	/**
	 * 柱形画笔
	 */
	private Paint mRectPaint;
	/**
	 * 柱形颜色
	 */
	private int mRectcolor = getResources().getColor(R.color.product_traffic_green_bg);
	/**
	 * 坐标轴刻度文本画笔
	 */
	private Paint mAxisScaleValuePaint;
	/**
	 * Bottom labels by index; any index past the array's length, or a null array, falls back to
	 * the data item's getData().
	 */
	private String[] mXAxisScaleValue;
	
	/**
	 * Null until setDatas is called; neither constructor fills it.
	 */
	private ArrayList<TwoCurverDataBean> mDatas;

	/**
	 * y轴最大值
	 */
	private float mRectMaxY;
	/**
	 * y轴最小值
	 */
	private float mRectMinY;
	/**
	 * 放大倍数
	 */
	private float mBlowup = 1f;

	public StatisticRectChart(Context context) {
		super(context);
	}

	public StatisticRectChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A null or empty list skips every step below, since each one indexes mDatas.
		if (mDatas != null && mDatas.size() > 0) {
			initPaint(canvas);
			drawRectChart(canvas);
			drawYAxisScaleValue(canvas);
		}
	}

	/**
	 * 初始化画笔
	 * 
	 * @param canvas
	 */
	private void initPaint(Canvas canvas) {
		mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mRectPaint.setStyle(Paint.Style.FILL);
		mRectPaint.setColor(mRectcolor);

		// 坐标
		mAxisScaleValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mAxisScaleValuePaint.setColor(mXYAxisScaleValueColor);
		mAxisScaleValuePaint.setTextSize(mHeihht * DEFAULT_TEXTSIZE);

		// 数字换算
		mRectMaxY = 0;
		mRectMinY = 0;
		for (int i = 0; i < mDatas.size(); i++) {
			if (mDatas.get(i).getValue() > mRectMaxY) {
				mRectMaxY = mDatas.get(i).getValue();
			}
			if (mDatas.get(i).getValue() < mRectMinY) {
				mRectMinY = mDatas.get(i).getValue();
			}
			if (i == mDatas.size() - 1) {
				mRectMaxY = mRectMaxY * mBlowup;
			}
		}
	}

	/**
	 * 绘制柱形
	 */
	private void drawRectChart(Canvas canvas) {
		// 当前为柱形的起点位置
		float startX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
		//X轴终点
		float endX = mWidth - mWidth * DEFAULT_MARGIN_RIGHT;
		
		//（x轴终点-起点）/（柱数）
		float x = (endX - startX) / (mDatas.size() - 0);
		//柱形向右偏移量
        float startXrigth = mWidth * DEFAULT_AXISX_LEN;
        //顶部偏移
        float startYHeight= mHeihht * DEFAULT_MARGIN_TOP;
        //柱形底部
        float bottomY = mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM;
        //y轴总长度
        float y = bottomY - startYHeight;

        //最大值与最小值之间的差
		float numDiff = mRectMaxY - mRectMinY;
		// Each bar's left edge moves in by gap while its right edge stays at the slot end, leaving
		// space between neighbours; at 1080 px wide that is about 2 px.
		float gap = mWidth * DEFAULT_GAP;
        for (int i = 0; i < mDatas.size(); i++) {

			float value = mDatas.get(i).getValue();
			//柱形高度
			float barHeight= (value/numDiff)*y;
			float barLeft = x * i + startX + startXrigth;

			// Non-zero bars have their top pushed down by the top margin, so the tallest bar's top
			// lands at twice the top margin, level with the top label. A zero value takes the
			// other branch and leaves a zero-height rectangle at bottomY, because the shifted
			// formula would put its top below its bottom.
			if (value!=0) {
                canvas.drawRect(barLeft+gap, bottomY-barHeight+startYHeight, barLeft+x, bottomY, mRectPaint);
            } else{
            	canvas.drawRect(barLeft+gap, bottomY-barHeight, barLeft+x, bottomY, mRectPaint);
            }
		}
	}

	//绘制纵坐标刻度值
	private void drawYAxisScaleValue(Canvas canvas) {
		float x = mWidth * DEFAULT_AXIS_TEXT_MARGIN_LEFT;
        float startHYeight= mHeihht * DEFAULT_MARGIN_TOP;
        float y = mHeihht - mHeihht * DEFAULT_MARGIN_BOTTOM - startHYeight;
        float len = y/mLatitudeNum;

        // One label step, rounded to hundredths, so the top label can differ from the range: a
        // range of 10 over 3 steps gives 3.33 and a top label of 9.99.
        float numDiff =( mRectMaxY-mRectMinY)/mLatitudeNum;
        // 保留两位小数
        float reslut = Math.round(numDiff*100)/100f;
        float start = reslut*1.0f*mLatitudeNum;
        // Labels count down from reslut * mLatitudeNum to 0, whatever mRectMinY is.
        for (int i = 0; i < mLatitudeNum+1; i++) {
			float numYAxis= reslut*i;
			String value = ""+ (start - numYAxis);
			System.out.println("str = "+value);
			// Labels are cut to four characters but keep the whole part, so 123.45 shows as "123.",
			// 0.30000001 as "0.30" and 12500.0 as "12500".
			if (value.length()>4) {
				value = value.substring(0, Math.max(4, value.indexOf(".")));
			}
            // The top label sits at twice the top margin, matching the tallest bar; each next
            // label is len lower.
            float startY = startHYeight*2+len*i;
            canvas.drawText(value, x, startY, mAxisScaleValuePaint);
		}
	}

	//绘制横坐标刻度值
	@Override
	protected void drawXAxisScaleValue(Canvas canvas) {
		if (mDatas != null && mDatas.size() > 0) {
			float startX = mWidth * DEFAULT_AXIS_MARGIN_LEFT;
			float startY = mHeihht - mHeihht * DEFAULT_AXIS_TEXT_MARGIN_BOTTOM;
			// Labels use the same slot width and right offset as drawRectChart, so each label
			// starts at its bar's left edge.
			float len = (mWidth - mWidth * DEFAULT_MARGIN_RIGHT - startX) / mDatas.size();
			float startXrigth = mWidth * DEFAULT_AXISX_LEN;
			// mAxisScaleValuePaint is replaced by a fresh paint on each call.
			mAxisScaleValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
			mAxisScaleValuePaint.setColor(mXYAxisScaleValueColor);
			mAxisScaleValuePaint.setTextSize(mHeihht * DEFAULT_TEXTSIZE);
			for (int i = 0; i < mDatas.size(); i++) {
				String label = mXAxisScaleValue != null && i < mXAxisScaleValue.length ? mXAxisScaleValue[i] : "" + mDatas.get(i).getData();
				canvas.drawText(label, len * i + startX + startXrigth, startY, mAxisScaleValuePaint);
			}
		}
	}

	private void initData() {
		mDatas = new ArrayList<TwoCurverDataBean>();
		mDatas.add(new TwoCurverDataBean("q", (float) 10));
		mDatas.add(new TwoCurverDataBean("q", (float) 0));
		mDatas.add(new TwoCurverDataBean("q", (float) 9));
		mDatas.add(new TwoCurverDataBean("q", (float) 20));
		mDatas.add(new TwoCurverDataBean("q", (float) 33));
		mDatas.add(new TwoCurverDataBean("q", (float) 16));
		mDatas.add(new TwoCurverDataBean("q", (float) 60));
		mDatas.add(new TwoCurverDataBean("q", (float) 13));
		mDatas.add(new TwoCurverDataBean("q", (float) 0));
		mDatas.add(new TwoCurverDataBean("q", (float) 17));
		mDatas.add(new TwoCurverDataBean("q", (float) 0));
		mDatas.add(new TwoCurverDataBean("q", (float) 39));
		mDatas.add(new TwoCurverDataBean("q", (float) 26));
		mDatas.add(new TwoCurverDataBean("q", (float) 30));
		mDatas.add(new TwoCurverDataBean("q", (float) 52));
		mDatas.add(new TwoCurverDataBean("q", (float) 20));
		mDatas.add(new TwoCurverDataBean("q", (float) 11));
		mDatas.add(new TwoCurverDataBean("q", (float) 22));
		mDatas.add(new TwoCurverDataBean("q", (float) 33));
		mDatas.add(new TwoCurverDataBean("q", (float) 20));
		mDatas.add(new TwoCurverDataBean("q", (float) 18));
		mDatas.add(new TwoCurverDataBean("q", (float) 20));
		mDatas.add(new TwoCurverDataBean("q", (float) 20));
		mDatas.add(new TwoCurverDataBean("q", (float) 28));
	}
	
	/**
	 * 设置横坐标内容
	 * 
	 * @param values
	 */
	public void setXAxisScaleValue(String[] values) {
		// Keeps the array itself, so later edits to it show on the next redraw, which invalidate
		// requests.
		this.mXAxisScaleValue = values;
		invalidate();
	}

	/**
	 * 为直方图提供数据
	 * 
	 * @param data
	 */
	public void setDatas(ArrayList<TwoCurverDataBean> data) {
		// Stores the list reference, not a copy; null or an empty list makes onDraw skip all of
		// its own drawing.
		this.mDatas = data;
		invalidate();
	}
}
