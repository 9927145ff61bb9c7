/*
 * Shows one weather station's observed readings. It fetches the station's daily wind and
 * temperature extremes plus hourly temperature and rain curves, fills the text views and two
 * charts, and separately fetches a minute-level precipitation forecast for a coordinate pair into
 * a third chart. The first station response also fills the spinner of neighbouring stations.
 * isFirst ties the two flows together: it stays true until the spinner's first selection event, so
 * the spinner is built once and that first event loads no station data a second time. Every later
 * selection reloads that station's data, and each selection, the first included, reloads the
 * forecast for the selected station's coordinates.
 */
package zs.weather.com.my_app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.DuanLinForecastBean;
import zs.weather.com.my_app.bean.StatisticParticularBean;
import zs.weather.com.my_app.bean.TwoCurverDataBean;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.StatisticRectChart;
import zs.weather.com.my_app.view.StatisticTodayRainRectChart;
import zs.weather.com.my_app.view.StatisticTwoCurveChart;

/**
 * 实况数据
 */
public class StatisticParticularActivity extends AppCompatActivity {

    private ImageView mBack;
    private TextView mTitle;
    private Spinner mSpinner;

    private String mCurrentStation;//当前的信息
    private String mCurrentStationName;//当前的信息
    private String mLongitude;//当前的信息 经度
    private String mLatitude;//当前的信息 纬度
    /**
     * Trimmed neighbour station names shown by the spinner; filled from the first station response
     * only, in the same order as mOtherSta.
     */
    private ArrayList<String> mSattionArrs = new ArrayList<>();
    private ArrayList<TwoCurverDataBean> mDatas = new ArrayList<>();
    private ArrayList<TwoCurverDataBean> mTodayTempDatas = new ArrayList<>();
    private ArrayList<TwoCurverDataBean> mTodayRainDatas = new ArrayList<>();
    private ArrayList<TwoCurverDataBean> mYesterdayDatas = new ArrayList<>();
    private TextView mStationId;
    private TextView mMaxWindSpeed;
    private TextView mMaxWindSpeedTime;
    private TextView mMaxImumwindSpeed;
    private TextView mMaxImumwindSpeedTime;
    private TextView mMaxTemp;
    private TextView mMaxTempTime;
    private TextView mMinTemp;
    private TextView mMinTempTime;
    private StatisticRectChart mLinJinRainChart;
    private StatisticTwoCurveChart mTempChart;
    /**
     * Neighbouring stations from the first station response; a spinner position indexes straight
     * into this list.
     */
    private List<StatisticParticularBean.DataEntity.OtherStaEntity> mOtherSta;
    /**
     * True until the spinner's first selection event; it decides whether a station response
     * rebuilds the spinner and whether a selection reloads station data.
     */
    private boolean isFirst = true;
    private StatisticTodayRainRectChart mTodayRainChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_particular);

        // SDK_INT above 20 means API 21 (Android 5.0) or later, where setStatusBarColor is
        // available.
        if (Build.VERSION.SDK_INT > 20) {
            Window window = this.getWindow();
            //由应用绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Android 5.0以后直接使用系统方法修改状态栏背景颜色
            window.setStatusBarColor(Color.BLACK);
            //android:fitsSystemWindows,当该属性为true时系统会为应用预留出状态栏的位置，为false则系统不会为状态栏预留位置
            ViewGroup contentView = findViewById(Window.ID_ANDROID_CONTENT);
            View childView = contentView.getChildAt(0);
            if (childView != null) {
                ViewCompat.setFitsSystemWindows(childView, false);
            }
        }

        Intent intent = getIntent();
        mCurrentStation = intent.getStringExtra("currentStationID");
        mLongitude = intent.getStringExtra("currentStationLon");
        mLatitude = intent.getStringExtra("currentStationLat");
        mCurrentStationName = intent.getStringExtra("currentStationName").trim();
        // initView must run before initData and initEvent, because the response callback and the
        // listeners use the view fields it assigns.
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        mBack = findViewById(R.id.title_back);
        mTitle = findViewById(R.id.title_text);
        mSpinner = findViewById(R.id.statistic_particular_spinner);
        mStationId = findViewById(R.id.statistic_particular_stationid);
        mMaxWindSpeed = findViewById(R.id.statistic_particular_maxwindspeed_v);
        mMaxWindSpeedTime = findViewById(R.id.statistic_particular_maxwindspeed_time_v);
        mMaxImumwindSpeed = findViewById(R.id.statistic_particular_maximumwindspeed_v);
        mMaxImumwindSpeedTime = findViewById(R.id.statistic_particular_maximumwindspeed_time_v);
        mMaxTemp = findViewById(R.id.statistic_particular_maxtemp_v);
        mMaxTempTime = findViewById(R.id.statistic_particular_maxtemp_time_v);
        mMinTemp = findViewById(R.id.statistic_particular_mintemp_v);
        mMinTempTime = findViewById(R.id.statistic_particular_mintemp_time_v);
        mLinJinRainChart = findViewById(R.id.linjin_rain_chart);
        mTodayRainChart = findViewById(R.id.today_rain_chart);
        mTempChart = findViewById(R.id.tempe_chart);

    }

    private void initData() {
        getOtherData(mCurrentStation);
    }

    private void initEvent() {
        mTitle.setText("实况数据");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //首次选中由初始加载触发，不重复请求
                if (isFirst) {
                    isFirst = false;
                } else {
                    // Later selections load the chosen station's summary and curves; position
                    // indexes mOtherSta, which matches the adapter order.
                    getOtherData(mOtherSta.get(position).getStaId());
                }

                // Runs on every selection, the first included, so the forecast chart follows the
                // selected station's coordinates rather than the extras the screen was opened
                // with.
                getDuanLinForecasteData(mOtherSta.get(position).getLog()+"", mOtherSta.get(position).getLat()+"");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void getOtherData(String staId) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载，请稍后……");
        progressDialog.show();
        // The request URL is two string resources followed directly by the station id.
        String url = getString(R.string.myip) + getString(R.string.meteo_sta_by_tationid) + staId;
        System.out.println("url = " + url);
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(StatisticParticularActivity.this, "请检查网络设置"+e.getMessage());
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String str) {
                System.out.println("string = " + str);
                Gson gson = new Gson();
                StatisticParticularBean bean = gson.fromJson(str, StatisticParticularBean.class);
                List<StatisticParticularBean.DataEntity> data = bean.getData();

                // The data list is positional: entry 0 holds the station id and daily wind and
                // temperature extremes, entry 1 the today and yesterday temperature curves, entry
                // 2 today's hourly rain, so the code needs at least three entries.
                final StatisticParticularBean.DataEntity entity = data.get(0);
                mStationId.setText("站号：" + entity.getStaId());
                mMaxWindSpeed.setText(entity.getWinDayMax() + " m/s");
                mMaxWindSpeedTime.setText(entity.getWinDayMaxTime());
                mMaxImumwindSpeed.setText(entity.getWinDayGreat() + " m/s");
                mMaxImumwindSpeedTime.setText(entity.getWinDayGreatTime());
                mMaxTemp.setText(entity.getTempDayMax() + " ℃");
                mMaxTempTime.setText(entity.getTempDayMaxTime());
                mMinTemp.setText(entity.getTempDayMin() + " ℃");
                mMinTempTime.setText(entity.getTempDayMinTime());
                // Only the first response builds the spinner, so switching stations keeps the
                // original neighbour list and does not append names again.
                if (isFirst) {
                    mOtherSta = entity.getOtherSta();
                    for (StatisticParticularBean.DataEntity.OtherStaEntity station : mOtherSta) {
                        mSattionArrs.add(station.getStaName().trim());
                    }
                    ArrayAdapter adapter = new ArrayAdapter<>(StatisticParticularActivity.this, R.layout.statisic_spinner_item, mSattionArrs);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mSpinner.setAdapter(adapter);
                    // Preselects the launching station when its name, trimmed like the list
                    // entries, is present; otherwise the spinner stays at position 0.
                    if (mSattionArrs != null && mSattionArrs.size() > 0 && mSattionArrs.contains(mCurrentStationName)) {
                        mSpinner.setSelection(mSattionArrs.indexOf(mCurrentStationName));
                    }
                }


                //下面是 曲线的 数值
                StatisticParticularBean.DataEntity dataEntity = data.get(1);
                List<StatisticParticularBean.DataEntity.TodayEntity> today = dataEntity.getToday();
                List<StatisticParticularBean.DataEntity.YesterdayEntity> yesterday = dataEntity.getYesterday();
                // The same list instances are reused on every station change and handed to the
                // charts again, so each one is cleared before it is refilled.
                mTodayTempDatas.clear();
                for (StatisticParticularBean.DataEntity.TodayEntity point : today) {
                    mTodayTempDatas.add(new TwoCurverDataBean(point.getHour(), Float.valueOf(point.getVal())));
                }
                mYesterdayDatas.clear();
                for (StatisticParticularBean.DataEntity.YesterdayEntity point : yesterday) {
                    mYesterdayDatas.add(new TwoCurverDataBean(point.getHour(), Float.valueOf(point.getVal())));
                }
                // Yesterday's points go to setDatas and today's to setDatas1 on the same two-curve
                // chart.
                mTempChart.setDatas(mYesterdayDatas);
                mTempChart.setDatas1(mTodayTempDatas);


                //下面是 曲线的 数值
                dataEntity = data.get(2);
                today = dataEntity.getToday();
                mTodayRainDatas.clear();
                for (StatisticParticularBean.DataEntity.TodayEntity point : today) {
                    mTodayRainDatas.add(new TwoCurverDataBean(point.getHour(), Float.valueOf(point.getVal())));
                }
                mTodayRainChart.setDatas(mTodayRainDatas);


                progressDialog.dismiss();

            }
        });


    }

    private void getDuanLinForecasteData(String lon, String lat) {
        // The URL is the ip resource, then longitude and latitude joined by a comma, then the
        // forecast path resource.
        OkHttpUtil.getAsyn(getString(R.string.ip) + lon + "," + lat + getString(R.string.duan_lin_weather_forecast), new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(StatisticParticularActivity.this, "请检查网络设置");
            }

            @Override
            public void onResponse(String str) {
                try {
                    // Any exception from parsing, such as ParseException or a missing field, is
                    // caught here and reported as a toast.
                    parserForecasteData(str);

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(StatisticParticularActivity.this, "解析数据出错");
                }
            }
        });

    }

    private void parserForecasteData(String str) throws ParseException {
        Gson gson = new Gson();
        //调用fromJson,传入json字符串,对象的字节码文件
        DuanLinForecastBean forecastBean = gson.fromJson(str, DuanLinForecastBean.class);
        DuanLinForecastBean.ResultEntity result = forecastBean.getResult();

        result.getMinutely().getDescription();

        //每三个降水值合并为一个柱
        List<Float> rains = result.getMinutely().getPrecipitation();
        // Values are summed in fixed point: each is scaled by 10000 and rounded to an int in
        // groupSum, then divided once per group of three. Each bar is labelled with the 1-based
        // index of its group's last value. Example: 0.1234, 0.2 and 0.05 give 1234+2000+500=3734,
        // one bar of 0.3734 labelled "3". Values after the last complete group are dropped, so 8
        // values give 2 bars.
        mDatas.clear();
        int groupSum = 0;
        for (int i = 0; i < rains.size(); i++) {
            if (i % 3 == 2) {
                float rain = (groupSum + Math.round(rains.get(i) * 10000)) / 10000f;
                mDatas.add(new TwoCurverDataBean("" + (i + 1), rain));
                groupSum = 0;
            } else {
                groupSum += Math.round(rains.get(i) * 10000);
            }
        }
        mLinJinRainChart.setDatas(mDatas);

    }


}
