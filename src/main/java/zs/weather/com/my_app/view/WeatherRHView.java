/*
 * Shows a titled reading with an icon, a description and an optional warning, inflated from a
 * small layout into this LinearLayout. The constructor reads styled attributes once and fills the
 * child views; the setters later update both the stored strings and the views. The warning view is
 * hidden whenever its text is null or "0".
 */
package zs.weather.com.my_app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zs.weather.com.my_app.R;

public class WeatherRHView extends LinearLayout {

	private String title;
	private String desc;
	private String warn;

	private ImageView mIcon;
	private TextView mDesc;
	private TextView mTitle;
	private TextView mWarn;

	public WeatherRHView(Context context) {
		this(context, null);
	}

	/**
	 * @param context
	 *            上下文的联系
	 * @param attrs
	 *            属性值
	 */
	public WeatherRHView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();// 初始化View
		initData(attrs, context);
	}

	private void initView() {
		// 找小的布局文件
		View convertView = View.inflate(getContext(), R.layout.weather_rh_item,
				null);
		addView(convertView);

		mIcon = convertView.findViewById(R.id.iv_weather_icon_rh);
		mDesc = convertView.findViewById(R.id.weather_rh_desc);
		mTitle = convertView.findViewById(R.id.weather_rh_title);
		mWarn = convertView.findViewById(R.id.weather_rh_warn);

	}

	private void initData(AttributeSet attrs, Context context) {

		TypedArray attri = context.obtainStyledAttributes(attrs,
				R.styleable.weather_rh);

		// Defaults are weather_icon_0 for the icon, null for missing strings and 8 px for missing
		// sizes. getDimension returns pixels, which is why the sizes are applied with
		// COMPLEX_UNIT_PX.
		int iconId = attri.getResourceId(R.styleable.weather_rh_rh_icon, R.drawable.weather_icon_0);
		desc = attri.getString(R.styleable.weather_rh_rh_desc);
		title = attri.getString(R.styleable.weather_rh_rh_title);
		warn = attri.getString(R.styleable.weather_rh_rh_warn);
		float desc_size = attri.getDimension(R.styleable.weather_rh_rh_desc_size, 8);
		float title_size = attri.getDimension(R.styleable.weather_rh_rh_title_size, 8);

		mIcon.setImageResource(iconId);
		mDesc.setText(desc);
		mTitle.setText(title);

		// 设置字体大小
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_size);
		mDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, desc_size);

		if (warn == null || warn.equals("0")) {
			mWarn.setVisibility(View.GONE);
		} else {
			mWarn.setVisibility(View.VISIBLE);
		}
		mWarn.setText(warn);

		// This runs only after every value is read, and the array must not be used after it.
		attri.recycle();// 回收TypedArray

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		mTitle.setText(title);
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
		mDesc.setText(desc);
	}

	public String getWarn() {
		return warn;
	}

	public void setWarn(String warn) {
		this.warn = warn;

		// This uses the same visibility rule as initData, so a warning of "0" is stored and set as
		// text but stays hidden.
		if (warn == null || warn.equals("0")) {
			mWarn.setVisibility(View.GONE);
		} else {
			mWarn.setVisibility(View.VISIBLE);
		}
		mWarn.setText(warn);
	}

	// 设置大小
	public void setTitleSize(float size) {
		// Unlike the pixel sizes set from XML, setTextSize(float) takes scaled pixels.
		mTitle.setTextSize(size);
	}

	public void setDescSize(float size) {
		mDesc.setTextSize(size);
	}

}
