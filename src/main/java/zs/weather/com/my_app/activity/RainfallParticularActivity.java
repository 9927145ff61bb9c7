/*
 * Shows rainfall for one station. The launching intent supplies a station name and id, and the
 * default window runs from 20:00 yesterday to now. An asynchronous request then fills a spinner
 * with the response's station names. It also fills a by-hour chart for today and three charts
 * built from the twelve-value rain12 list, four values each. Picking a time only updates a label
 * and the stored millis. Choosing a spinner entry only changes mStationId and mStationName. Both
 * take effect when the query button is pressed, which checks the window and fetches again.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.RainfallParticularBean;
import zs.weather.com.my_app.bean.TwoCurverDataBean;
import zs.weather.com.my_app.pickerview.view.TimePickerView;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.RainfallRectChart;
import zs.weather.com.my_app.view.StatisticTodayRainRectChart;

public class RainfallParticularActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private Spinner mSpinner;
    /**
     * Trimmed station names in the same order as mOtherSta. It backs the spinner adapter, so a
     * spinner position is also an index into mOtherSta.
     */
    private ArrayList<String> mSattionArrs = new ArrayList<String>();
    private TextView mLongitudeAndLatitude;
    private StatisticTodayRainRectChart mTodayRainfall;
    private RainfallRectChart mRainfallChart_1;
    private RainfallRectChart mRainfallChart_2;
    private RainfallRectChart mRainfallChart_3;
    private TimePickerView pvTime;

    private TextView mStartTimeTV;  //起始时间
    /**
     * Epoch millis sent as startDate on the next query. It is set in initView and changed by the
     * time picker.
     */
    private long mStartTimeText;	//获取起始时间长整形时间
    private TextView mEndTimeTV;	//结束时间
    private long mEndTimeText;		//获取结束时间长整形时间
    private ImageView mQure;
    private ArrayList<TwoCurverDataBean> mTodayRainDatas = new ArrayList<>();
    private ArrayList<TwoCurverDataBean> mRainfallChart1Datas = new ArrayList<>();
    private ArrayList<TwoCurverDataBean> mRainfallChart2Datas = new ArrayList<>();
    private ArrayList<TwoCurverDataBean> mRainfallChart3Datas = new ArrayList<>();
    /**
     * Stays null until a response with code "1" and a non-empty data list arrives. The spinner
     * listener reads it by position.
     */
    private List<RainfallParticularBean.DataEntity.OtherStaEntity> mOtherSta;
    private String mStationName;
    private String mStationId;
    private int mCurrentStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rainfall_particular);
        // SDK_INT above 20 means API 21 or later, the first level where Window.setStatusBarColor
        // exists.
        if (Build.VERSION.SDK_INT > 20) {
            // activity is the current activity
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);

            // Turns off fitsSystemWindows on the layout root, so the layout gets no inset padding
            // for the status bar.
            View v = ((ViewGroup) this.findViewById(android.R.id.content))
                    .getChildAt(0);
            if (v != null) {
                ViewCompat.setFitsSystemWindows(v, false);
            }
        }
        Intent intent = getIntent();
        // Trimmed so it can match the trimmed names in mSattionArrs when the spinner is
        // preselected.
        mStationName = intent.getStringExtra("sationName").trim();
        mStationId = intent.getStringExtra("sationId");
        // initView must run first: it sets mStartTimeText and mEndTimeText, which initData uses
        // for the first fetch.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mBack = findViewById(R.id.title_back);
        mTitle = findViewById(R.id.title_text);
        mSpinner = findViewById(R.id.statistic_particular_spinner);
        mLongitudeAndLatitude = findViewById(R.id.rainfall_particular_longitude_latitude);
        mStartTimeTV = findViewById(R.id.rainfall_statistic_startime);
        mEndTimeTV = findViewById(R.id.rainfall_statistic_endtime);
        mQure = findViewById(R.id.rainfall_statisic_qure);
        mTodayRainfall = findViewById(R.id.rainfall_particular_rainfall);
        mRainfallChart_1 = findViewById(R.id.rainfall_particular_1);
        mRainfallChart_2 = findViewById(R.id.rainfall_particular_2);
        mRainfallChart_3 = findViewById(R.id.rainfall_particular_3);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar start = Calendar.getInstance();
        // Day minus one relies on Calendar's lenient rollover. On March 1 the day becomes 0, which
        // resolves to the last day of February at 20:00.
        start.set(year, month, day - 1, 20, 0, 0);
        long startTimeInMillis = start.getTimeInMillis();
        Date endDate = new Date();
        long endTimeInMillis = endDate.getTime();
        mStartTimeText = startTimeInMillis;
        mEndTimeText = endTimeInMillis;
        //设置时间显示
        mStartTimeTV.setText(getTime(new Date(mStartTimeText)));
        mEndTimeTV.setText(getTime(endDate));
        // The label shows the station id, and the spinner listener rewrites it when another
        // station is chosen.
        mLongitudeAndLatitude.setText("站号："+mStationId);
    }

    private void initData() {
        // The request is asynchronous. The adapter below starts out bound to the still-empty list,
        // and onResponse replaces it.
        getParticularData(mStationId, mStartTimeText, mEndTimeText);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>
                (this, R.layout.statisic_spinner_item, mSattionArrs);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(arrayAdapter);
    }

    /**
     * The query uses the passed times, not the fields mStartTimeText and mEndTimeText.
     */
    private void getParticularData(String stationId, long startMillis, long endMillis) {
        // Shown before the request and dismissed in both onError and onResponse.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在加载，请稍后……");
        pd.show();
        //设置查询间隔
        String startTime = getTime1(startMillis);
        String endTime = getTime1(endMillis);
        // The station id and both times are appended to the base address and path taken from
        // string resources.
        String url = getString(R.string.myip) + getString(R.string.rs_sta_by_tationid)
                + stationId+"&startDate=" + startTime+"&endDate="+endTime;

        System.out.println("url = " + url);
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(RainfallParticularActivity.this, "请检查网络设置" + e.getMessage());
                pd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                pd.dismiss();
                Gson gson = new Gson();
                RainfallParticularBean particularBean = gson.fromJson(response, RainfallParticularBean.class);
                String code = particularBean.getCode();
                // Only code "1" counts as success. Any other code shows the server message in a
                // toast.
                if (code.equals("1")) {
                    List<RainfallParticularBean.DataEntity> data = particularBean.getData();

                    // With no data the method returns early, so the spinner and all four charts
                    // keep their previous contents.
                    if(data.size()==0){
                        ToastUtils.showToast(RainfallParticularActivity.this,"该站点在该时间段没有数据");
                        return;
                    }
                    // Only the first entry of data is read. It carries the station list, the
                    // hourly values for today and rain12.
                    RainfallParticularBean.DataEntity dataEntity = data.get(0);
                    mOtherSta = dataEntity.getOtherSta();
                    List<Float> rain12 = dataEntity.getRain12();
                    List<RainfallParticularBean.DataEntity.TodayEntity> today = dataEntity.getToday();

                    // The list is cleared and a new adapter is built, so the spinner shows exactly
                    // the names from this response.
                    mSattionArrs.clear();
                    for(RainfallParticularBean.DataEntity.OtherStaEntity nameEntity : mOtherSta){
                        mSattionArrs.add(nameEntity.getStaName().trim());
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>
                            (RainfallParticularActivity.this, R.layout.statisic_spinner_item, mSattionArrs);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mSpinner.setAdapter(arrayAdapter);

                    // Preselects the station passed in the intent, but only when its trimmed name
                    // is among the returned names.
                    if(mSattionArrs!=null && mSattionArrs.size()>0&&mSattionArrs.contains(mStationName)){
                        mSpinner.setSelection(mSattionArrs.indexOf(mStationName));
                    }
                    //今天的降雨量
                    mTodayRainDatas.clear();
                    // Each hourly entry becomes one bar, with the hour as its label and the value
                    // converted to a Float.
                    for(RainfallParticularBean.DataEntity.TodayEntity todayEntity : today){
                        mTodayRainDatas.add(new TwoCurverDataBean(todayEntity.getHour(),Float.valueOf(todayEntity.getVal())
                        ));
                    }
                    mTodayRainfall.setDatas(mTodayRainDatas);
                    //5分钟间隔的降雨量
                    mRainfallChart1Datas.clear();
                    // Indices 0 to 3 get labels 5, 10, 15 and 20. For example, i = 2 gives 5 + 2*5
                    // = 15 with rain12.get(2).
                    for(int i=0;i<4;i++){
                        mRainfallChart1Datas.add(new TwoCurverDataBean((""+(5+i*5)),rain12.get(i)));
                    }
                    mRainfallChart_1.setDatas(mRainfallChart1Datas);

                    //30,45,60，90 间隔的降雨量
                    mRainfallChart2Datas.clear();
                    // Indices 4 to 7 map to 30, 45, 60 and 90, following the 5, 10, 15, 20 labels
                    // of the first chart.
                    mRainfallChart2Datas.add(new TwoCurverDataBean("30",rain12.get(4)));
                    mRainfallChart2Datas.add(new TwoCurverDataBean("45",rain12.get(5)));
                    mRainfallChart2Datas.add(new TwoCurverDataBean("60",rain12.get(6)));
                    mRainfallChart2Datas.add(new TwoCurverDataBean("90",rain12.get(7)));
                    mRainfallChart_2.setDatas(mRainfallChart2Datas);
                    //120，180，240，360分钟间隔的降雨量
                    mRainfallChart3Datas.clear();
                    // Indices 8 to 11 finish the list, so rain12 must hold at least twelve values
                    // for all three charts to fill.
                    mRainfallChart3Datas.add(new TwoCurverDataBean("120",rain12.get(8)));
                    mRainfallChart3Datas.add(new TwoCurverDataBean("180",rain12.get(9)));
                    mRainfallChart3Datas.add(new TwoCurverDataBean("240",rain12.get(10)));
                    mRainfallChart3Datas.add(new TwoCurverDataBean("360",rain12.get(11)));
                    mRainfallChart_3.setDatas(mRainfallChart3Datas);
                }else{
                    ToastUtils.showToast(RainfallParticularActivity.this,"请求数据出错"+particularBean.getMessage());
                }
            }
        });
    }

    /**
     * One onClick method, dispatched on view id, handles the back button, both time labels and the
     * query button.
     */
    private void initEvent() {
        mTitle.setText("雨量详情");
        mBack.setOnClickListener(this);
        mEndTimeTV.setOnClickListener(this);
        mStartTimeTV.setOnClickListener(this);
        mQure.setOnClickListener(this);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions line up with mOtherSta only because mSattionArrs is filled
                // from it in the same order. The name is trimmed like the list's and the intent's.
                mStationId = mOtherSta.get(position).getStaId();
                mStationName = mOtherSta.get(position).getStaName().trim();
                mLongitudeAndLatitude.setText("站号："+mStationId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void selectDate(final TextView textView) {
        //选择时间
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar calendar = Calendar.getInstance();
        // Years can be chosen from two years ago up to the current year.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 2, calendar.get(Calendar.YEAR));
        // 设置最大可选择时间
        pvTime.setEndMonth(calendar.get(Calendar.MONTH)+1);
        pvTime.setEndDay(calendar.get(Calendar.DAY_OF_MONTH));
        pvTime.setEndHours(calendar.get(Calendar.HOUR_OF_DAY));
        pvTime.setEndMins(calendar.get(Calendar.MINUTE));

        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.show();

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The label object is compared by identity to decide which stored time to update.
                // No request is sent here.
                textView.setText(getTime(date));
                if (textView == mStartTimeTV) {
                    mStartTimeText = date.getTime();
                } else if (textView == mEndTimeTV) {
                    mEndTimeText = date.getTime();
                }
            }
        });

    }
    /**
     * The label format has no year, for example "03月05日 20:00".
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }
    public static String getTime(long date) {
        // Same pattern as the Date overload but with the year in front.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return format.format(new Date(date));
    }

    /**
     * Builds the startDate and endDate values for the request URL.
     */
    public static String getTime1(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(date));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rainfall_statistic_startime:
                selectDate(mStartTimeTV);
                break;
            case R.id.rainfall_statistic_endtime:
                selectDate(mEndTimeTV);
                break;
            case R.id.rainfall_statisic_qure:
                // Equal times and a start after the end are each rejected with a toast. Otherwise
                // the query uses the currently selected station id.
                if (mStartTimeText== mEndTimeText) {
                    ToastUtils.showToast(RainfallParticularActivity.this,"结束时间不能与开始时间一致");
                }else if(mStartTimeText>mEndTimeText){
                    ToastUtils.showToast(RainfallParticularActivity.this,"结束时间不能早于开始时间");
                }else{
                    getParticularData(mStationId,mStartTimeText,mEndTimeText);
                }
                break;
        }
    }
}
