/*
 * Runs one weather page. It builds the view, fills it from raw JSON cached in SharedPreferences,
 * and reloads it by pull-to-refresh, or on its own when any cache is missing or five minutes old.
 * A reload fires three independent HTTP requests: live conditions, the forecast, and temperature
 * plus warnings. Each callback parses its body, updates the widgets, caches the body with a
 * timestamp, then ends the refresh and clears the shared isRefresh flag. The live sky label picks
 * the icon, the background and the moving effect (sun, drifting clouds, or rain or snow views). A
 * background thread ticks once a second through mHandler to redraw the weekday and time, until
 * destroy interrupts it.
 */
package zs.weather.com.my_app.controller.contentcontroller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.LoginActivity;
import zs.weather.com.my_app.activity.MainActivity;
import zs.weather.com.my_app.activity.MySettingActivity;
import zs.weather.com.my_app.adapter.WeatherIconPagerAdapter;
import zs.weather.com.my_app.adapter.WranDialogLv;
import zs.weather.com.my_app.animation.animatorview.RainView;
import zs.weather.com.my_app.animation.animatorview.SnowView;
import zs.weather.com.my_app.bean.CityWeatherBean;
import zs.weather.com.my_app.bean.CurveDataBean;
import zs.weather.com.my_app.bean.DuanLinForecastBean;
import zs.weather.com.my_app.bean.DuanLinRealtimeBean;
import zs.weather.com.my_app.bean.GeoweatherBean;
import zs.weather.com.my_app.controller.ContentPagerController;
import zs.weather.com.my_app.fragment.RefreshHeader;
import zs.weather.com.my_app.util.CWObserveManager;
import zs.weather.com.my_app.util.DensityUtil;
import zs.weather.com.my_app.util.MapUtil;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.TimeUtil;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.CurveChangeListener;
import zs.weather.com.my_app.view.CurveChart;

/**
 * Clicks on the title icons, the next arrow and the weather icon are registered with this object,
 * so they all arrive in onClick, which tells them apart by view identity.
 */
public class DuanLinWeatherController extends ContentPagerController {

    protected ImageView mIvLogin;
    protected TextView mTvSite;
    protected ImageView mIvMenu;

    private PtrClassicFrameLayout mPtr;
    private ImageView mSunLight;
    private ImageView mSunfacula;
    private ImageView mCloudyUp;
    private ImageView mCloudyDown;
    private ImageView mCloudyIn;
    /**
     * Screen size in pixels, read once in initContentView and used as the travel distances of the
     * sun and cloud animations.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private AnimatorSet mSunAnimSet;
    private AnimatorSet mCloudyAnimSet;
    private RainView mRainView;
    private SnowView mSnowView;
    private RelativeLayout mFrameLayout;
    private LinearLayout mLinearLayout;
    private ImageView mIv_weatherstart;
    private TextView mTv_temperature;
    private TextView mTv_weatherstart;
    private TextView mTv_datetime;
    private TimeThread mTimeThread;
    private Handler mHandler;
    private TextView mTv_weatherDesc;
    private float mLongitude;
    private float mLatitude;
    /**
     * Keyed by the raw live skycon label (such as CLEAR_DAY); gives the sky text shown under the
     * icon and stored in mSkycon.
     */
    HashMap<String,String> mSkyconMap;
    /**
     * Keyed by the two-digit geo code; gives the icon used by parseGeo.
     */
    HashMap<String,Integer> mGeoIconMap;
    /**
     * Keyed by the raw live skycon label; gives the icon and background ids, which are unboxed, so
     * every label the live data can return must be present.
     */
    HashMap<String,Integer> mWeatherIconMap;
    HashMap<String,Integer> mWeatherBgMap;
    private CurveChart mChart;
    private ImageView mNext;
    private String mCityName;
    private TextView mTvWran;
    /**
     * Current sky text shown under the icon; onClick switches on it to choose the legend page, and
     * while it is null the weather icon click does nothing.
     */
    private String mSkycon;
    private View mShade;
    private RelativeLayout mRlWranConrainer;
    private LinearLayout mLLWranIconContainer;
    /**
     * Read in initData with a default of true; these decide whether setPushTags adds the
     * messagePush and warnPush tags.
     */
    private boolean mIsPushMsg;
    private boolean mIsPushWran;
    private TextView mChartDesc;
    private String mDistrictName;
    private String mDescribe;

    /**
     * Keyed by warning type text followed by level text, as joined in parserWranAndTemp; gives the
     * warning icon resource.
     */
    private HashMap<String ,Integer> mWranIconMap;
    /**
     * Pager position of the weather legend dialog, derived from forecastWeathercode in onClick.
     */
    private int mWcode = 0;
    private ViewPager mViewPager;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday is entry 0.
     */
    String[] weekDay = {"周日","周一","周二","周三","周四","周五","周六"};
    /**
     * Two-digit code chosen in onClick from the sky text; it starts at 00 and keeps its last value
     * when the text matches no case.
     */
    String forecastWeathercode = "00";
    /**
     * Set to 1 by setBgAndAnimation for rain or snow codes and to 0 otherwise; both dialogs read
     * it to pick a blue or orange title bar.
     */
    private int bgColorFlag = 0;
    /**
     * Static, so every instance shares it. It is true from onRefreshBegin until a request callback
     * clears it, and while true checkCanDoRefresh rejects a new pull.
     */
    public static boolean isRefresh = false;
    /**
     * Keyed by the two-digit geo code; gives the sky text that parseGeo shows.
     */
    HashMap<String,String> mGeoStatusMap;
    /**
     * The pager is kept so the next arrow can switch it to page 1.
     */
    public DuanLinWeatherController(Context context, ViewPager viewPager) {
        super(context);
        mViewPager =viewPager;
    }

    /**
     * Inflates the layout and caches its views. The context is cast to MainActivity to read the
     * display size, so any other context type throws ClassCastException here.
     */
    @Override
    protected View initContentView(Context context) {
        View view=View.inflate(context, R.layout.controller_duanlin, null);
        mPtr = view.findViewById(R.id.store_house_ptr_frame);
        mSunLight = view.findViewById(R.id.iv_light);
        mSunfacula = view.findViewById(R.id.iv_facula);
        mCloudyDown = view.findViewById(R.id.iv_down_cloudy);
        mCloudyIn = view.findViewById(R.id.iv_in_cloudy);
        mCloudyUp = view.findViewById(R.id.iv_up_cloudy);
        mSnowView= view.findViewById(R.id.snow_duanli);
        mRainView = view.findViewById(R.id.rain_duanli);
        MainActivity activity = (MainActivity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        mScreenWidth = display.getWidth();
        mScreenHeight = display.getHeight();
        mLinearLayout = view.findViewById(R.id.ll_duanli);
        mFrameLayout = view.findViewById(R.id.fl_duanli);
        mIvMenu = view.findViewById(R.id.iv_base_title_setting);
        mIvLogin = view.findViewById(R.id.iv_base_title_login);
        mTvSite = view.findViewById(R.id.tv_base_title_site);

        mIv_weatherstart = view.findViewById(R.id.iv_mainminddle_weatherstart);
        mTv_temperature = view.findViewById(R.id.tv_maindminddle_temperature);
        mTv_weatherstart = view.findViewById(R.id.tv_maindminddle_weatherstart);
        mTv_datetime = view.findViewById(R.id.tv_maindmiddle_datetime);
        mTv_weatherDesc = view.findViewById(R.id.tv_mainmiddle_weatherdesc);

        mChart = view.findViewById(R.id.mainmiddle_chart);
        mNext = view.findViewById(R.id.duanlin_next);
        mTvWran = view.findViewById(R.id.tv_duanlin_warn);

        mShade = view.findViewById(R.id.duanlin_shade);

        mRlWranConrainer = view.findViewById(R.id.rl_wran_conrainer);
        mLLWranIconContainer = view.findViewById(R.id.ll_wranicon_container);
        mChartDesc = view.findViewById(R.id.desc_chart);

        // Chart text sizes are given in sp and converted to pixels; for example, 12 sp at a scale
        // density of 3 becomes 36 px, and 6 sp becomes 18 px.
        mChart.setTipsTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, mContext.getResources().getDisplayMetrics()));
        mChart.setAxisMarginBottom((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, mContext.getResources().getDisplayMetrics()));
        return view;
    }

    /**
     * Restores location and push settings, starts the clock, and wires pull-to-refresh. It then
     * paints from the cache when the cache is complete, refreshes when it is missing or stale, and
     * hooks the chart touch listener.
     */
    @Override
    public void initData() {
        initMap();
        // With nothing stored, the location falls back to longitude 113.36 and latitude 22.52, and
        // the city to 中山; district and description have no default and may be null.
        mLongitude = SharedPreferenceUtils.getFloat(mContext, "longitude", (float) 113.36);
        mLatitude = SharedPreferenceUtils.getFloat(mContext, "latitude", (float) 22.52);
        mCityName = SharedPreferenceUtils.getString(mContext, "cityName","中山");
        mDistrictName = SharedPreferenceUtils.getString(mContext, "districtName");
        mDescribe = SharedPreferenceUtils.getString(mContext, "describe");
        mIsPushMsg = SharedPreferenceUtils.getBoolean(mContext, "ispushMsg", true);
        mIsPushWran = SharedPreferenceUtils.getBoolean(mContext, "ispushWran", true);
        // Joins city, district and description, skipping null parts; for example, 中山 with a null
        // district and a description D gives 中山D.
        String siteString = "";
        if(mCityName!=null){
            siteString = siteString+mCityName;
        }
        if(mDistrictName!=null){
            siteString = siteString+mDistrictName;
        }
        if(mDescribe!=null){
            siteString = siteString+mDescribe;
        }
        mTvSite.setText(siteString);
        mIvMenu.setOnClickListener(this);
        mIvLogin.setOnClickListener(this);
        mNext.setOnClickListener(this);
        // The thread sleeps one second before its first send, and mHandler is assigned just below.
        // The Handler is bound to the Looper of the thread running initData, so each tick updates
        // the text view on that thread.
        mTimeThread = new TimeThread();
        mTimeThread.start();
        // One Calendar instance is reused and reset on every tick.
        final Calendar ca = Calendar.getInstance();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 1){
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
                    // weekDay. The calendar is set to now on each tick, so the weekday follows the date.
                    ca.setTimeInMillis(System.currentTimeMillis());
                    int dayOfWeek = ca.get(Calendar.DAY_OF_WEEK);
                    mTv_datetime.setText(weekDay[dayOfWeek-1]+" "+ TimeUtil.simpleDate());
                }

            }
        };
        // The header draws the pull state and also receives the frame's UI callbacks, so it is
        // registered both as the header view and as a UI handler.
        final RefreshHeader header = new RefreshHeader(mContext);
        mPtr.setHeaderView(header);
        mPtr.addPtrUIHandler(header);
        mPtr.setPtrHandler(new PtrDefaultHandler() {


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {

                return !isRefresh;
            }

            // Starts all three requests together. They run independently, and each callback calls
            // refreshComplete and clears isRefresh on its own, on success and on failure alike.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                isRefresh = true;
                getDuanLinRealtimeData();
                getDuanLinForecasteData();
                getTempAndWran();
            }
        });

        // These key strings must match the ones the request callbacks write, spelling included
        // (DuanLinwRranData). A body is stored only after it parsed once, so a present value has
        // parsed before.
        String forecasteData = SharedPreferenceUtils.getString(mContext, "DuanLinForecasteData");
        String realtimeData = SharedPreferenceUtils.getString(mContext, "DuanLinRealtimeData");
        String wranData = SharedPreferenceUtils.getString(mContext, "DuanLinwRranData");

        // The page is drawn from the cache only when all three cached responses exist. If any is
        // missing, a full refresh runs instead. (The geo observation is never fetched, so it is not
        // waited for.)
        if( realtimeData==null|| forecasteData ==null || wranData == null ){
            mPtr.autoRefresh();
        }else {
            // Only ParseException and JSONException are caught below. An unchecked exception from
            // parserRealtimeData, such as a Gson syntax error or a missing map entry, propagates
            // out of initData.
            parserRealtimeData(realtimeData);
            try {
                // If the forecast or warning cache fails to parse, a toast is shown and a refresh
                // is started to replace the data.
                parserForecasteData(forecasteData);
                parserWranAndTemp(wranData);
            } catch (ParseException e) {
                ToastUtils.showToast(mContext, "解析失败");
                e.printStackTrace();
                mPtr.autoRefresh();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showToast(mContext, "解析失败");
                mPtr.autoRefresh();
            }
        }

        // refresh when any cached data is missing or at least five minutes old
        long duanlinRealtimeRefreshTime = SharedPreferenceUtils.getLong(mContext, "duanlinRealtimeRefreshTime", 0);
        long duanlinForecasRefreshTime = SharedPreferenceUtils.getLong(mContext, "duanlinForecasRefreshTime", 0);
        long duanlinwRranRefreshTime = SharedPreferenceUtils.getLong(mContext, "duanlinWranRefreshTime", 0);
        // A stored 0 means the key was never written. Otherwise the data counts as stale from
        // 300000 ms (five minutes) after its timestamp. This check runs even when the cache branch
        // above has already called autoRefresh.
        long curantTime = System.currentTimeMillis();
        if( duanlinRealtimeRefreshTime ==0 || duanlinForecasRefreshTime ==0 || duanlinwRranRefreshTime ==0 ||
                curantTime-duanlinRealtimeRefreshTime>=300000 || curantTime-duanlinForecasRefreshTime>=300000
                || curantTime-duanlinwRranRefreshTime>=300000){
            mPtr.autoRefresh();
        }

        // Called by the chart as the touch state changes; of its arguments, only touching, hasRain
        // and the value range are used here, and time is ignored.
        mChart.setCurveChangeListener(new CurveChangeListener() {
            @Override
            public void onChange(float maxValue, float minValue, float value, long time, boolean touching, boolean hasRain) {

                // The shade and the chart caption only show while a finger is on the chart. The
                // caption mentions rain only when the touched bar has rain.
                if(touching){
                    mShade.setVisibility(View.VISIBLE);
                    mChartDesc.setVisibility(View.VISIBLE);
                    // Alpha is 0.6 when value equals minValue and falls to 0 when value equals maxValue.
                    // For example, with maxValue 100, minValue 0 and value 25, alpha is 0.6 - 0.15 = 0.45.
                    mShade.setAlpha(0.6f - 0.6f * ((float) (value - minValue) / (float) (maxValue - minValue)));
                    if(hasRain){
                        mChartDesc.setText("(24小时温度预报，1小时雨量预报)");
                    }else {
                        mChartDesc.setText("(24小时温度预报)");
                    }
                }else {
                    mShade.setVisibility(View.GONE);
                    mChartDesc.setVisibility(View.INVISIBLE);
                }
            }
        });
    }



    /**
     * Fetches the geo observation for the stored coordinates, using a URL built by
     * CWObserveManager.getSecretUrl from the base, the longitude, the latitude and observe. A
     * network error ends the refresh with a toast; a response is parsed first, then the refresh
     * ends.
     */
    private void getGeoStart() {

        String geoUrl = CWObserveManager.getSecretUrl("http://hfapi.tianqi.cn/data/geoweather/", mLongitude, mLatitude, "observe");
        OkHttpUtil.getAsyn(geoUrl, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                mPtr.refreshComplete();
                isRefresh = false;
                ToastUtils.showToast(mContext, "网络或服务器异常");
            }

            @Override
            public void onResponse(String response) {
                parseGeo(response);
                mPtr.refreshComplete();
                isRefresh = false;
            }
        });
    }

    /**
     * Status 0 means success. The two-digit code at data.l.l5 then picks the background, the
     * animation, the icon and the text, becomes mSkycon, and the body is cached with its time. Any
     * other status shows the message with the status appended.
     */
    private void parseGeo(String respose) {

        GeoweatherBean geoweatherBean = new Gson().fromJson(respose, GeoweatherBean.class);
        String status = geoweatherBean.getStatus();
        if (status.equals("0")) {
            String skycon = geoweatherBean.getData().getL().getL5();
            setBgAndAnimation(skycon);
            mSkycon = skycon;
            mIv_weatherstart.setImageResource(mGeoIconMap.get(skycon));
            mTv_weatherstart.setText(mGeoStatusMap.get(skycon));
            mIv_weatherstart.setOnClickListener(this);
            SharedPreferenceUtils.setString(mContext, "GeoData", respose);
            SharedPreferenceUtils.setLong(mContext, "GeoRefreshTime", System.currentTimeMillis());
        }else {
            ToastUtils.showToast(mContext,geoweatherBean.getMsg()+status);
        }
    }

    /**
     * Requests the temperature and the warning list for the stored city. The URL is two string
     * resources followed by a query with empty obtidyb and obtidsk and the city name appended as
     * it is; the URL is written to the debug log.
     */
    private void getTempAndWran() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(mContext.getString(R.string.myip) +mContext.getString(R.string.duanlin_wran));
        buffer.append("obtidyb=&obtidsk=&city="+mCityName);

        Log.d("---",buffer.toString());
        OkHttpUtil.getAsyn(buffer.toString(), new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                mPtr.refreshComplete();
                isRefresh = false;
                ToastUtils.showToast(mContext, "网络或服务器异常");
            }

            @Override
            public void onResponse(String response) {

                // Cache and timestamp are written only after a successful parse. A JSONException
                // leaves the old ones in place, so the next initData finds them stale and
                // refreshes again; the refresh ends either way.
                try {
                    parserWranAndTemp(response);
                    SharedPreferenceUtils.setString(mContext, "DuanLinwRranData", response);
                    SharedPreferenceUtils.setLong(mContext, "duanlinWranRefreshTime", System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "解析数据出错");
                }
                mPtr.refreshComplete();
                isRefresh = false;
            }
        });
    }

    /**
     * Expects code 1 and a data array with three items. Index 0 holds the current temp, index 1
     * the warning array, and index 2 the station object whose obtidsk is saved and used as a push
     * tag. Any other code shows a toast with the code.
     */
    private void parserWranAndTemp(String respose) throws JSONException {

        JSONObject jsonObject = new JSONObject(respose);
        String code = jsonObject.getString("code");
        if (code.equals("1")) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            JSONObject tempJson = (JSONObject) jsonArray.get(0);
            // Only for 中山 or 中山市 is the temperature taken from this data; parserRealtimeData sets
            // it for every other city.
            if (mCityName.equals("中山") || mCityName.equals("中山市")) {
                String temp = tempJson.getString("temp");
                // Readings above 60 show 暂无; for example, 28.5 shows as 28.5°c and 99 shows 暂无.
                if(Double.valueOf(temp)>60){
                    mTv_temperature.setText("暂无");
                }else {
                    mTv_temperature.setText(temp + "°c");
                }
            }

            // On each successful parse, the station id is saved under duanlinStationId and pushed
            // as a tag.
            JSONObject sationObject = (JSONObject) jsonArray.get(2);
            String sationId = sationObject.getString("obtidsk");
            SharedPreferenceUtils.setString(mContext, "duanlinStationId", sationId);
            setPushTags(sationId);
            JSONArray wranArray = (JSONArray) jsonArray.get(1);
            // Each warning copies five string fields. getString throws JSONException when a field
            // is missing, which aborts the whole parse, with the warning views left as they were.
            List<CityWeatherBean.WarningBean> mWarningBean = new ArrayList<>();
            for (int i = 0; i < wranArray.length(); i++) {
                JSONObject object = (JSONObject) wranArray.get(i);
                CityWeatherBean.WarningBean warningBean = new CityWeatherBean.WarningBean();
                warningBean.setWarningjbWarnMeaning(object.getString("warnMeaning"));
                warningBean.setWarningjbWarnLevel(object.getString("warnLevel"));
                warningBean.setWarningjBwarnGuide(object.getString("warnGuide"));
                warningBean.setWarningjbWarnType(object.getString("warnType"));
                warningBean.setWarningjbPublishTime(object.getString("publishTime"));
                mWarningBean.add(warningBean);
            }
            // Two or more warnings show a row of icons, exactly one shows its type and level as
            // text with its icon on the left, and none hides the container.
            if (mWarningBean.size() > 0) {
                mRlWranConrainer.setVisibility(View.VISIBLE);

                if (mWarningBean.size() > 1) {
                    mTvWran.setVisibility(View.GONE);
                    mLLWranIconContainer.setVisibility(View.VISIBLE);
                    // Old icons are removed first, so repeated parses do not stack them.
                    mLLWranIconContainer.removeAllViews();
                    for (int i = 0; i < mWarningBean.size(); i++) {

                        CityWeatherBean.WarningBean bean = mWarningBean.get(i);
                        // The key is type then level, and mWranIconMap must contain it, because
                        // the Integer result is unboxed for setImageResource.
                        String status = bean.getWarningjbWarnType() + bean.getWarningjbWarnLevel();
                        ImageView mIvWranIcon = new ImageView(mContext);
                        mIvWranIcon.setImageResource(mWranIconMap.get(status));
                        ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER;
                        mIvWranIcon.setScaleType(imageScaleType);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = DensityUtil.dip2px(mContext, 5);
                        layoutParams.rightMargin = DensityUtil.dip2px(mContext, 5);
                        mLLWranIconContainer.addView(mIvWranIcon, layoutParams);
                    }

                } else {
                    mTvWran.setVisibility(View.VISIBLE);
                    mLLWranIconContainer.setVisibility(View.GONE);
                    CityWeatherBean.WarningBean bean = mWarningBean.get(0);
                    String status = bean.getWarningjbWarnType() + bean.getWarningjbWarnLevel();
                    mTvWran.setText(status);
                    Drawable drawable = mContext.getResources().getDrawable(mWranIconMap.get(status));
                    // setCompoundDrawables draws nothing without bounds, so the drawable is given
                    // its own minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvWran.setCompoundDrawables(drawable, null, null, null);
                }

                // The listener is replaced on each parse and captures that parse's list, so the
                // dialog lists the latest warnings.
                mRlWranConrainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        View dialog = View.inflate(mContext, R.layout.weather_wran_dialog, null);
                        ListView weather_wran_dialog_lv = dialog.findViewById(R.id.weather_wran_dialog_lv);
                        TextView weather_wrandialog_title = dialog.findViewById(R.id.weather_wrandialog_title);
                        weather_wrandialog_title.setText("预警预报");

                        // On the rain or snow theme, the title is blue and the adapter gets the
                        // extra argument 3; otherwise the title is orange and the two-argument
                        // adapter is used.
                        if (bgColorFlag == 1) {

                            weather_wrandialog_title.setBackgroundColor(mContext.getResources().getColor(R.color.title_bule));
                            WranDialogLv wranDialogLv = new WranDialogLv(mContext, mWarningBean, "3");
                            weather_wran_dialog_lv.setAdapter(wranDialogLv);
                        } else {
                            weather_wrandialog_title.setBackgroundColor(mContext.getResources().getColor(R.color.title_orage));
                            WranDialogLv wranDialogLv = new WranDialogLv(mContext, mWarningBean);
                            weather_wran_dialog_lv.setAdapter(wranDialogLv);
                        }

                        builder.setView(dialog);
                        builder.show();
                    }
                });

            } else {
                mTvWran.setVisibility(View.INVISIBLE);
                mRlWranConrainer.setVisibility(View.INVISIBLE);
            }
        }else {
            ToastUtils.showToast(mContext,"解析数据出错"+code);
        }
    }

    /**
     * Builds the JPush tag set. It holds messagePush and warnPush when those settings are on, plus
     * the station id and the fixed station id from SharedPreferenceUtils; the set keeps one copy
     * when the two ids are equal.
     */
    private void setPushTags(String sationId) {

        Set<String> stringSet = new HashSet<>();
        if (mIsPushMsg) {
            stringSet.add("messagePush");
        }
        if (mIsPushWran) {
            stringSet.add("warnPush");
        }
        stringSet.add(sationId);
        stringSet.add(SharedPreferenceUtils.ZHONSHAN_STATION_ID);
        // The result callback is empty, so the outcome of the tag update is not checked.
        JPushInterface.setTags(mContext.getApplicationContext(), stringSet, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
            }
        });
    }

    /**
     * Requests live conditions. The URL is the ip resource, then longitude, comma, latitude and a
     * slash, then the live-info resource; for example, the defaults give 113.36,22.52/ in the
     * middle.
     */
    private void getDuanLinRealtimeData() {

        String url = mContext.getString(R.string.ip) + mLongitude+","+mLatitude+"/"+ mContext.getString(R.string.weatherliveinfo);
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                mPtr.refreshComplete();
                isRefresh = false;
                ToastUtils.showToast(mContext, "请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                // Catching Exception means any parse failure, including Gson or map lookup errors,
                // ends the refresh with a toast. Cache and timestamp are written only after
                // success.
                try {
                    parserRealtimeData(response);
                    SharedPreferenceUtils.setString(mContext, "DuanLinRealtimeData", response);
                    SharedPreferenceUtils.setLong(mContext, "duanlinRealtimeRefreshTime", System.currentTimeMillis());
                    mPtr.refreshComplete();
                    isRefresh = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    mPtr.refreshComplete();
                    isRefresh = false;
                    ToastUtils.showToast(mContext, "解析数据出错");
                }
            }
        });
    }

    /**
     * The raw skycon label keys the text, icon and background maps and starts the matching
     * animation. The icon and background ids are unboxed, so a label missing from initMap throws
     * here.
     */
    private void parserRealtimeData(String response) {

        Gson gson = new Gson();
        DuanLinRealtimeBean duanLinRealtimeBean = gson.fromJson(response, DuanLinRealtimeBean.class);
        double temperature = duanLinRealtimeBean.getResult().getTemperature();
        mSkycon = mSkyconMap.get(duanLinRealtimeBean.getResult().getSkycon());
        int iconId = mWeatherIconMap.get(duanLinRealtimeBean.getResult().getSkycon());
        int bgId = mWeatherBgMap.get(duanLinRealtimeBean.getResult().getSkycon());
        startAnimation(duanLinRealtimeBean.getResult().getSkycon());
        mPtr.setBackgroundResource(bgId);
        mIv_weatherstart.setImageResource(iconId);
        mTv_weatherstart.setText(mSkycon);
        mIv_weatherstart.setOnClickListener(this);
        // for this city the temperature comes from the warning data instead
        if (!mCityName.equals("中山") && !mCityName.equals("中山市")) {
            // Rounds to one decimal and drops a trailing .0; for example, 23.46 gives 23.5℃, and
            // 22.96 gives 23.0, shown as 23℃.
            String s = String.valueOf(Math.round(temperature*10) / 10.0f);
            if (s.endsWith(".0")) {
                s = s.replace(".0", "");
            }
            mTv_temperature.setText(s + "℃");
        }
    }

    /**
     * Same flow as the live request, except that the forecast resource is appended directly after
     * the coordinates, with no slash between them.
     */
    private void getDuanLinForecasteData() {

        String url = mContext.getString(R.string.ip) + mLongitude + "," +mLatitude+ mContext.getString(R.string.duan_lin_weather_forecast);
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                mPtr.refreshComplete();
                isRefresh = false;
                ToastUtils.showToast(mContext, "请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                try {
                    parserForecasteData(response);
                    mPtr.refreshComplete();
                    SharedPreferenceUtils.setString(mContext, "DuanLinForecasteData", response);
                    SharedPreferenceUtils.setLong(mContext, "duanlinForecasRefreshTime", System.currentTimeMillis());
                    isRefresh = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    mPtr.refreshComplete();
                    isRefresh = false;
                    ToastUtils.showToast(mContext, "解析数据出错");
                }
            }
        });
    }

    /**
     * Builds the two chart series, rain from the minutely precipitation list and temperature from
     * the hourly list, then shows the minutely description. Any failure happens before setData, so
     * the chart keeps its old data.
     */
    private void parserForecasteData(String response) throws ParseException {

        Gson gson = new Gson();
        DuanLinForecastBean duanLinForecastBean = gson.fromJson(response, DuanLinForecastBean.class);
        DuanLinForecastBean.ResultEntity result = duanLinForecastBean.getResult();
        String description = result.getMinutely().getDescription();
        List<DuanLinForecastBean.ResultEntity.HourlyEntity.TemperatureEntity> temperature = result.getHourly().getTemperature();
        List<Float> precipitation = result.getMinutely().getPrecipitation();
        List<CurveDataBean> dataRain = new ArrayList<>();
        long currantTime = System.currentTimeMillis();
        dataRain.clear();
        // Rain points are placed one minute apart starting now; for example, index 0 is at now and
        // index 5 is at now plus 300000 ms.
        for (int i = 0; i < precipitation.size(); i++) {
            dataRain.add(new CurveDataBean(currantTime + i * 1000 * 60, precipitation.get(i)));
        }
        List<CurveDataBean> temData = new ArrayList<>();
        temData.clear();
        // Only the first half of the hourly temperatures is drawn, by integer division: 48 entries
        // give 24 points, and 49 also give 24.
        for (int i = 0; i < temperature.size() / 2; i++) {
            DuanLinForecastBean.ResultEntity.HourlyEntity.TemperatureEntity entity = temperature.get(i);
            // Each datetime must match yyyy-MM-dd HH:mm and is read in the default time zone; any
            // other form throws ParseException out of this method.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date parse = mSimpleDateFormat.parse(entity.getDatetime());
            long millis = parse.getTime();
            temData.add(new CurveDataBean(millis, entity.getValue()));
        }
        mChart.setData(temData, dataRain);
        // Every 小彩云 in the description is replaced with 天气君 before display.
        mTv_weatherDesc.setText(description.replace("小彩云", "天气君"));
    }

    /**
     * The menu icon toggles the MainActivity sliding menu, the login icon opens login or settings,
     * the next arrow moves the pager to page 1, and the weather icon opens the legend dialog.
     */
    @Override
    public void onClick(View view) {

        if (view == mIvMenu) {
            ((MainActivity) mContext).getSlidingMenu().toggle();

        } else if (view == mIvLogin) {

            Intent intent = null;
            // With no stored accessToken, login opens; with any stored token, the settings screen
            // opens.
            String accessToken = SharedPreferenceUtils.getString(mContext, "accessToken", null);
            if (accessToken == null) {
                intent = new Intent(mContext, LoginActivity.class);
            } else {
                intent = new Intent(mContext, MySettingActivity.class);
            }
            mContext.startActivity(intent);

        } else if (view == mNext) {

            mViewPager.setCurrentItem(1);
        } else if(view == mIv_weatherstart){
            if (mSkycon != null) {
                // Maps the sky text to a two-digit code; for example, 雨 gives 08 and 雾 gives 32,
                // while text matching no case leaves the previous code.
                switch (mSkycon) {
                    case "晴天":
                    case "晴夜":
                        forecastWeathercode = "00";
                        break;

                    case "多云":
                        forecastWeathercode = "01";
                        break;

                    case "阴":
                        forecastWeathercode = "02";
                        break;

                    case "雨":
                        forecastWeathercode = "08";
                        break;

                    case "冻雨":
                        forecastWeathercode = "19";
                        break;

                    case "雪":
                        forecastWeathercode = "33";
                        break;

                    case "风":
                        forecastWeathercode = "38";
                        break;

                    case "雾":
                        forecastWeathercode = "32";
                        break;

                    case "霾":
                        forecastWeathercode = "53";
                        break;
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialog = View.inflate(mContext, R.layout.weather_icon_dialog, null);
                ViewPager weather_icon_dialog_viewpager = dialog.findViewById(R.id.weather_icon_dialog_viewpager);
                View weather_icon_dialog_title = dialog.findViewById(R.id.weather_icon_dialog_title);
                if (bgColorFlag == 1) {
                    weather_icon_dialog_title.setBackgroundColor(mContext.getResources().getColor(R.color.title_bule));
                } else {
                    weather_icon_dialog_title.setBackgroundColor(mContext.getResources().getColor(R.color.title_orage));
                }
                // map the weather code to the icon pager position
                mWcode = Integer.valueOf(forecastWeathercode);
                // Worked values: 08 gives page 8, 49 gives 34, codes 53 to 58 move down by 18 (so
                // 霾 at 53 gives 35), 99 gives 41, and all other codes keep their number.
                if (mWcode == 49) {
                    mWcode = 34;
                } else {
                    if (mWcode >= 53 && mWcode < 59) {
                        mWcode = mWcode - 18;
                    } else if (mWcode == 99) {
                        mWcode = 41;
                    }
                }
                // The codes above (33 雪, 32 浓雾, 53 霾) are pages of the national legend, not of
                // the 中山 one.
                WeatherIconPagerAdapter adapter = new WeatherIconPagerAdapter(mContext);
                weather_icon_dialog_viewpager.setAdapter(adapter);
                weather_icon_dialog_viewpager.setCurrentItem(mWcode);

                builder.setView(dialog);
                AlertDialog alertDialog = builder.create();
                // The height is set on the window attributes before show; for example, a 1920 px
                // display gives a 1248 px dialog.
                Window window = alertDialog.getWindow();
                Display display = ((MainActivity) mContext).getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.height = (int) (display.getHeight() * 0.65);
                window.setAttributes(attributes);
                alertDialog.show();

            }
        }
    }





    /**
     * Maps a two-digit geo code to a background, an animation label that startAnimation knows, and
     * the dialog theme flag. Codes 03 to 12, 19 and 21 to 25 are rain; 13 to 17 and 26 to 28 are
     * snow; 00 is sun; 01 and 02 are cloud. Any other code, 18 and 20 included, gets the overcast
     * background with clouds.
     */
    private void setBgAndAnimation(String skycon){
        switch (skycon) {
            case "00":
                mPtr.setBackgroundResource(R.drawable.animation_bg_sun);
                startAnimation("CLEAR_DAY");
                bgColorFlag = 0;
                break;
            case "01":
                mPtr.setBackgroundResource(R.drawable.animation_bg_cloudy);
                startAnimation("CLOUDY");
                bgColorFlag = 0;
                break;
            case "02":

                mPtr.setBackgroundResource(R.drawable.duanlin_bg_yin);
                startAnimation("CLOUDY");
                bgColorFlag = 0;
                break;
            case "03":
            case "04":
            case "05":
            case "06":
            case "07":
            case "08":
            case "09":
            case "10":
            case "11":
                mPtr.setBackgroundResource(R.drawable.duanlin_bg_yu);
                bgColorFlag = 1;
                startAnimation("RAIN");
                break;

            case "12":
            case "19":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
                mPtr.setBackgroundResource(R.drawable.duanlin_bg_yu);
                startAnimation("RAIN");
                bgColorFlag = 1;
                break;
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "26":
            case "27":
            case "28":
                mPtr.setBackgroundResource(R.drawable.duanlin_bg_sonw);
                startAnimation("SNOW");
                bgColorFlag = 1;
                break;
            default:
                mPtr.setBackgroundResource(R.drawable.duanlin_bg_yin);
                startAnimation("CLOUDY");
                bgColorFlag = 0;
                break;
        }
    }


    /**
     * Switches the moving effect for a raw skycon label: the sun for clear, clouds for the cloud,
     * wind, fog and haze labels, the rain view for rain and sleet, and the snow view for snow.
     * Each case also sets the shade color.
     */
    private void startAnimation(String skycon) {

        switch (skycon) {
            case "CLEAR_DAY":
            case "CLEAR_NIGHT":

                startSunAnima();
                stopCloudyAnima();
                // Each case stops or hides every other effect, so only one shows at a time. A
                // label that matches no case leaves the current effect running.
                mSnowView.setVisibility(View.GONE);
                mRainView.setVisibility(View.GONE);
                mShade.setBackgroundColor(mContext.getResources().getColor(R.color.duanlin_2bg_y));

                break;
            case "PARTLY_CLOUDY_DAY":
            case "PARTLY_CLOUDY_NIGHT":
            case "CLOUDY":
            case "WIND":
            case "FOG":
            case "HAZE":


                startCloudyAnima();
                stopSunAnima();
                mSnowView.setVisibility(View.GONE);
                mRainView.setVisibility(View.GONE);
                mShade.setBackgroundColor(mContext.getResources().getColor(R.color.duanlin_2bg_y));

                break;
            case "RAIN":
            case"SLEET":

                stopSunAnima();
                stopCloudyAnima();
                mSnowView.setVisibility(View.GONE);
                mRainView.setVisibility(View.VISIBLE);
                mShade.setBackgroundColor(mContext.getResources().getColor(R.color.duanlin_2bg_b));

                break;
            case "SNOW":

                stopSunAnima();
                stopCloudyAnima();
                mSnowView.setVisibility(View.VISIBLE);
                mRainView.setVisibility(View.GONE);
                mShade.setBackgroundColor(mContext.getResources().getColor(R.color.duanlin_2bg_b));

                break;

        }
    }

    /**
     * Creates the cloud set on first use, so the screen width has already been read; it then shows
     * the three clouds and starts the set.
     */
    private void startCloudyAnima() {

        if (mCloudyAnimSet == null) {

            createCloudyAnima();
        }
        mCloudyDown.setVisibility(View.VISIBLE);
        mCloudyIn.setVisibility(View.VISIBLE);
        mCloudyUp.setVisibility(View.VISIBLE);

        mCloudyAnimSet.start();
    }

    /**
     * end() moves the animators to their end values before the clouds are hidden. The null check
     * covers a stop that comes before any start.
     */
    private void stopCloudyAnima() {
        if(mCloudyAnimSet!=null){
            mCloudyAnimSet.end();
        }
        mCloudyDown.setVisibility(View.GONE);
        mCloudyIn.setVisibility(View.GONE);
        mCloudyUp.setVisibility(View.GONE);
    }

    /**
     * Creates the sun set on first use, then shows the sun and its flare and starts the set.
     */
    private void startSunAnima() {
        if (mSunAnimSet == null) {
            createSunAnima();
        }
        mSunLight.setVisibility(View.VISIBLE);
        mSunfacula.setVisibility(View.VISIBLE);
        mSunAnimSet.start();
    }

    /**
     * Same pattern as stopCloudyAnima, for the sun and its flare.
     */
    private void stopSunAnima() {
        if (mSunAnimSet != null) {
            mSunAnimSet.end();
        }
        mSunLight.setVisibility(View.GONE);
        mSunfacula.setVisibility(View.GONE);
    }

    /**
     * Each cloud slides across the screen and repeats without end, each with its own period (60,
     * 70 and 64 s), so they drift out of step. On a 1080 px screen, the lower cloud runs from -756
     * to 1188 px.
     */
    private void createCloudyAnima() {

        ObjectAnimator txObjectAnimator = ObjectAnimator.ofFloat(mCloudyDown, "translationX",
                -0.7f * mScreenWidth, 1.1f * mScreenWidth);
        // The middle cloud first moves left from -1 to -1.4 widths, then right to +1 width, within
        // each 70 s cycle.
        ObjectAnimator inOA = ObjectAnimator.ofFloat(mCloudyIn, "translationX", -mScreenWidth, -1.4f * mScreenWidth, mScreenWidth);
        ObjectAnimator upOA = ObjectAnimator.ofFloat(mCloudyUp, "translationX", -mScreenWidth, mScreenWidth);

        mCloudyAnimSet = new AnimatorSet();
        mCloudyAnimSet.playTogether(txObjectAnimator, inOA, upOA);
        txObjectAnimator.setDuration(60000);
        inOA.setDuration(70000);
        upOA.setDuration(64000);
        txObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        inOA.setRepeatCount(ValueAnimator.INFINITE);
        upOA.setRepeatCount(ValueAnimator.INFINITE);
        // Only the lower cloud gets a linear interpolator; the other two keep the default timing.
        txObjectAnimator.setInterpolator(new LinearInterpolator());

    }

    private void createSunAnima() {

        // Both translations start and end at the same value, so they only park the sun at 0.45
        // width right and 0.45 height up; on a 1080 by 1920 screen that is 486 and -864 px.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mSunLight, "translationY", -mScreenHeight * 0.45f, -mScreenHeight * 0.45f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mSunLight, "translationX", mScreenWidth * 0.45f, mScreenWidth * 0.45f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(mSunLight, "rotation", 0, 360);
        ObjectAnimator faculaRotation = ObjectAnimator.ofFloat(mSunfacula, "rotation", 30, -30);
        // The flare swings between 30 and -30 degrees around a pivot at x equal to the screen
        // width and y 0 in the flare's own coordinates.
        mSunfacula.setPivotX(mScreenWidth);
        mSunfacula.setPivotY(0);
        mSunAnimSet = new AnimatorSet();
        mSunAnimSet.playTogether(translationY, translationX, rotation, faculaRotation);
        // The set duration applies to every child, so the sun turns once every 60 s. Only the two
        // rotations repeat, since the translations hold a fixed spot.
        mSunAnimSet.setDuration(60000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        faculaRotation.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Four maps come from MapUtil. The live icon and background maps are filled here with the same
     * eleven skycon labels, so a new label needs an entry in both.
     */
    private void initMap() {

        mSkyconMap = MapUtil.getSkyconMap();
        mGeoIconMap = MapUtil.getWeatherStatusMap();
        mGeoStatusMap = MapUtil.getGeoStatus();
        mWeatherIconMap = new HashMap<>();
        mWeatherIconMap.put("CLEAR_DAY", R.drawable.weather_icon_0);
        mWeatherIconMap.put("CLEAR_NIGHT", R.drawable.weather_icon_0);
        mWeatherIconMap.put("PARTLY_CLOUDY_DAY", R.drawable.weather_icon_1);
        mWeatherIconMap.put("PARTLY_CLOUDY_NIGHT", R.drawable.weather_icon_1);
        mWeatherIconMap.put("CLOUDY", R.drawable.weather_icon_2);
        mWeatherIconMap.put("RAIN", R.drawable.weather_icon_8);
        mWeatherIconMap.put("SLEET", R.drawable.weather_icon_6);
        mWeatherIconMap.put("SNOW", R.drawable.weather_icon_27);
        mWeatherIconMap.put("WIND", R.drawable.wind);
        mWeatherIconMap.put("FOG", R.drawable.weather_icon_18);
        mWeatherIconMap.put("HAZE", R.drawable.weather_icon_53);
        mWeatherBgMap = new HashMap<>();
        mWeatherBgMap.put("CLEAR_DAY", R.drawable.animation_bg_sun);
        mWeatherBgMap.put("CLEAR_NIGHT", R.drawable.animation_bg_sun);
        mWeatherBgMap.put("PARTLY_CLOUDY_DAY", R.drawable.animation_bg_cloudy);
        mWeatherBgMap.put("PARTLY_CLOUDY_NIGHT", R.drawable.animation_bg_cloudy);
        mWeatherBgMap.put("CLOUDY", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("RAIN", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("SLEET", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("SNOW", R.drawable.duanlin_bg_sonw);
        mWeatherBgMap.put("WIND", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("FOG", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("HAZE", R.drawable.duanlin_bg_yin);
        mWranIconMap = MapUtil.getWranIconMap();
    }

    /**
     * The interrupt wakes the clock thread from its sleep, and its catch returns. If the interrupt
     * arrives while it is sending, the flag stays set and the next sleep throws at once.
     */
    @Override
    public void destroy() {
        mTimeThread.interrupt();
    }


    /**
     * This thread sends one tick per second until it is interrupted (destroy).
     */
    class TimeThread extends Thread{
        @Override
        public void run() {

            // Loops until interrupted: each pass sleeps one second, then sends a message with
            // what=1, which the handler turns into a new weekday and time text.
            while (true){
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what =1;
                    mHandler.sendMessage(message);
                } catch (InterruptedException e) {
                    // Returning here is the only way the loop ends.
                    return;
                }
            }
        }
    }
}
