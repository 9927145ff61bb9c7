/*
 * Shows traffic weather stations on an AMap map, with a bottom drawer that holds observations and
 * a short-term forecast for one station. Views and map are bound first, then lookup tables load
 * and the station list is requested. Each station whose coordinates parse becomes a marker,
 * converted from Baidu coordinates. The first station, and later any tapped marker, starts two
 * independent requests: one fills the observation fields and one fills the forecast text, and
 * their replies may arrive in either order. Drawer events toggle the summary row and animate the
 * station name and arrow, with isOpened tracking the last finished animation.
 */
package zs.weather.com.my_app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.okhttp.Request;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.DuanLinForecastBean;
import zs.weather.com.my_app.bean.DuanLinRealtimeBean;
import zs.weather.com.my_app.bean.GeoweatherBean;
import zs.weather.com.my_app.bean.TrafficWeatherStationBean;
import zs.weather.com.my_app.util.CWObserveManager;
import zs.weather.com.my_app.util.MapUtil;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.DrawerLayout;

public class TrafficWeatherActivity extends AppCompatActivity implements View.OnClickListener {

    private MapView mMapViewA;
    private AMap mAMap;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerContent;
    private int mTranslationY = 0;
    private LinearLayout mDrawerHead;
    private RelativeLayout mDrawer2;
    private TextView mStationName;
    private ImageView mDetailsArrows;
    private boolean isOpened = false;
    private boolean isClosed = false;
    /**
     * Holds the last station list received. It starts empty and is replaced, not merged, on each
     * successful reply.
     */
    private List<TrafficWeatherStationBean.DataEntity> mData = new ArrayList<>();
    private TextView mStationWind;
    private TextView mStationRain;
    private TextView mStationTemp;
    private Button mDetailsBtn;
    private LinearLayout mLLwrt;
    private TextView mTempValue;
    private TextView mDuanLinValue;
    private TextView mHumidity;
    private TextView mRainfall;
    private TextView mPress;
    private TextView mVisibility;
    private TextView mWindSp;
    private TextView mWeatherstate;
    /**
     * Lookup from realtime sky condition codes to display text, read only by the deprecated
     * realtime parser.
     */
    private HashMap<String, String> mSkyconMap;
    /**
     * Filled from MapUtil in initData; maps the observation's weather code l5 to display text.
     */
    private HashMap<String, String> mGeoStatusMap;
    /**
     * Maps the observation's wind direction code l4 to the direction name shown in the drawer.
     */
    private HashMap<String, String> mGeoWindMap;
    /**
     * Labels for the eight compass sectors returned by convertDirection.
     */
    private String NORTH = "北风";
    private String NORTH_EAST = "东北风";
    private String EAST = "东风";
    private String SOUTH_EAST = "东南风";
    private String SOUTH = "南风";
    private String SOUTH_WEST = "西南风";
    private String WEST = "西风";
    private String NORTH_WEST = "西北风";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_weather);
        // initView must run first, because the map and every TextView are bound there and the
        // request started by initData writes into them from its callbacks.
        initView(savedInstanceState);
        initData();
    }

    private void initData() {
        // Both lookup tables are loaded before the station request, so they are ready when
        // observation replies arrive.
        mGeoStatusMap = MapUtil.getGeoStatus();
        mGeoWindMap = MapUtil.getGeoWind();
        requstStationInfo();
    }


    private void requstStationInfo() {
        String urlStart = getString(R.string.myip);
        String requestStationUrl = urlStart + getString(R.string.traffic_weahter);
        System.out.println("url=" + requestStationUrl);
        OkHttpUtil.getAsyn(requestStationUrl, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                ToastUtils.showToast(TrafficWeatherActivity.this, "网络或服务器异常" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                System.out.println("response = " + response);
                Gson gson = new Gson();
                TrafficWeatherStationBean trafficWeatherStationBean = gson.fromJson(response, TrafficWeatherStationBean.class);
                // An empty reply or one without a station list places no markers.
                if (trafficWeatherStationBean == null || trafficWeatherStationBean.getData() == null) {
                    return;
                }
                mData = trafficWeatherStationBean.getData();
                // The index matters: only station 0 fills the drawer initially. That happens only
                // if its coordinates parsed, since a failed parse skips the rest of the loop body.
                for (int i = 0; i < mData.size(); i++) {
                    TrafficWeatherStationBean.DataEntity station = mData.get(i);
                    // Station coordinates arrive as strings. A station whose coordinates do not
                    // parse gets no marker.
                    LatLng latLng;
                    try {
                        latLng = new LatLng(Double.valueOf(mData.get(i).getLat()), Double.valueOf(mData.get(i).getLog()));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    MarkerOptions options = new MarkerOptions();
                    // The marker title carries the station name, which the click listener later
                    // copies into the drawer header. The position goes through LatLngConverter so
                    // stations given in Baidu coordinates line up with the AMap base map.
                    options.title(station.getStationName()).position(LatLngConverter(latLng));
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mData.get(i).getStationName());
                    mAMap.addMarker(options);
                    if (i == 0) {
                        // getWeatherStart and getDuanLinForecasteData take longitude first, the
                        // reverse of LatLng's argument order. Here they receive the raw,
                        // unconverted station values.
                        getWeatherStart(Double.valueOf(mData.get(i).getLog()), Double.valueOf	(mData.get(i).getLat()));
                        getDuanLinForecasteData(Double.valueOf(mData.get(i).getLog()), Double.valueOf(mData.get(i).getLat()));
                        mStationName.setText(mData.get(i).getStationName());
                    }
                }
                // Registered once, after all markers exist. A tap reloads both observation and
                // forecast for the marker's displayed position and recentres the camera on it.
                mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        marker.showInfoWindow();
                        getWeatherStart(marker.getPosition().longitude, marker.getPosition().latitude);
                        getDuanLinForecasteData(marker.getPosition().longitude, marker.getPosition().latitude);
                        mStationName.setText(marker.getTitle());
                        mAMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
                        // Returning true consumes the tap, so AMap skips its default marker
                        // handling; this is why the info window is shown explicitly above.
                        return true;
                    }
                });

            }
        });
    }

    private void getWeatherStart(double longitude, double latitude) {
        String urlStart = "http://hfapi.tianqi.cn/data/geoweather/";
        String requestUrl = CWObserveManager.getSecretUrl(urlStart, longitude, latitude, "observe");
        OkHttpUtil.getAsyn(requestUrl, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(TrafficWeatherActivity.this, "网络或服务器异常");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                GeoweatherBean geoweatherBean = gson.fromJson(response, GeoweatherBean.class);
                String status = geoweatherBean.getStatus();
                // Status "0" marks a usable reply. Any other status shows the server message
                // followed by the status code and leaves every field unchanged.
                if (status.equals("0")) {
                    GeoweatherBean.DataBean data = geoweatherBean.getData();
                    GeoweatherBean.DataBean.LBean l = data.getL();
                    String l1 = l.getL1();//温度
                    String l2 = l.getL2();//相对湿度
                    String l3 = l.getL3();//风力
                    String l4 = l.getL4();// 风向
                    String l5 = l.getL5();//天气现象
                    String l6 = l.getL6();// 降雨
                    String l9 = l.getL9();// 能见度
                    String l10 = l.getL10();//气压
                    String l11 = l.getL11();//风速
                    // Temperature, rain and wind speed appear twice: once in the collapsed summary
                    // row (the mStation views) and once in the drawer's detail fields.
                    mTempValue.setText(l1 + "℃");
                    mStationTemp.setText("气温：" + l1 + "℃");
                    mHumidity.setText("相对湿度：" + l2 + "%");
                    mStationWind.setText("风速：" + l11 + "m/s");
                    // Combines the direction name looked up from code l4 with the force value l3
                    // and the grade suffix, for example a direction name followed by "3级".
                    mWindSp.setText("风力风向：" + mGeoWindMap.get(l4) + l3+"级");
                    mPress.setText("本站气压：" + l10 + "hpa");
                    mVisibility.setText("能见度：" + l9 + "m");
                    mRainfall.setText("小时雨量：" + l6 + "mm");
                    mStationRain.setText("降水：" + l6 + "mm");
                    // Shows the weather state through the MapUtil lookup rather than as the raw
                    // code.
                    mWeatherstate.setText(mGeoStatusMap.get(l5));
                } else {
                    ToastUtils.showToast(TrafficWeatherActivity.this, geoweatherBean.getMsg() + status);
                }
            }
        });
    }

    @Deprecated
    private void getDuanLinRealtimeData(double longitude, double latitude) {
        String urlStart = getString(R.string.ip);
        // Places the point as "longitude,latitude" between the base address and the realtime
        // endpoint path, separated by a slash.
        String requestUrl = urlStart + longitude + "," + latitude + "/" + getString(R.string.weatherliveinfo);
        OkHttpUtil.getAsyn(requestUrl, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(TrafficWeatherActivity.this, "请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                // Any exception while parsing, such as a reply missing its result section, is
                // turned into a toast instead of ending the activity.
                try {
                    parserRealtimeData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(TrafficWeatherActivity.this, "解析数据出错");
                }
            }
        });
    }

    @Deprecated
    private void parserRealtimeData(String response) {
        Gson gson = new Gson();
        DuanLinRealtimeBean realtimeBean = gson.fromJson(response, DuanLinRealtimeBean.class);
        int temperature = (int) (realtimeBean.getResult().getTemperature());
        // Humidity arrives as a fraction and is scaled to a whole percent; the cast truncates, so
        // 0.657 shows as 65.
        int humidity = (int) (realtimeBean.getResult().getHumidity() * 100);
        String skycon = realtimeBean.getResult().getSkycon();
        DuanLinRealtimeBean.ResultEntity.WindEntity wind = realtimeBean.getResult().getWind();
        float speed = wind.getSpeed();
        float direction = wind.getDirection();
        mStationTemp.setText("气温:" + temperature + "℃");
        mWeatherstate.setText(mSkyconMap.get(skycon));
        mTempValue.setText(temperature + "℃");
        mHumidity.setText("相对湿度:" + humidity + "%");
        mStationWind.setText("风速" + speed + "km/h");
        // The direction in degrees picks one of eight compass names, and the speed picks a force
        // grade, through the two converters below.
        mWindSp.setText("风力风向：" + convertDirection(direction) + convertPower(speed));
    }


    private void getDuanLinForecasteData(double longitude, double latitude) {
        String urlStart = getString(R.string.ip);
        // Unlike the realtime URL, no slash is inserted after the coordinates; the forecast path
        // resource is appended directly.
        String requestUrl = urlStart + longitude + "," + latitude + getString(R.string.duan_lin_weather_forecast);
        OkHttpUtil.getAsyn(requestUrl, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(TrafficWeatherActivity.this, "请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                // A reply without result or minutely sections fails here, shows a toast and leaves
                // the previous forecast text in place.
                try {
                    parserForecasteData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(TrafficWeatherActivity.this, "解析数据出错");
                }
            }
        });
    }

    private void parserForecasteData(String response) throws ParseException {
        Gson gson = new Gson();
        DuanLinForecastBean forecastBean = gson.fromJson(response, DuanLinForecastBean.class);
        String description = forecastBean.getResult().getMinutely().getDescription();
        // Swaps a fixed phrase in the description for another before display; every occurrence is
        // replaced.
        description = description.replace("小彩云", "天气君");
        mDuanLinValue.setText(description);
    }


    private void initView(Bundle savedInstanceState) {
        findViewById(R.id.title_back).setOnClickListener(this);

        TextView title = findViewById(R.id.title_text);
        title.setText("交通气象");

        //**************************地图****************************
        mMapViewA = findViewById(R.id.mapview);
        // 必须要写
        mMapViewA.onCreate(savedInstanceState);
        // 获取地图对象
        mAMap = mMapViewA.getMap();
        //设置地图显示的位置
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.517191, 113.392220), 11));
        //设置地图logo的位置
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        // Raises the logo above the collapsed drawer area. The built-in zoom buttons are hidden
        // because the shrink and margnif views below take their place.
        uiSettings.setLogoBottomMargin(280);
        uiSettings.setZoomControlsEnabled(false);
        // 地图缩小
        findViewById(R.id.shrink).setOnClickListener(this);
        // 地图放大
        findViewById(R.id.margnif).setOnClickListener(this);

        mDrawerLayout = findViewById(R.id.dial_drawer);
        mDrawerContent = findViewById(R.id.drawerContent);
        mDrawerHead = findViewById(R.id.drawerHandle);
        mDrawer2 = findViewById(R.id.drawer2);
        // Sets the drawer's starting state before the drawer listener is attached further down.
        mDrawerLayout.setInitialState(1);
        mDetailsArrows = findViewById(R.id.traffic_details_open);
        mStationName = findViewById(R.id.traffic_weather_sattion_name);
        mStationWind = findViewById(R.id.traffic_wind);
        mStationRain = findViewById(R.id.traffic_rain);
        mStationTemp = findViewById(R.id.traffic_temp);
        mDetailsBtn = findViewById(R.id.traffic_details_btn);
        mLLwrt = findViewById(R.id.traffic_wrt);
        mTempValue = findViewById(R.id.traffic_temp_value);
        mDuanLinValue = findViewById(R.id.traffic_duanlitianqi_value);
        mHumidity = findViewById(R.id.traffic_humidity);
        mRainfall = findViewById(R.id.traffic_rainfall);
        mPress = findViewById(R.id.traffic_press);
        mVisibility = findViewById(R.id.traffic_visibility);
        mWindSp = findViewById(R.id.traffic_windsp);
        mWeatherstate = findViewById(R.id.traffic_weather_state);


        RadioGroup rg = findViewById(R.id.traffic_pattern_rg);
        AppCompatCheckBox cb = findViewById(R.id.traffic_cb);
        // The plan button is checked before the listener is attached, so no listener fires at
        // startup and the map keeps its default type.
        rg.check(R.id.traffic_plan_rb);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.traffic_plan_rb:
                        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
                        break;
                    case R.id.traffic_satellite_rb:
                        mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                        break;
                }
            }
        });
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The traffic overlay follows the checkbox directly; nothing applies the
                // checkbox's state until it first changes.
                mAMap.setTrafficEnabled(isChecked);
            }
        });
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void drawerOpened() {
                // Hiding the summary row only requests a new layout, so getHeight below still
                // returns its last laid-out height, which sets how far the name slides.
                mLLwrt.setVisibility(View.GONE);
                mDetailsBtn.setVisibility(View.GONE);
                // isOpened flips only when the rotation ends. This guard therefore skips the
                // animation once the drawer has finished opening, but a second open event during a
                // running animation starts another one.
                if (!isOpened) {
                    int verticalSpace = mLLwrt.getHeight();
                    int[] slideHandlerLocation = new int[2];
                    mStationName.getLocationInWindow(slideHandlerLocation);
                    // Rotates the arrow half a turn and moves the name down by half the summary
                    // row's height; for a 200 px row that is 100 px.
                    startAnim(0f, 180f, 0, verticalSpace * 0.5f, true);
                }
            }

            @Override
            public void drawerClosed() {
                mLLwrt.setVisibility(View.VISIBLE);
                mDetailsBtn.setVisibility(View.VISIBLE);
                if (isOpened) {
                    int verticalSpace = mLLwrt.getHeight();
                    int[] slideHandlerLocation = new int[2];
                    mStationName.getLocationInWindow(slideHandlerLocation);
                    // Reverses the open animation: rotation continues from 180 to 360, which looks
                    // the same as 0, and the name returns to its resting position.
                    startAnim(180f, 360f, verticalSpace * 0.5f, 0, false);
                }
            }
        });
    }

    /**
     * Creates a new converter on each call, converts a point given in Baidu coordinates into the
     * system the AMap map draws in, and returns the converted point.
     */
    private LatLng LatLngConverter(LatLng latlng) {
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.BAIDU);
        converter.coord(latlng);
        return converter.convert();
    }


    /**
     * opened is the drawer state reached once the rotation finishes. Both animators use the default
     * duration and start together.
     */
    private void startAnim(float rotationStart, float rotationEnd, float transStart, float transEnd, final boolean opened) {
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(mStationName, "translationY", transStart, transEnd);
        translateAnim.start();
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(mDetailsArrows, "rotation", rotationStart, rotationEnd);
        rotateAnim.start();
        // Attaching the listener after start still catches the end, because the animation finishes
        // on a later frame.
        rotateAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isOpened = opened;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.shrink:// 地图缩小
                // Each tap animates the camera by one zoom level around the current centre.
                mAMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.margnif:// 地图放大
                mAMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
        }
    }

    private String convertDirection(float direction) {
        String chineseDir = "";
        // Degrees map to eight 45° sectors centred on the compass points. The ends of each
        // cardinal sector are inclusive and those of each diagonal sector exclusive, so 22.5 gives
        // north, 30 gives north-east and 360 gives north.
        if ((direction >= 337.5 && direction <= 360) || (direction >= 0 && direction <= 22.5)) {
            chineseDir = NORTH;
        } else if (direction > 22.5 && direction < 67.5) {
            chineseDir = NORTH_EAST;
        } else if (direction >= 67.5 && direction <= 112.5) {
            chineseDir = EAST;
        } else if (direction > 112.5 && direction < 157.5) {
            chineseDir = SOUTH_EAST;
        } else if (direction >= 157.5 && direction <= 202.5) {
            chineseDir = SOUTH;
        } else if (direction > 202.5 && direction < 247.5) {
            chineseDir = SOUTH_WEST;
        } else if (direction >= 247.5 && direction <= 292.5) {
            chineseDir = WEST;
        } else if (direction > 292.5 && direction < 337.5) {
            chineseDir = NORTH_WEST;
        }
        // Values outside 0–360, and NaN, match no branch and return an empty string.
        return chineseDir;
    }

    @Override
    protected void onPause() {
        // MapView must receive the activity's lifecycle calls. Pause, resume and destroy are
        // forwarded here, as onCreate is in initView.
        mMapViewA.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapViewA.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapViewA.onDestroy();
        super.onDestroy();
    }


    private String convertPower(float pwr) {
        // Thresholds step through force grades in order; for example, 4.0 falls in 3.4–5.4 and
        // returns grade three.
        if (pwr >= 0 && pwr <= 0.2) {
            return "静风";
        } else if (pwr >= 0.3 && pwr <= 1.5) {
            return "一级";
        } else if (pwr >= 1.6 && pwr <= 3.3) {
            return "二级";
        } else if (pwr >= 3.4 && pwr <= 5.4) {
            return "三级";
        } else if (pwr >= 5.5 && pwr <= 7.9) {
            return "四级";
        } else if (pwr >= 8.0 && pwr <= 10.7) {
            return "五级";
        } else if (pwr >= 10.8 && pwr <= 13.8) {
            return "六级";
        } else if (pwr >= 13.9 && pwr <= 17.1) {
            return "七级";
        } else if (pwr >= 17.2 && pwr <= 20.7) {
            return "八级";
        } else if (pwr >= 20.8 && pwr <= 24.4) {
            return "九级";
        } else if (pwr >= 24.5 && pwr <= 28.4) {
            return "十级";
        } else if (pwr >= 28.5 && pwr <= 32.6) {
            return "十一级";
        } else if (pwr >= 32.7 && pwr <= 36.9) {
            return "十二级";
        }
        // Reached for negative speeds, speeds above 36.9, and values falling between two ranges
        // such as 0.25 or 1.55.
        return "";
    }

}
