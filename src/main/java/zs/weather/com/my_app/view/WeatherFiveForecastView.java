/*
 * Shows one day of a forecast (date, weekday, icon and state text) by inflating a small layout
 * into this LinearLayout and keeping references to its four child views. Values come either from
 * raw XML attributes at construction or from the setters, which write to the child views directly.
 * After the children draw, dispatchDraw adds a thin vertical divider along the right edge.
 */
package zs.weather.com.my_app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zs.weather.com.my_app.R;

public class WeatherFiveForecastView extends LinearLayout {

    /**
     * Only the setters fill these fields. Values read from XML go straight to the views, so the
     * getters return defaults until a setter runs.
     */
    private String date;
    private int icon;
    private String state;
    private String week;

    private TextView mDate;
    private TextView mWeek;
    private ImageView mIcon;
    private TextView mState;
    private Context mContext;

    public static final float BETWEENLINEWIDTH = 0.002f;

    public WeatherFiveForecastView(Context context) {
        this(context, null);

    }

    public WeatherFiveForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // initView must come before initData, which writes into the child views that initView
        // looks up.
        initView();// 初始化View

        if (attrs != null) {
            // 自定义属性值
            initData(attrs);
        }

    }

    private void initView() {

        // 找小的布局文件
        View convertView = View.inflate(getContext(),
                R.layout.weather_five_forecast, null);
        addView(convertView);

        mIcon = convertView
                .findViewById(R.id.weather_five_forecast_icon);
        mDate = convertView
                .findViewById(R.id.weather_five_forecast_date);
        mState = convertView
                .findViewById(R.id.weather_five_forecast_state);
        mWeek = convertView
                .findViewById(R.id.weather_five_forecast_week);

    }

    // 初始化填充数据
    private void initData(AttributeSet attrs) {
        // 获取自定义命名空间
        String namespace = "http://schemas.android.com/apk/res-auto";

        // 从布局文件里拿到相应的属性值
        int iconId = attrs.getAttributeResourceValue(namespace,
                "weather_forecast_icon",
                android.R.drawable.sym_def_app_icon);
        String dateTxt = attrs
                .getAttributeValue(namespace, "weather_forecast_date");
        String weekTxt = attrs
                .getAttributeValue(namespace, "weather_forecast_week");
        String stateTxt = attrs
                .getAttributeValue(namespace, "weather_forecast_state");

        // Values are read as raw attribute strings from the app namespace. A missing icon
        // attribute falls back to the platform default app icon, and a missing text attribute
        // gives null.
        mIcon.setImageResource(iconId);
        mDate.setText(dateTxt);
        mState.setText(stateTxt);
        mWeek.setText(weekTxt);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the divider lies on top of them.
        super.dispatchDraw(canvas);

        int w = this.getWidth();
        int h = this.getHeight();

        // This needs an Activity context, since the cast throws otherwise. The divider width is
        // 0.2% of the screen width, for example 2.16 px on a 1080 px screen.
        int screenW = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay().getWidth();

        Paint betweenLinePaint = new Paint();
        betweenLinePaint.setStyle(Paint.Style.STROKE);// 笔刷风格
        betweenLinePaint.setColor(Color.rgb(0xdc, 0xdc, 0xdc));// 笔刷颜色
        float betweenLineWidth = screenW * BETWEENLINEWIDTH;
        betweenLinePaint.setStrokeWidth(betweenLineWidth);// 笔刷线宽度
        // Shifting left by the stroke width keeps the centered stroke inside the view's right
        // edge.
        canvas.drawLine(w - betweenLineWidth, 0, w - betweenLineWidth, h,
                betweenLinePaint);
    }

    // ----主要的属性值
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
        mDate.setText(date);
        mDate.setTextColor(Color.rgb(0x5a, 0x5a, 0x5a));
        // Bold is simulated on the text paint rather than set through a typeface.
        mDate.getPaint().setFakeBoldText(true);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        // A null state hides the text view and leaves the stored state unchanged; any other value
        // shows the view again.
        if (state == null) {
            // 不需要显示
            mState.setVisibility(View.GONE);
        } else {
            mState.setVisibility(View.VISIBLE);

            this.state = state;
            mState.setText(state);
            mState.setTextColor(Color.rgb(0x82, 0x82, 0x82));
        }
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
        mWeek.setText(week);
        mWeek.setTextColor(Color.rgb(0x6e, 0x6e, 0x6e));
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
        mIcon.setImageResource(icon);
    }

}
