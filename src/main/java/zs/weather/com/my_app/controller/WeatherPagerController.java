/*
 * Builds one page of a swipeable per-city weather pager and keeps it filled from a JSON endpoint.
 * The constructor inflates the page, loads the push tags into mTags and builds the
 * code-to-drawable maps. initData then wires pull-to-refresh and either renders the city's cached
 * reply from SharedPreferences, or renders it and starts a refresh. requestData fetches a reply,
 * loadData turns it into a CityWeatherBean through parserJson and fills the widgets, and the
 * reply, its timestamp, a brief summary and the station ids are written back under keys prefixed
 * by the city name. startAnimation picks the background effect and sets bgColorFlag, which later
 * dialogs read for their title colour, while mForecastWeathercode, mRemindBean and mIndexLiveBeans
 * stay behind for the click handlers.
 */
package zs.weather.com.my_app.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.LoginActivity;
import zs.weather.com.my_app.activity.MainActivity;
import zs.weather.com.my_app.activity.MySettingActivity;
import zs.weather.com.my_app.activity.WebActivity;
import zs.weather.com.my_app.adapter.FiveDialogPagerAdapter;
import zs.weather.com.my_app.adapter.WeatherIconPagerAdapter;
import zs.weather.com.my_app.adapter.WeathrerPagerIndexLiveAdapter;
import zs.weather.com.my_app.animation.animatorview.RainView;
import zs.weather.com.my_app.animation.animatorview.SnowView;
import zs.weather.com.my_app.bean.CityWeatherBean;
import zs.weather.com.my_app.bean.TwoCurverDataBean;
import zs.weather.com.my_app.fragment.LeftFragment;
import zs.weather.com.my_app.fragment.RefreshHeader;
import zs.weather.com.my_app.util.DensityUtil;
import zs.weather.com.my_app.util.MapUtil;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.StringUtils;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.TwoCurveChart;
import zs.weather.com.my_app.view.WeatherFiveForecastView;
import zs.weather.com.my_app.view.WeatherGridView;
import zs.weather.com.my_app.view.WeatherRHView;

/**
 * Acts as the shared click listener for the title-bar buttons, the two arrows, the weather icon
 * and the two buttons inside R.id.weather_dsandqs. Widgets whose action depends on the loaded
 * reply get their own anonymous listeners in loadData instead.
 */
public class WeatherPagerController implements View.OnClickListener {

    /**
     * Suffixes appended to the city name to form SharedPreferences keys, so each city keeps its
     * own values. For a city "X", the station ids live under "Xobtidsk" and "Xobtidyb" and the
     * summary lives under "Xbrief_data".
     */
    public static final String BRIEF_DATA = "brief_data";
    public static final String OBTIDSK = "obtidsk";
    public static final String OBTIDYB = "obtidyb";
    private Context mContext;
    private View mRootView;
    private ImageView mWeatherState;
    private WeatherGridView mGridView;
    private TextView mWeatherTempe;
    private TextView mWeatherWind;
    private TextView mWeatherAqi;
    private ImageView mLeft;
    private ImageView mRegit;
    private TextView mWeatherDuanshi;
    private TextView mWeatherQushi;
    private ImageView mWeather_sound;
    private ImageView mWeather_share;
    private WeatherRHView mWeatherRh;
    private WeatherRHView mWeatherVisibility;
    private WeatherRHView mWeatherParticularly;
    private LinearLayout mFiveforecastContainer;
    private TwoCurveChart mTwoCurveChart;
    private PtrClassicFrameLayout mPtr;
    private String mCityName;
    private int mPosition;
    private int mSize;
    private ViewPager mWeatherViewPager;
    private int mCurrentItem;
    private ImageView mIvMenu;
    private TextView mTvSite;
    /**
     * True means the next tap on the sound button starts speaking. The listener installed in
     * loadData flips it on each tap.
     */
    private boolean isSound = true;
    private String mForecastWeathercode;
    private TextView mWeatherwarn;
    private int mScreenWidth;
    /**
     * Lookup tables from weather-code strings to drawable ids, built in initMap during
     * construction. The two status maps come from MapUtil, and the background and icon maps are
     * filled by hand there.
     */
    HashMap<String, Integer> mWeatherStatusMap;
    HashMap<String, Integer> mZWeatherStatusMap;
    HashMap<String, Integer> mWeatherBgMap;
    HashMap<String, Integer> mWeatherStatusIconMap;
    private ImageView mLogin;
    private List<CityWeatherBean.ForecastBean.IndexLiveBean> mIndexLiveBeans;
    private TextView mLiveIndexBar;
    private ImageView mSunLight;
    private ImageView mSunfacula;
    private ImageView mCloudyDown;
    private ImageView mCloudyIn;
    private ImageView mCloudyUp;
    private SnowView mSnowView;
    private RainView mRainView;

    private int mScreenHeight;
    private AnimatorSet mSunAnimSet;
    private AnimatorSet mCloudyAnimSet;
    private TextView mLoadingErr;
    private FrameLayout mFl_bg;
    private List<CityWeatherBean.RemindBean> mRemindBean;
    private List<CityWeatherBean.WarningBean> mWarningBean;
    private RelativeLayout mRlWran;
    HashMap<String, Integer> mWranLIconMap;
    HashMap<String, Integer> mWranIconMap;
    private LinearLayout mLlduanshiAndQushi;
    /**
     * Push tags parsed from the "pushTags" preference in the constructor. loadData adds the
     * forecast station id of each parsed reply, and because this is a set a repeated id is kept
     * once.
     */
    HashSet<String> mTags = new HashSet<>();
    /**
     * Set to 1 after startAnimation picked rain or snow, and to 0 otherwise. Dialogs and the
     * remind list use R.color.title_bule for 1 and R.color.title_orage for 0.
     */
    private int bgColorFlag = 0;
    private String mObtidyb;
    private String mObtidsk;
    /**
     * Page index for the weather-icon dialog, derived from mForecastWeathercode in onClick just
     * before the dialog opens.
     */
    private int mWCode = 0;
    /**
     * Publish time of the first remind entry of the last reply. It is stored as "remind_time" plus
     * the city name when the remind dialog is opened.
     */
    private String mTrendPublishTime;
    /**
     * Created on the first startSound call and reused by later calls and by stopSound.
     */
    private SpeechSynthesizer mTts;
    private LinearLayout mLlWranIconContatiner;

    /**
     * cityName is a single city's name. It is the preference-key prefix, the title text and
     * the "city" request parameter. position and size locate this page in the pager.
     */
    public WeatherPagerController(Context context, String cityName, int position, int size, ViewPager weatherViewPager){
        this.mContext = context;
        this.mCityName = cityName;
        this.mPosition = position;
        this.mSize = size;
        this.mWeatherViewPager = weatherViewPager;
        // When no value is stored, the default string is used instead. Either string is handed to
        // StringUtils.parseString together with mTags, which receives the parsed tags.
        String tags = SharedPreferenceUtils.getString(mContext, "pushTags", "[messagePush,warnPush]");
        StringUtils.parseString(mTags, tags, true);

        // initView casts the context to MainActivity to read the screen size, so the controller
        // needs a MainActivity context; any other context makes that cast throw
        // ClassCastException.
        mRootView = initView(context);

        // Runs after mCityName is set because the background entries for codes 32 and 33 depend on
        // whether the city is "中山" or "中山市".
        initMap();

    }

    private View initView(Context context) {
        // Inflates R.layout.weather_pager without a parent and caches the widgets the other
        // methods touch in fields, so they exist before initData or loadData runs.
        View view = View.inflate(mContext, R.layout.weather_pager, null);
        mWeatherState = view.findViewById(R.id.iv_weather_pager_weatherstate);
        mGridView = view.findViewById(R.id.weather_gradview);
        mWeatherTempe = view.findViewById(R.id.tv_weather_pager_tempe);
        mWeatherWind = view.findViewById(R.id.iv_weather_pager_wind);
        mWeatherAqi = view.findViewById(R.id.iv_weather_pager_aqi);
        mLeft = view.findViewById(R.id.iv_weather_pager_left);
        mRegit = view.findViewById(R.id.iv_weather_pager_regit);
        mWeatherDuanshi = view.findViewById(R.id.tv_weather_pager_duanshi);
        mWeatherQushi = view.findViewById(R.id.tv_weather_pager_qushi);
        mWeatherwarn = view.findViewById(R.id.tv_weather_pager_warn);
        mWeather_sound = view.findViewById(R.id.iv_weather_pager_sound);
        mWeather_share = view.findViewById(R.id.iv_weather_pager_share);
        mWeatherRh = view.findViewById(R.id.weather_pager_rh);
        mWeatherVisibility = view.findViewById(R.id.weather_pager_visibility);
        mWeatherParticularly = view.findViewById(R.id.weather_pager_particularly);
        mFiveforecastContainer = view.findViewById(R.id.weather_fiveforecast_container);
        mTwoCurveChart = view.findViewById(R.id.weather_pager_twoCurvechart);
        mPtr = view.findViewById(R.id.ptr_weather_pager);
        mLogin = view.findViewById(R.id.iv_base_title_login);
        mIvMenu = view.findViewById(R.id.iv_base_title_setting);
        mTvSite = view.findViewById(R.id.tv_base_title_site);
        mLiveIndexBar = view.findViewById(R.id.weather_liveindex_bar);
        mSunLight = view.findViewById(R.id.iv_light);
        mSunfacula = view.findViewById(R.id.iv_facula);
        mCloudyDown = view.findViewById(R.id.iv_down_cloudy);
        mCloudyIn = view.findViewById(R.id.iv_in_cloudy);
        mCloudyUp = view.findViewById(R.id.iv_up_cloudy);
        mSnowView = view.findViewById(R.id.snow_duanli);
        mRainView = view.findViewById(R.id.rain_duanli);
        // Only the lower cloud image is assigned here. The other cloud and sun images come from
        // the layout.
        mCloudyDown.setImageResource(R.drawable.animation_down_cloudy);
        mLoadingErr = view.findViewById(R.id.weather_pager_err);
        mFl_bg = view.findViewById(R.id.weather_fl_bg);
        mRlWran = view.findViewById(R.id.rl_wran_conrainer);
        mLlduanshiAndQushi = view.findViewById(R.id.weather_dsandqs);
        mLlWranIconContatiner = view.findViewById(R.id.ll_wranicon_container);
        // Pixel width and height of the default display, read once here. createCloudyAnima and
        // createSunAnima use them as translation distances and as a pivot point.
        mScreenWidth = ((MainActivity)context).getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = ((MainActivity)context).getWindowManager().getDefaultDisplay().getHeight();
        return view;
    }

    public View getRootView(){
        return mRootView;
    }

    public void initData() {
        // The header is installed both as the visible header view and as a UI handler, so it
        // receives the pull and refresh state changes of the layout.
        final RefreshHeader header = new RefreshHeader(mContext);
        mPtr.setHeaderView(header);
        mPtr.addPtrUIHandler(header);
        // Lets horizontal drags reach the enclosing ViewPager for paging between cities instead of
        // being taken as the start of a pull.
        mPtr.disableWhenHorizontalMove(true);
        mPtr.setPtrHandler(new PtrDefaultHandler() {


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Keeps the library's default check, which decides from the content view whether a
                // pull may start.
                return super.checkCanDoRefresh(frame, content, header);
            }

            // Called both for a manual pull and for autoRefresh below. Both of the request's
            // callbacks call refreshComplete to close the header again.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                //数据请求
                requestData(mCityName);

            }
        });

        // Time of the last successfully parsed response for this city, in milliseconds. The
        // default 0 means no response has been saved yet.
        long lastTime = SharedPreferenceUtils.getLong(mContext, mCityName+"time", 0);
        long currentTimeMillis = System.currentTimeMillis();
        // 缓存10分钟内有效
        if(lastTime != 0 && currentTimeMillis - lastTime < 600000L){
            // onResponse writes the time key only after the data key, so a non-zero time means a
            // stored reply exists to render.
            String jsonStr = SharedPreferenceUtils.getString(mContext, mCityName+"data");
            try {
                loadData(jsonStr);
            } catch (JSONException e) {
                ToastUtils.showToast(mContext, "解析数据失败");
                e.printStackTrace();
            }
            System.out.println("去拿缓存");
        }else {
            // Stale or never-fetched case. A stored reply is shown at once so the page is not
            // blank, and autoRefresh then starts a request whose result replaces it. Parse errors
            // here are only logged, because a refresh follows anyway.
            String jsonStr = SharedPreferenceUtils.getString(mContext, mCityName+"data");
            if(jsonStr != null){
                try {
                    loadData(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Shows the refresh header and triggers onRefreshBegin, which calls requestData for
            // this city.
            mPtr.autoRefresh();
            System.out.println("去访问网络");
        }

        // The title shows the city name exactly as passed to the constructor.
        mTvSite.setText(mCityName);

        mCurrentItem = mWeatherViewPager.getCurrentItem();
        // The right arrow is hidden on the last page, where position + 1 would be past the end.
        // INVISIBLE keeps its space in the layout. For size 3, the page at position 2 hides it.
        if(mPosition == mSize-1){
            mRegit.setVisibility(View.INVISIBLE);
        }else {
            mRegit.setVisibility(View.VISIBLE);
        }

        // The container with the two extra forecast buttons is shown only for "中山" or "中山市". On
        // other pages it stays in the layout but cannot be seen.
        if(mCityName.equals("中山") || mCityName.equals("中山市")){
            mLlduanshiAndQushi.setVisibility(View.VISIBLE);
        }else {
            mLlduanshiAndQushi.setVisibility(View.INVISIBLE);
        }

        // Routes these clicks to onClick. The weather icon is registered later in loadData, and
        // only after its drawables were found.
        mLogin.setOnClickListener(this);
        mIvMenu.setOnClickListener(this);
        mLeft.setOnClickListener(this);
        mRegit.setOnClickListener(this);
        mWeatherDuanshi.setOnClickListener(this);
        mWeatherQushi.setOnClickListener(this);
    }

    private void requestData(final String cityName) {
        // The URL is R.string.myip, then R.string.weather_pager, then the query. The station ids
        // come from the previous reply for this city and are empty strings before the first one,
        // giving "obtidyb=&obtidsk=&city=" followed by the city name as given.
        String myIp = mContext.getResources().getString(R.string.myip);
        String weatherPager = mContext.getResources().getString(R.string.weather_pager);
        mObtidyb = SharedPreferenceUtils.getString(mContext, cityName + OBTIDYB, "");
        mObtidsk = SharedPreferenceUtils.getString(mContext, cityName + OBTIDSK, "");

        String url = myIp.concat(weatherPager).concat("obtidyb="+ mObtidyb + "&obtidsk=" + mObtidsk +"&city=").concat(cityName);
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network failure the page keeps what it already shows, and refreshComplete
                // closes the pull header.
                ToastUtils.showToast(mContext, "请检查网络设置");
                mPtr.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                // loadData runs before the cache writes, so a reply that throws JSONException is
                // neither stored nor timestamped, and the ten-minute window in initData is not
                // restarted by it.
                try {
                    loadData(response);
                    mPtr.refreshComplete();
                    SharedPreferenceUtils.setString(mContext, cityName+"data", response);
                    SharedPreferenceUtils.setLong(mContext, cityName+"time", System.currentTimeMillis());

                    // Runs last, after loadData stored this city's brief summary and after the
                    // reply and its time were saved.
                    refreshCityGrid();
                } catch (JSONException e) {
                    ToastUtils.showToast(mContext, "解析数据失败");
                    mPtr.refreshComplete();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every page's controller asks LeftFragment to refresh its city grid after a successful
     * request, since the cities' replies come in any order.
     */
    private void refreshCityGrid() {
        //请求成功之后，刷新CityGridView
        MainActivity mainActivity = (MainActivity) mContext;
        LeftFragment leftFragment = mainActivity.getLeftFragment();
        // When MainActivity returns no LeftFragment, the grid refresh is skipped.
        if(leftFragment != null){
            leftFragment.refreshCityGridView();
        }
    }

    /**
     * Parsing happens completely inside parserJson, so a JSONException is thrown before any widget
     * changes and leaves the page as it was. After that, the method fills the page section by
     * section from the bean.
     */
    private void loadData(String json) throws JSONException {
        //解析json数据
        CityWeatherBean cityWeatherBean = parserJson(json);
        //获取实时数据
        final CityWeatherBean.RealtimeBean realtimeBean = cityWeatherBean.getRealtimeBean();
        final CityWeatherBean.ForecastBean forecastBean = cityWeatherBean.getForecastBean();
        final CityWeatherBean.TendencyBean tendencyBean = cityWeatherBean.getTendencyBean();
        final CityWeatherBean.StationIDBean stationIDBean = cityWeatherBean.getStationIDBean();
        mWarningBean = cityWeatherBean.getWarningBean();
        mRemindBean = cityWeatherBean.getRemindBean();
        //天气图标
        final String forecastWeatherStatus = forecastBean.getForecastWeatherStatus();
        mForecastWeathercode = forecastBean.getForecastWeathercode();

        // The key for the main icon depends on the code length and the city. A one-character code
        // is padded with "0" for mWeatherStatusMap, for example "7" becomes "07", whatever the
        // city. Longer codes use mZWeatherStatusMap for "中山" or "中山市" and mWeatherStatusMap
        // elsewhere. A missing key unboxes null and throws, and the catch below turns that into
        // the error label.
        if(mForecastWeathercode != null){
            try {
                if(mForecastWeathercode.length()<2){
                    mWeatherState.setImageResource(mWeatherStatusMap.get(0+mForecastWeathercode));
                }else {
                    if(mCityName.equals("中山")||mCityName.equals("中山市")){
                        mWeatherState.setImageResource(mZWeatherStatusMap.get(mForecastWeathercode));
                    }else {
                        mWeatherState.setImageResource(mWeatherStatusMap.get(mForecastWeathercode));
                    }
                }
                //动画
                startAnimation(mForecastWeathercode);
                // mWeatherBgMap uses the unpadded code and holds the codes startAnimation handles.
                // Any other code fails here, after startAnimation has already run.
                mPtr.setBackgroundResource(mWeatherBgMap.get(mForecastWeathercode));

                // The error label is cleared, and the icon becomes clickable, only when the icon
                // lookup, the animation and the background lookup all succeeded.
                mLoadingErr.setVisibility(View.GONE);

                mWeatherState.setOnClickListener(this);
            }catch (Exception e){
                // Catches any exception from the lookups, including the NullPointerException of an
                // unmapped code, and shows the error label. The rest of the page is still filled
                // below.
                ToastUtils.showToast(mContext, "天气码错误");
                mLoadingErr.setVisibility(View.VISIBLE);
            }
        }




        //风向,风力
        String forecastWind = realtimeBean.getRealtimeWindDirection();
        String forecastWind_level = realtimeBean.getRealtimeWind();
        // Direction and level are joined without a separator. windText is reused in the spoken and
        // shared summary.
        String windText = forecastWind + forecastWind_level;
        mWeatherWind.setText(windText);

        //空气质量
        String airquality = realtimeBean.getRealtimeAirquality();
        // TextUtils.isEmpty is already true for null, so both an empty and a null value show the
        // fallback text.
        if(TextUtils.isEmpty(airquality) || airquality == null){
            mWeatherAqi.setText("空气质量：无");
        }else {
            mWeatherAqi.setText(airquality);
        }

        //温度
        String forecastHighTemp = forecastBean.getForecastHighTemp();
        String forecastLowTemp = forecastBean.getForecastLowTemp();
        String highTempText = "最高温度" + forecastHighTemp + "℃";
        String lowTempText = "最低温度" + forecastLowTemp + "℃";
        // For example, low "20" and high "28" give "20~28°c". The longer high and low labels above
        // are used only for speech and sharing.
        String tempe = forecastLowTemp +"~"+forecastHighTemp+"°c";
        mWeatherTempe.setText(tempe);

        // A single warning is shown as text with its icon on the left, and two or more are shown
        // as a row of icons only. The key is the warning type joined with its level. It must be a
        // key of mWranIconMap, or unboxing the lookup throws.
        if(mWarningBean.size()>0){
            mRlWran.setVisibility(View.VISIBLE);
            if(mWarningBean.size()>1){
                mWeatherwarn.setVisibility(View.GONE);
                mLlWranIconContatiner.setVisibility(View.VISIBLE);
                // Cleared first, so a refresh replaces the icons instead of appending them to
                // those from the last reply.
                mLlWranIconContatiner.removeAllViews();
                for (int i = 0; i < mWarningBean.size(); i++) {
                    CityWeatherBean.WarningBean warningBean = mWarningBean.get(i);
                    String mKey = warningBean.getWarningjbWarnType() + warningBean.getWarningjbWarnLevel();
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageResource(mWranIconMap.get(mKey));
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    // Margins are converted from 5 dp to pixels so the spacing scales with screen
                    // density.
                    layoutParams.leftMargin = DensityUtil.dip2px(mContext, 5);
                    layoutParams.rightMargin = DensityUtil.dip2px(mContext, 5);
                    mLlWranIconContatiner.addView(imageView, layoutParams);
                }
            }else {
                mWeatherwarn.setVisibility(View.VISIBLE);
                mLlWranIconContatiner.setVisibility(View.GONE);
                CityWeatherBean.WarningBean warningBean = mWarningBean.get(0);
                String mKey = warningBean.getWarningjbWarnType() + warningBean.getWarningjbWarnLevel();
                mWeatherwarn.setText(mKey);
                Drawable drawable = mContext.getResources().getDrawable(mWranIconMap.get(mKey));
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                // first set to its minimum size; without bounds the icon would not be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mWeatherwarn.setCompoundDrawables(drawable, null, null, null);
            }

            // Opens WebActivity with a fixed title and a fixed address. The listener from a
            // previous load is replaced by this one.
            mRlWran.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title", "分区预警");
                    intent.putExtra("url", "https://warn.example/#/aWeatherwarn");
                    mContext.startActivity(intent);
                }
            });
        }else {
            // Without warnings, both the text and its container are hidden but keep their space.
            mWeatherwarn.setVisibility(View.INVISIBLE);
            mRlWran.setVisibility(View.INVISIBLE);
        }



        // Built once per load and captured by the sound and share listeners below. Each load
        // installs new listeners, so both use the text of the latest reply.
        final String weatherStr = mCityName +"今日天气" + forecastBean.getForecastWeatherStatus() + "," + highTempText + lowTempText + "," +windText;
        mWeather_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSound changes only on taps. onCompleted in mSynListener does not touch it, so
                // after speech ends by itself the next tap calls stopSound, and the tap after that
                // speaks again.
                if(isSound){
                    //语音播放
                    startSound(weatherStr);
                    isSound = false;
                }else {
                    stopSound();
                    isSound = true;
                }
            }
        });

        mWeather_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed suffix is added only to the shared text, not to the spoken one.
                showShare(weatherStr + "  ——来自中山天气APP");
            }
        });


        //相对湿度
        mWeatherRh.setDesc(realtimeBean.getRealtimeRh() + "%");

        //能见度
        mWeatherVisibility.setDesc(realtimeBean.getRealtimeVis() + "m");

        //特别提醒
        if(mRemindBean.size()>0){
            // The badge shows the number of remind entries, and the description shows the first
            // entry's alert type. The badge is reset below when these reminders were already seen.
            mWeatherParticularly.setWarn(String.valueOf(mRemindBean.size()));
            mWeatherParticularly.setDesc( mRemindBean.get(0).getTrendAlertType());

            //通过时间判断是否需要更新
            mTrendPublishTime = mRemindBean.get(0).getTrendPublishTime();
            String remindTime = SharedPreferenceUtils.getString(mContext, "remind_time" + mCityName);
            // Reminders count as seen when the stored time equals the first entry's publish time.
            // If both are "X", the badge shows "0"; a different publish time brings the count
            // back.
            if(remindTime!= null && remindTime.equals(mTrendPublishTime)){
                mWeatherParticularly.setWarn(String.valueOf(0));
            }else {
                mWeatherParticularly.setWarn(String.valueOf(mRemindBean.size()));
            }

            mWeatherParticularly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the dialog clears the badge and stores the publish time, so later
                    // loads of the same reminders keep the badge at 0 until the publish time
                    // changes.
                    mWeatherParticularly.setWarn(String.valueOf(0));
                    //存储提醒时间
                    SharedPreferenceUtils.setString(mContext, "remind_time" + mCityName, mTrendPublishTime);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    View view = View.inflate(mContext, R.layout.weather_wran_dialog, null);
                    TextView title = view.findViewById(R.id.weather_wrandialog_title);
                    // The title colour follows bgColorFlag at the moment of the tap, which means
                    // the effect chosen by the latest load.
                    if(bgColorFlag == 1){
                        title.setBackgroundColor(mContext.getResources().getColor(R.color.title_bule));
                    }else {
                        title.setBackgroundColor(mContext.getResources().getColor(R.color.title_orage));
                    }

                    title.setText("特别提醒");

                    ListView lv = view.findViewById(R.id.weather_wran_dialog_lv);
                    // RemindLv reads the mRemindBean field when the list draws, so it shows the
                    // reminders of the most recent load.
                    lv.setAdapter(new RemindLv());
                    builder.setView(view);
                    builder.show();
                }
            });
        }else {
            mWeatherParticularly.setWarn( "0");
            mWeatherParticularly.setDesc("无");
        }


        //生活指数
        mIndexLiveBeans = forecastBean.getIndexLiveBeans();
        // The header bar is hidden when there are no entries. The grid's adapter is set in both
        // cases.
        if(mIndexLiveBeans != null && mIndexLiveBeans.size()>0){
            mLiveIndexBar.setVisibility(View.VISIBLE);

        }else {
            mLiveIndexBar.setVisibility(View.GONE);
        }
        WeathrerPagerIndexLiveAdapter adapter = new WeathrerPagerIndexLiveAdapter(mIndexLiveBeans, mContext);
        mGridView.setAdapter(adapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mIndexLiveBeans, the same list the grid's adapter was built
                // from in this load.
                String type = mIndexLiveBeans.get(position).getIndexType();
                String content = mIndexLiveBeans.get(position).getIndexContent();
                // The index type must be a key of MapUtil's icon map, or unboxing its null value
                // throws.
                int indexIcon = MapUtil.getIndexLiveIconMap().get(type);

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialog = View.inflate(mContext, R.layout.weather_indexlive_dialog, null);
                TextView title = dialog.findViewById(R.id.live_index_title);
                TextView desc = dialog.findViewById(R.id.live_index_desc);
                ImageView icon = dialog.findViewById(R.id.live_index_icon);
                title.setText(type);
                desc.setText(content);
                icon.setImageResource(indexIcon);
                builder.setView(dialog);
                builder.show();
            }
        });


        //动态生成五日预报
        final List<CityWeatherBean.TendencyBean.TendenItemBean> tendenItemBeans = tendencyBean.getTendenItemBeans();
        //清空子view
        mFiveforecastContainer.removeAllViews();
        // Skips the first and last trend entries. With seven entries, i runs from 1 to 5 and five
        // views are added.
        for(int i=1; i<tendenItemBeans.size()-1; i++){
            final CityWeatherBean.TendencyBean.TendenItemBean tendenItemBean = tendenItemBeans.get(i);
            final String trendDate = tendenItemBean.getTrendDate();
            final String trendWeek = tendenItemBean.getTrendWeek();
            String trendWeatherStatus = tendenItemBean.getTrendWeatherStatus();

            final WeatherFiveForecastView forecastView = new WeatherFiveForecastView(mContext);
            // A width of 0 with weight 1 splits the container's width evenly among the added
            // views.
            LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.weight = 1;
            marginLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            forecastView.setGravity(Gravity.CENTER);
            forecastView.setDate(trendDate);
            forecastView.setWeek(trendWeek);

            if(mCityName.equals("中山") || mCityName.equals("中山市")){
                // For "中山" or "中山市" the status text is left out, and a tap opens a paged dialog of
                // the daily icons instead.
                forecastView.setState(null);
                // Page p of the dialog pager stands for tendenItemBeans.get(p + 1). The view for i
                // = 3 therefore opens page 2, and onPageSelected adds the 1 back to title the
                // page.
                final int finalI = i -1;
                forecastView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        View dialog = View.inflate(mContext, R.layout.weather_icon_dialog, null);
                        ViewPager viewpager = dialog.findViewById(R.id.weather_icon_dialog_viewpager);
                        final TextView title = dialog.findViewById(R.id.weather_icon_dialog_title);
                        if(bgColorFlag == 1){
                            title.setBackgroundColor(mContext.getResources().getColor(R.color.title_bule));
                        }else {
                            title.setBackgroundColor(mContext.getResources().getColor(R.color.title_orage));
                        }

                        // The title first shows the tapped day, and onPageSelected updates it
                        // while swiping.
                        title.setText(trendDate + " " +trendWeek);

                        FiveDialogPagerAdapter fiveDialogPagerAdapter = new FiveDialogPagerAdapter(mContext ,tendenItemBeans, mWeatherStatusIconMap);
                        viewpager.setAdapter(fiveDialogPagerAdapter);
                        viewpager.setCurrentItem(finalI);
                        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                CityWeatherBean.TendencyBean.TendenItemBean tendenItemBean1 = tendenItemBeans.get(position +1);
                                title.setText(tendenItemBean1.getTrendDate() + " "+tendenItemBean1.getTrendWeek());
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        builder.setView(dialog);
                        AlertDialog alertDialog = builder.create();
                        Window window = alertDialog.getWindow();
                        WindowManager wm = ((MainActivity) mContext).getWindowManager();
                        DisplayMetrics display = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(display);
                        // Half the display height in pixels, so 1920 gives 960. The same height
                        // goes into the window attributes before show and through setLayout after
                        // show, with the width wrapping the content.
                        window.getAttributes().height = display.heightPixels /2;
                        alertDialog.show();
                        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,  display.heightPixels /2);
                    }
                });
            }else {
                forecastView.setState(trendWeatherStatus);
            }
            try {
                // An unmapped code, or any exception from setIcon, falls back to the icon for code
                // "1". mWeatherStatusIconMap holds only codes 0 to 31 and 53.
                forecastView.setIcon(mWeatherStatusIconMap.get(tendenItemBean.getTrendWeathercode()));
            }catch (Exception e){
                forecastView.setIcon(mWeatherStatusIconMap.get("1"));
            }
            mFiveforecastContainer.addView(forecastView, marginLayoutParams);
        }

        //二组数据的，构建折线图
        ArrayList<TwoCurverDataBean> hightCurve = new ArrayList<TwoCurverDataBean>();
        ArrayList<TwoCurverDataBean> lowCurve = new ArrayList<TwoCurverDataBean>();


        // Unlike the forecast row, the chart uses all trend entries, including the first and the
        // last. Float.valueOf throws NumberFormatException for a temperature that is not a number.
        for(int i=0;i<tendenItemBeans.size();i++) {
            CityWeatherBean.TendencyBean.TendenItemBean tendenItemBean = tendenItemBeans.get(i);
            String trendDate = tendenItemBean.getTrendDate();
            String trendHighTemp = tendenItemBean.getTrendHighTemp();
            String trendLowTemp = tendenItemBean.getTrendLowTemp();
            TwoCurverDataBean highTwoCurverDataBean = new TwoCurverDataBean(trendDate, Float.valueOf(trendHighTemp));
            TwoCurverDataBean lowTwoCurverDataBean = new TwoCurverDataBean(trendDate, Float.valueOf(trendLowTemp));
            hightCurve.add(highTwoCurverDataBean);
            lowCurve.add(lowTwoCurverDataBean);
        }

        // The two lists are aligned by index: position i of both comes from the same trend entry
        // and the same date.
        mTwoCurveChart.setData(hightCurve,lowCurve);

        //再存储一份简洁的数据
        String briefKey = mCityName + BRIEF_DATA;
        // The summary stored under the city's brief key is the code, a comma, the low, a dash and
        // the high. For example, code "1", low "20" and high "28" give "1,20-28".
        String mWeatherStatusCode = mForecastWeathercode + ",";
        String forecastTempe = forecastLowTemp +"-"+forecastHighTemp+"";

        SharedPreferenceUtils.setString(mContext, briefKey, mWeatherStatusCode + forecastTempe);


        //监测站id
        String obtidsk = stationIDBean.getObtidsk();
        String obtidyb = stationIDBean.getObtidyb();
        // Saved so that the next requestData for this city sends these ids in its query.
        SharedPreferenceUtils.setString(mContext, mCityName + OBTIDSK, obtidsk);
        SharedPreferenceUtils.setString(mContext, mCityName + OBTIDYB, obtidyb);

        // Adds the forecast station id to the push tags. A repeated id leaves the set unchanged.
        mTags.add(obtidyb);


    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Only views registered with this listener in
        // initData and loadData reach this switch.
        switch (v.getId()){
            case R.id.iv_base_title_login:
                Intent intent;
                // Any stored access token opens the settings screen. Without one, the login screen
                // opens.
                String accessToken = SharedPreferenceUtils.getString(mContext, "accessToken", null);
                if(accessToken == null){
                    intent = new Intent(mContext, LoginActivity.class);
                }else {
                    intent = new Intent(mContext, MySettingActivity.class);
                }
                mContext.startActivity(intent);

                break;
            // Opens or closes MainActivity's sliding menu.
            case R.id.iv_base_title_setting:
                ((MainActivity) mContext).getSlidingMenu().toggle();
                break;

            case R.id.iv_weather_pager_left:
                // On the first page, the left arrow does not move this pager. It sets item 0 of
                // the content fragment's pager instead. On other pages it moves to the previous
                // city.
                if(mPosition == 0){
                    ((MainActivity) mContext).getContentFragment().getViewPager().setCurrentItem(0);

                }else {
                    mWeatherViewPager.setCurrentItem(mPosition-1);
                }
                break;
            case R.id.iv_weather_pager_regit:
                // There is no bound check here. initData hides this arrow on the last page.
                mWeatherViewPager.setCurrentItem(mPosition+1);
                break;
            case R.id.iv_weather_pager_weatherstate:

                // The code is null only before a reply was loaded, and returning skips the dialog.
                if(mForecastWeathercode == null){
                    return;
                }
                // The code must parse as an integer or Integer.valueOf throws here. The remap
                // below turns the weather code into a page index for WeatherIconPagerAdapter. For
                // 中山, whose codes skip 29, every code from 30 up moves down one, so 30 becomes 29.
                // Elsewhere 49 becomes 34, 53–58 become 35–40 (for example 55 - 18 = 37), and 99
                // becomes 41.
                mWCode = Integer.valueOf(mForecastWeathercode);
                if(mCityName.equals("中山") || mCityName.equals("中山市")){
                    if(mWCode > 28){
                        mWCode -=1;
                    }
                }else {
                    if(mWCode == 49){
                        mWCode =34;
                    }else if(mWCode >= 53 && mWCode < 59){
                        mWCode -= 18;
                    }else if(mWCode == 99){
                        mWCode = 41;
                    }
                }


                // The title colour follows bgColorFlag, as in the other dialogs.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                View dialog = View.inflate(mContext, R.layout.weather_icon_dialog, null);
                ViewPager viewpager = dialog.findViewById(R.id.weather_icon_dialog_viewpager);
                View title = dialog.findViewById(R.id.weather_icon_dialog_title);
                if(bgColorFlag == 1){
                    title.setBackgroundColor(mContext.getResources().getColor(R.color.title_bule));
                }else {
                    title.setBackgroundColor(mContext.getResources().getColor(R.color.title_orage));
                }
                WeatherIconPagerAdapter weatherIconPagerAdapter = new WeatherIconPagerAdapter(mContext, mCityName);
                viewpager.setAdapter(weatherIconPagerAdapter);
                // Opens the icon pager at the remapped index, so the dialog starts on the page for
                // the current weather.
                viewpager.setCurrentItem(mWCode);
                builder.setView(dialog);
                AlertDialog alertDialog = builder.create();
                Window window = alertDialog.getWindow();
                WindowManager wm = ((MainActivity)mContext).getWindowManager();
                DisplayMetrics display = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(display);
              alertDialog.show();


                // The dialog height is 70% of the display height, so 1920 pixels give 1344. It is
                // applied after show.
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(display.heightPixels * 0.7));

                break;
            case R.id.tv_weather_pager_duanshi:
                requstDuanshiData();
                break;

            case R.id.tv_weather_pager_qushi:
                requstQushiData();
                break;

        }
    }

    private void requstQushiData() {
        // Shows a progress dialog while the request runs. Both callbacks dismiss it.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("正在加载，请稍后……");
        pd.show();
        String myIp = mContext.getResources().getString(R.string.myip);
        String qushi = mContext.getResources().getString(R.string.pager_qushi);
        String url = myIp.concat(qushi);

        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(mContext, "网络或服务器异常");
                pd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                //解析json数据
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.getString("code");
                    // Only code "1" is treated as success. Any other code shows the same toast as
                    // a network error.
                    if(resultCode.equals("1")){
                        JSONObject data = jsonObject.getJSONObject("data");

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        View dialog = View.inflate(mContext, R.layout.weather_qushi_dialog, null);
                        View title = dialog.findViewById(R.id.weather_wrandialog_title);
                        TextView daytips = dialog.findViewById(R.id.qushi_daytips);
                        TextView weektips = dialog.findViewById(R.id.qushi_weektips);
                        TextView weekTitle = dialog.findViewById(R.id.qushi_weektips_title);
                        TextView dayTitle = dialog.findViewById(R.id.qushi_daytips_title);
                        // When bgColorFlag is 1, the title background, both headings and their
                        // left icons use the blue colour and the "_b" drawables; otherwise they
                        // use the orange set.
                        if(bgColorFlag == 1){
                            title.setBackgroundColor(mContext.getResources().getColor(R.color.title_bule));
                            weekTitle.setTextColor(mContext.getResources().getColor(R.color.title_bule));
                            dayTitle.setTextColor(mContext.getResources().getColor(R.color.title_bule));
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.weather_pager_tody_qushi_b);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            dayTitle.setCompoundDrawables(drawable, null, null, null);

                            Drawable weekDra = mContext.getResources().getDrawable(R.drawable.weather_pager_week_qushi_b);
                            weekDra.setBounds(0, 0, weekDra.getMinimumWidth(), weekDra.getMinimumHeight());
                            weekTitle.setCompoundDrawables(weekDra, null, null, null);
                        }else {
                            title.setBackgroundColor(mContext.getResources().getColor(R.color.title_orage));
                            weekTitle.setTextColor(mContext.getResources().getColor(R.color.title_orage));
                            dayTitle.setTextColor(mContext.getResources().getColor(R.color.title_orage));

                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.weather_pager_tody_qushi);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            dayTitle.setCompoundDrawables(drawable, null, null, null);

                            Drawable weekDra = mContext.getResources().getDrawable(R.drawable.weather_pager_week_qushi);
                            weekDra.setBounds(0, 0, weekDra.getMinimumWidth(), weekDra.getMinimumHeight());
                            weekTitle.setCompoundDrawables(weekDra, null, null, null);
                        }

                        // data must hold "dayTip" and "weekTip". A missing key throws
                        // JSONException and ends in the parse-error toast.
                        daytips.setText(data.getString("dayTip"));
                        weektips.setText(data.getString("weekTip"));

                        builder.setView(dialog);
                        builder.create().show();
                    }else {
                        ToastUtils.showToast(mContext, "网络或服务器异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "解析数据出错");
                }
                // Called after the try block, so the progress dialog closes whether the reply was
                // shown, rejected or failed to parse.
                pd.dismiss();
            }
        });
    }

    private void requstDuanshiData() {
        // Follows the same request-and-dialog flow as requstQushiData, but the reply's data is an
        // array rather than an object.
        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("正在加载，请稍后……");
        pd.show();
        String myIp = mContext.getResources().getString(R.string.myip);
        String duanshi = mContext.getResources().getString(R.string.pager_duanshi);
        String url = myIp.concat(duanshi);

        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(mContext, "网络或服务器异常");
                pd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                //解析json数据
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.getString("code");
                    if(resultCode.equals("1")){
                        JSONArray data = jsonObject.getJSONArray("data");

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        View dialog = View.inflate(mContext, R.layout.weather_duanshi_dialog, null);
                        View title = dialog.findViewById(R.id.duanshi_weather_title);
                        if(bgColorFlag == 1){
                            title.setBackgroundColor(mContext.getResources().getColor(R.color.title_bule));
                        }else {
                            title.setBackgroundColor(mContext.getResources().getColor(R.color.title_orage));
                        }
                        TextView info = dialog.findViewById(R.id.duanshi_weather_info);
                        TextView pushTime = dialog.findViewById(R.id.duanshi_weather_pushtime);
                        TextView shixiao = dialog.findViewById(R.id.duanshi_weather_shixiao);

                        // The array is read by position. Index 0 is an object whose "info" is the
                        // main text, index 2 is the publish time and index 3 is the validity text,
                        // both read as strings.
                        JSONObject object = (JSONObject) data.get(0);
                        String pulltime = (String)data.get(2);
                        String duanshiShixia = (String)data.get(3);
                        info.setText(object.getString("info"));
                        pushTime.setText(pulltime +" 发布");
                        shixiao.setText("时效：" +duanshiShixia);

                        builder.setView(dialog);
                        builder.create().show();
                    }else {
                        ToastUtils.showToast(mContext, "网络或服务器异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "解析数据出错");
                }
                // Called after the try block, as in requstQushiData.
                pd.dismiss();
            }
        });
    }



    /**
     * Creates the synthesizer with a null init listener and sets the voice, speed, volume and
     * cloud engine. These apply to later startSpeaking calls.
     */
    private void initSynthesizer(String text) {
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(mContext, null);
        // 设置在线合成发音人
        mTts.setParameter("voice_name", "xiaoyan");
        //设置合成语速
        mTts.setParameter("speed", "50");
        //设置合成音量
        mTts.setParameter("volume", "80");
        // 设置引擎类型
        mTts.setParameter("engine_type", "cloud");

    }
    void startSound(String text){
        // Creates the synthesizer on first use. mSynListener receives completion and reports
        // errors.
        if(mTts == null){
            initSynthesizer(text);
        }

        mTts.startSpeaking(text, mSynListener);
    }
    /**
     * Only reached after startSound has run, because isSound starts true. mTts is therefore set
     * by then.
     */
    void stopSound(){
        mTts.stopSpeaking();
    }

    private void showShare(String state) {
        // Initialises ShareSDK on each share call before the share dialog is built.
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(mCityName+"天气情况");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://app.example/download.jsp");
        // text是分享文本
        oks.setText(state);
        // The share link, the title link and the site link all use the same download address.
        oks.setUrl("http://app.example/download.jsp");
        // comment是对这条分享的评论
        oks.setComment(state);
        // site是分享此内容的网站名称
        oks.setSite(mContext.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://app.example/download.jsp");

        // 启动分享GUI
        oks.show(mContext);
    }

    private String getSite(){
        // Builds the site text from the stored city name, with "中山" as the default. Only the city
        // value is appended.
        String city = SharedPreferenceUtils.getString(mContext, "cityName", "中山");
        String disstrict = SharedPreferenceUtils.getString(mContext, "districtName");
        String des = SharedPreferenceUtils.getString(mContext, "describe");
        String site = "";
        if (city != null) {
            site += city;
        }

        System.out.println("site = " + site);
        return site;
    }

    private void startAnimation(String forecastWeathercode) {
        // Picks the background effect for a code, such as sun, clouds, rain or snow, and stops or
        // hides the others. A switch on a String compares with equals, so "07" would not match
        // "7"; loadData passes the unpadded code. Codes not listed only reset bgColorFlag and
        // leave the current effect unchanged.
        switch (forecastWeathercode){
            case "0":
                startSunAnima();
                stopCloudyAnima();
                mSnowView.setVisibility(View.GONE);
                mRainView.setVisibility(View.GONE);
                bgColorFlag = 0;
                break;
            // Cloud group. The clouds run, the sun stops, rain and snow are hidden, and dialogs
            // use orange titles.
            case "1":
            case "2":
            case "18":
            case "20":
            case "29":
            case "30":
            case "31":
            case "53":
            case "49":
            case "54":
            case "55":
            case "56":
            case "57":
            case "58":
                startCloudyAnima();
                stopSunAnima();
                mSnowView.setVisibility(View.GONE);
                mRainView.setVisibility(View.GONE);
                bgColorFlag = 0;
                break;
            // Rain group. Sun and clouds stop, the rain view shows, and dialogs use blue titles.
            case "3":
            case "4":
            case "5":
            case "7":
            case "8":
            case "9":
            case "10":
            case "11":
            case "12":
            case "19":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
                stopSunAnima();
                stopCloudyAnima();
                mSnowView.setVisibility(View.GONE);
                mRainView.setVisibility(View.VISIBLE);
                bgColorFlag = 1;
                break;
            // Snow group. Sun and clouds stop, the snow view shows, and dialogs use blue titles.
            case "6":
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "26":
            case "27":
            case "28":
                stopSunAnima();
                stopCloudyAnima();
                mSnowView.setVisibility(View.VISIBLE);
                mRainView.setVisibility(View.GONE);
                bgColorFlag = 1;
                break;
            // Code 32 gives the rain effect for "中山" or "中山市" and the cloud effect elsewhere.
            case "32":
                if(mCityName.equals("中山") || mCityName.equals("中山市")){
                    stopSunAnima();
                    stopCloudyAnima();
                    mSnowView.setVisibility(View.GONE);
                    mRainView.setVisibility(View.VISIBLE);
                    bgColorFlag = 1;
                }else {
                    startCloudyAnima();
                    stopSunAnima();
                    mSnowView.setVisibility(View.GONE);
                    mRainView.setVisibility(View.GONE);
                    bgColorFlag = 0;
                }
                break;

            // Code 33 gives the cloud effect for "中山" or "中山市" and the snow effect elsewhere.
            case "33":
                if(mCityName.equals("中山") || mCityName.equals("中山市")){
                    startCloudyAnima();
                    stopSunAnima();
                    mSnowView.setVisibility(View.GONE);
                    mRainView.setVisibility(View.GONE);
                    bgColorFlag = 0;
                }else {
                    stopSunAnima();
                    stopCloudyAnima();
                    mSnowView.setVisibility(View.VISIBLE);
                    mRainView.setVisibility(View.GONE);
                    bgColorFlag = 1;
                }
                break;

            // No views change here. Whatever effect the previous load started keeps running.
            default:
                bgColorFlag = 0;
                break;
        }
    }

    private void startCloudyAnima() {
        // The set is built on first use and reused by later calls.
        if(mCloudyAnimSet == null){
            createCloudyAnima();
        }
        mCloudyDown.setVisibility(View.VISIBLE);
        mCloudyIn.setVisibility(View.VISIBLE);
        mCloudyUp.setVisibility(View.VISIBLE);
        mCloudyAnimSet.start();
    }

    private void stopCloudyAnima() {
        if(mCloudyAnimSet != null) {
            // end() stops the infinitely repeating set and moves its animators to their end values
            // before the clouds are hidden.
            mCloudyAnimSet.end();
        }
        mCloudyDown.setVisibility(View.GONE);
        mCloudyIn.setVisibility(View.GONE);
        mCloudyUp.setVisibility(View.GONE);
    }

    private void startSunAnima() {
        if(mSunAnimSet == null){
            createSunAnima();
        }
        mSunLight.setVisibility(View.VISIBLE);
        mSunfacula.setVisibility(View.VISIBLE);
        mSunAnimSet.start();
    }

    private void stopSunAnima() {
        if(mSunAnimSet != null) {
            mSunAnimSet.end();
        }
        mSunLight.setVisibility(View.GONE);
        mSunfacula.setVisibility(View.GONE);
    }


    private void createCloudyAnima() {


        // Each cloud crosses from beyond the left edge to beyond the right edge. On a 1080-pixel
        // screen, the lower cloud moves from -756 to 1188, the middle one first goes further left
        // to -1512 and then to 1080, and the upper one goes from -1080 to 1080.
        ObjectAnimator objectAnimator_down = ObjectAnimator.ofFloat(mCloudyDown, "translationX", -mScreenWidth*0.7f, mScreenWidth*1.1f);
        ObjectAnimator objectAnimator_in = ObjectAnimator.ofFloat(mCloudyIn, "translationX", -mScreenWidth, -mScreenWidth*1.4f, mScreenWidth);
        ObjectAnimator objectAnimator_up = ObjectAnimator.ofFloat(mCloudyUp, "translationX", -mScreenWidth, mScreenWidth);

        mCloudyAnimSet = new AnimatorSet();
        mCloudyAnimSet.playTogether(objectAnimator_down, objectAnimator_in, objectAnimator_up);

        // Durations of 60, 70 and 65 seconds with infinite repeat keep the three layers drifting
        // out of step. Only the lower cloud gets a linear interpolator; the other two keep
        // ObjectAnimator's default.
        objectAnimator_down.setDuration(60 * 1000);
        objectAnimator_in.setDuration(70 * 1000);
        objectAnimator_up.setDuration(65 * 1000);

        objectAnimator_down.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator_in.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator_up.setRepeatCount(ValueAnimator.INFINITE);

        objectAnimator_down.setInterpolator(new LinearInterpolator());
    }

    private void createSunAnima() {
        // Start and end values are equal, so these two animators only place the sun 0.45 of the
        // screen width right and 0.45 of the screen height up from its layout position. On
        // 1080×1920 that is x 486 and y -864. They do not repeat, while the rotation does.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mSunLight, "translationY", -mScreenHeight * 0.45f, -mScreenHeight * 0.45f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mSunLight, "translationX", mScreenWidth*0.45f, mScreenWidth*0.45f);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(mSunLight, "rotation", 0, 360);

        // The glare swings from 30 to -30 degrees and repeats. It turns around the pivot set next,
        // the point of the view at x equal to the screen width and y 0.
        ObjectAnimator objectAnimator_sunfacula = ObjectAnimator.ofFloat(mSunfacula, "rotation", 30, -30);

        mSunfacula.setPivotX(mScreenWidth);
        mSunfacula.setPivotY(0);

        mSunAnimSet = new AnimatorSet();
        mSunAnimSet.playTogether(translationY, translationX, rotation, objectAnimator_sunfacula);
        // The set's duration applies to all four animators, so one full sun turn and one glare
        // swing each take 60 seconds.
        mSunAnimSet.setDuration(60*1000);

        rotation.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator_sunfacula.setRepeatCount(ValueAnimator.INFINITE);

    }

    private CityWeatherBean parserJson(String json) throws JSONException {
        // Converts a reply into a CityWeatherBean. Fields are read with getters that throw
        // JSONException when a key is absent, so a reply missing any of them fails as a whole.
        CityWeatherBean cityWeatherBean = new CityWeatherBean();

        JSONObject jsonObject = new JSONObject(json);
        String code = jsonObject.getString("code");
        String message = jsonObject.getString("message");
        JSONArray data = jsonObject.getJSONArray("data");
        // "data" is read by fixed position: 0 is realtime, 1 is forecast, 2 is tendency, 3 is the
        // remind array, 4 is the warning array and 5 holds the station ids. The top-level code is
        // stored but not checked.
        JSONObject realtime = data.getJSONObject(0);
        JSONObject forecast = data.getJSONObject(1);
        JSONObject tendency = data.getJSONObject(2);
        JSONArray remind = data.getJSONArray(3);
        JSONArray warning = data.getJSONArray(4);
        JSONObject stationId = data.getJSONObject(5);

        cityWeatherBean.setCode(code);
        cityWeatherBean.setMessage(message);

        //实时
        String realtime_publishTime = realtime.getString("publishTime");
        String realtime_airquality = realtime.getString("airquality");
        String realtime_rh = realtime.getString("rh");
        String realtime_temp = realtime.getString("temp");
        String realtime_vis = realtime.getString("vis");
        String realtime_wind = realtime.getString("wind");
        String realtime_windDirection = realtime.getString("windDirection");

        CityWeatherBean.RealtimeBean realtimeBean = new CityWeatherBean.RealtimeBean();
        realtimeBean.setRealtimePublishTime(realtime_publishTime);
        realtimeBean.setRealtimeAirquality(realtime_airquality);
        realtimeBean.setRealtimeRh(realtime_rh);
        realtimeBean.setRealtimeTemp(realtime_temp);
        realtimeBean.setRealtimeVis(realtime_vis);
        realtimeBean.setRealtimeWind(realtime_wind);
        realtimeBean.setRealtimeWindDirection(realtime_windDirection);

        cityWeatherBean.setRealtimeBean(realtimeBean);

        //预测
        String forecast_highTemp = forecast.getString("highTemp");
        String forecast_lowTemp = forecast.getString("lowTemp");
        String forecast_publishTime = forecast.getString("publishTime");
        String forecast_validTime = forecast.getString("validTime");
        String forecast_weatherStatus = forecast.getString("weatherStatus");
        String forecast_Weathercode = forecast.getString("weathercode");
        String forecast_Wind = forecast.getString("wind");
        String forecast_windDirection = forecast.getString("windDirection");
        JSONArray indexLive = forecast.getJSONArray("indexLive");
        List<CityWeatherBean.ForecastBean.IndexLiveBean> indexLiveBeans = new ArrayList<>();
        // Index entries keep reply order, and that order is the grid order in loadData.
        for(int i=0; i<indexLive.length(); i++){
            JSONObject jsonObject2 = indexLive.getJSONObject(i);
            String indexContent = jsonObject2.getString("indexContent");
            String indexLevel = jsonObject2.getString("indexLevel");
            String indexType = jsonObject2.getString("indexType");

            CityWeatherBean.ForecastBean.IndexLiveBean indexLiveBean = new CityWeatherBean.ForecastBean.IndexLiveBean();
            indexLiveBean.setIndexContent(indexContent);
            indexLiveBean.setIndexLevel(indexLevel);
            indexLiveBean.setIndexType(indexType);

            indexLiveBeans.add(indexLiveBean);
        }

        CityWeatherBean.ForecastBean forecastBean = new CityWeatherBean.ForecastBean();
        forecastBean.setForecastHighTemp(forecast_highTemp);
        forecastBean.setForecastLowTemp(forecast_lowTemp);
        forecastBean.setForecastPublishTime(forecast_publishTime);
        forecastBean.setForecastValidTime(forecast_validTime);
        forecastBean.setForecastWeatherStatus(forecast_weatherStatus);
        forecastBean.setForecastWeathercode(forecast_Weathercode);
        forecastBean.setForecastWind(forecast_Wind);
        forecastBean.setForecastDirection(forecast_windDirection);
        forecastBean.setIndexLiveBeans(indexLiveBeans);

        cityWeatherBean.setForecastBean(forecastBean);

        //多日预测
        String tendency_publishTime = tendency.getString("publishTime");
        JSONArray trend = tendency.getJSONArray("trend");
        List<CityWeatherBean.TendencyBean.TendenItemBean> tendenItemBeans = new ArrayList<>();
        // Trend entries keep reply order. loadData relies on that order for the chart and for
        // leaving the first and last entries out of the row.
        for(int i=0; i<trend.length(); i++){
            JSONObject jsonObject2 = trend.getJSONObject(i);
            String date = jsonObject2.getString("date");
            String highTemp = jsonObject2.getString("highTemp");
            String lowTemp = jsonObject2.getString("lowTemp");
            String weatherStatus = jsonObject2.getString("weatherStatus");
            String weatherCode = jsonObject2.getString("weathercode");
            String week = jsonObject2.getString("week");
            String weatherTip = jsonObject2.getString("weatherTip");

            CityWeatherBean.TendencyBean.TendenItemBean tendenItemBean = new CityWeatherBean.TendencyBean.TendenItemBean();
            tendenItemBean.setTrendDate(date);
            tendenItemBean.setTrendHighTemp(highTemp);
            // The trend's lowTemp is stored through setTrendLowTemp and read back with
            // getTrendLowTemp in loadData.
            tendenItemBean.setTrendLowTemp(lowTemp);
            tendenItemBean.setTrendWeatherStatus(weatherStatus);
            tendenItemBean.setTrendWeathercode(weatherCode);
            tendenItemBean.setTrendWeek(week);
            tendenItemBean.setTrendWeatherTip(weatherTip);

            tendenItemBeans.add(tendenItemBean);

        }

        CityWeatherBean.TendencyBean tendencyBean = new CityWeatherBean.TendencyBean();
        tendencyBean.setTendencyPublishTime(tendency_publishTime);
        tendencyBean.setTendenItemBeans(tendenItemBeans);

        cityWeatherBean.setTendencyBean(tendencyBean);

        //特别提醒
        List<CityWeatherBean.RemindBean> remindBeans = new ArrayList<>();
        // Remind entries keep reply order. Entry 0 drives the badge text and the seen check in
        // loadData.
        for(int i=0; i<remind.length(); i++){
            JSONObject jsonObject2 = remind.getJSONObject(i);
            String alertContent = jsonObject2.getString("alertContent");
            String alertType = jsonObject2.getString("alertType");
            String publishTime =jsonObject2.getString("publishTime");

            CityWeatherBean.RemindBean remindBean = new CityWeatherBean.RemindBean();
            remindBean.setTrendAlertContent(alertContent);
            remindBean.setTrendAlertType(alertType);
            remindBean.setTrendPublishTime(publishTime);
            remindBeans.add(remindBean);
        }

        cityWeatherBean.setRemindBean(remindBeans);

        //预警
        List<CityWeatherBean.WarningBean> warningBeans = new ArrayList<>();
        // The warning type and level read here later form the icon key in loadData.
        for(int i=0; i<warning.length(); i++){
            JSONObject jsonObject2 = warning.getJSONObject(i);
            CityWeatherBean.WarningBean warningBean = new CityWeatherBean.WarningBean();
            String publishTime = jsonObject2.getString("publishTime");
            String warnGuide = jsonObject2.getString("warnGuide");
            String warnLevel = jsonObject2.getString("warnLevel");
            String warnMeaning = jsonObject2.getString("warnMeaning");
            String warnType = jsonObject2.getString("warnType");
            warningBean.setWarningjbPublishTime(publishTime);
            warningBean.setWarningjBwarnGuide(warnGuide);
            warningBean.setWarningjbWarnLevel(warnLevel);
            warningBean.setWarningjbWarnMeaning(warnMeaning);
            warningBean.setWarningjbWarnType(warnType);

            warningBeans.add(warningBean);
        }
        cityWeatherBean.setWarningBean(warningBeans);

        //监测站id
        String obtidsk = stationId.getString("obtidsk");
        String obtidyb = stationId.getString("obtidyb");

        System.out.println("obtidyb = " + obtidyb);
        System.out.println("obtidsk = " + obtidsk);

        // These ids are stored by loadData and sent back by requestData on the next request.
        CityWeatherBean.StationIDBean stationIDBean = new CityWeatherBean.StationIDBean();
        stationIDBean.setObtidsk(obtidsk);
        stationIDBean.setObtidyb(obtidyb);
        cityWeatherBean.setStationIDBean(stationIDBean);


        return cityWeatherBean;

    }

    /**
     * Only onCompleted acts: a non-null error shows a toast with its description. The other
     * callbacks are empty.
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            if(speechError != null){
                ToastUtils.showToast(mContext, "播放语音失败" + speechError.getErrorDescription());
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    private void initMap() {
        // The two status maps come from MapUtil. loadData chooses between them by city for codes
        // of two or more characters.
        mWeatherStatusMap = MapUtil.getWeatherStatusMap();
        mZWeatherStatusMap = MapUtil.getZWeatherStatusMap();

        mWeatherBgMap = new HashMap<>();
        // Background per unpadded code, grouped like startAnimation: "0" is sun, "1" is cloudy,
        // the rain codes share one drawable, the snow codes another, and the overcast codes a
        // third. A code missing here makes loadData's background lookup throw and show the error
        // label.
        mWeatherBgMap.put("0", R.drawable.animation_bg_sun);
        mWeatherBgMap.put("1", R.drawable.animation_bg_cloudy);
        mWeatherBgMap.put("2", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("3", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("4", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("5", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("6", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("7", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("8", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("9", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("10", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("11", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("12", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("19", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("21", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("22", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("23", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("24", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("25", R.drawable.duanlin_bg_yu);
        mWeatherBgMap.put("13", R.drawable.duanlin_bg_sonw);
        mWeatherBgMap.put("14", R.drawable.duanlin_bg_sonw);
        mWeatherBgMap.put("15", R.drawable.duanlin_bg_sonw);
        mWeatherBgMap.put("16", R.drawable.duanlin_bg_sonw);
        mWeatherBgMap.put("17", R.drawable.duanlin_bg_sonw);
        mWeatherBgMap.put("26", R.drawable.duanlin_bg_sonw);
        mWeatherBgMap.put("27", R.drawable.duanlin_bg_sonw);
        mWeatherBgMap.put("28", R.drawable.duanlin_bg_sonw);
        mWeatherBgMap.put("29", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("30", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("31", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("53", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("20", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("18", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("49", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("54", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("55", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("56", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("57", R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("58", R.drawable.duanlin_bg_yin);
        // 32 and 33 follow startAnimation: rain and clouds for 中山, clouds and snow elsewhere.
        boolean zhongshan = mCityName.equals("中山") || mCityName.equals("中山市");
        mWeatherBgMap.put("32", zhongshan ? R.drawable.duanlin_bg_yu : R.drawable.duanlin_bg_yin);
        mWeatherBgMap.put("33", zhongshan ? R.drawable.duanlin_bg_yin : R.drawable.duanlin_bg_sonw);


        mWeatherStatusIconMap = new HashMap<>();
        // Icons for the forecast row, keyed by the trend's unpadded code. Codes outside 0 to 31
        // and 53 fall back to "1" in loadData. The map is also passed to FiveDialogPagerAdapter.
        mWeatherStatusIconMap.put("0", R.drawable.w0);
        mWeatherStatusIconMap.put("1", R.drawable.w1);
        mWeatherStatusIconMap.put("2", R.drawable.w2);
        mWeatherStatusIconMap.put("3", R.drawable.w3);
        mWeatherStatusIconMap.put("4", R.drawable.w4);
        mWeatherStatusIconMap.put("5", R.drawable.w5);
        mWeatherStatusIconMap.put("6", R.drawable.w6);
        mWeatherStatusIconMap.put("7", R.drawable.w7);
        mWeatherStatusIconMap.put("8", R.drawable.w8);
        mWeatherStatusIconMap.put("9", R.drawable.w9);
        mWeatherStatusIconMap.put("10", R.drawable.w10);
        mWeatherStatusIconMap.put("11", R.drawable.w11);
        mWeatherStatusIconMap.put("12", R.drawable.w12);
        mWeatherStatusIconMap.put("13", R.drawable.w13);
        mWeatherStatusIconMap.put("14", R.drawable.w14);
        mWeatherStatusIconMap.put("15", R.drawable.w15);
        mWeatherStatusIconMap.put("16", R.drawable.w16);
        mWeatherStatusIconMap.put("17", R.drawable.w17);
        mWeatherStatusIconMap.put("18", R.drawable.w18);
        mWeatherStatusIconMap.put("19", R.drawable.w19);
        mWeatherStatusIconMap.put("20", R.drawable.w20);
        mWeatherStatusIconMap.put("21", R.drawable.w21);
        mWeatherStatusIconMap.put("22", R.drawable.w22);
        mWeatherStatusIconMap.put("23", R.drawable.w23);
        mWeatherStatusIconMap.put("24", R.drawable.w24);
        mWeatherStatusIconMap.put("25", R.drawable.w25);
        mWeatherStatusIconMap.put("26", R.drawable.w26);
        mWeatherStatusIconMap.put("27", R.drawable.w27);
        mWeatherStatusIconMap.put("28", R.drawable.w28);
        mWeatherStatusIconMap.put("29", R.drawable.w29);
        mWeatherStatusIconMap.put("30", R.drawable.w30);
        mWeatherStatusIconMap.put("31", R.drawable.w31);
        mWeatherStatusIconMap.put("53", R.drawable.w53);


        // Warning icon maps from MapUtil. loadData looks up the warning icons in mWranIconMap.
        mWranLIconMap = MapUtil.getWranLIconMap();
        mWranIconMap = MapUtil.getWranIconMap();

    }



    /**
     * Feeds the remind dialog's ListView from mRemindBean, with one row per entry.
     */
    class RemindLv extends BaseAdapter{

        @Override
        public int getCount() {
            return mRemindBean.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WranHolder holder;
            // A new row is inflated, and its views are cached in its tag, only when no recycled
            // view is passed in.
            if(convertView == null){
                convertView = View.inflate(mContext, R.layout.weather_remind_dialog_item, null);
                holder = new WranHolder();

                holder.type = convertView.findViewById(R.id.wran_dialog_item_type);
                holder.pulltime = convertView.findViewById(R.id.wran_dialog_item_pulltime);
                holder.str = convertView.findViewById(R.id.wran_dialog_item_text);
                holder.space = convertView.findViewById(R.id.wran_dialog_item_space);

                convertView.setTag(holder);
            }else {
                holder = (WranHolder) convertView.getTag();
            }

            // Rows are rebound on every call, recycled ones included, so the text, the colour and
            // the spacer visibility are set each time.
            CityWeatherBean.RemindBean remindBean = mRemindBean.get(position);
            holder.str.setText(remindBean.getTrendAlertContent());
            holder.pulltime.setText("发布时间：" + remindBean.getTrendPublishTime());
            holder.type.setText(remindBean.getTrendAlertType());

            if(bgColorFlag == 1){
                holder.type.setTextColor(mContext.getResources().getColor(R.color.title_bule));
            }else {
                holder.type.setTextColor(mContext.getResources().getColor(R.color.title_orage));
            }

            // The spacer is hidden for the first row and shown for all the others.
            if(position == 0){
                holder.space.setVisibility(View.GONE);
            }else {
                holder.space.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Holds a row's views so getView avoids repeated findViewById calls on recycled rows.
         */
        class WranHolder{
            public TextView str;
            public TextView pulltime;
            public TextView type;
            public View space;
        }
    }



}
