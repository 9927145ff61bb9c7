/*
 * Side-menu panel that shows the saved cities as a grid, along with the push-notification switches
 * and a help entry that carries the update-check result. initData dereferences the views found in
 * initView, so initView must run first. initData then loads the icon maps and version info, starts
 * an asynchronous update check, fills mTitles from the "citylist" preference and binds the grid
 * adapter. mTitles is the shared state: the adapter renders it, and adding a city
 * (onActivityResult) or deleting one (the state label click) changes it, writes it back to
 * "citylist" in ArrayList.toString form, re-runs the weather fragment's initData and notifies the
 * adapter. Each push switch saves its flag and then rebuilds the full JPush tag set.
 */
package zs.weather.com.my_app.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.AboutActivity;
import zs.weather.com.my_app.activity.CityPickerActivity;
import zs.weather.com.my_app.activity.MainActivity;
import zs.weather.com.my_app.bean.ChackForUpdateBean;
import zs.weather.com.my_app.controller.contentcontroller.TabController;
import zs.weather.com.my_app.util.AppInfoUtil;
import zs.weather.com.my_app.util.MapUtil;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.StringUtils;
import zs.weather.com.my_app.util.ToastUtils;

/**
 * 描述：侧滑界面
 */
public class LeftFragment extends BaseFragment {
    /**
     * Intent extra keys put on the AboutActivity intent by the help click handler.
     */
    public static final String UPDATA = "updataBean";
    public static final String IS_UPDATA = "isUpdata";
    public static final String VERSIONCODE = "versionCode";
    public static final String VERSION_NAME = "versionName";
    // 推送消息标签
    public static final String MESSAGEPUSH = "messagePush";
    /**
     * Tag added to the JPush set only while the warning switch is on.
     */
    public static final String WARNPUSH = "warnPush";
    public static final String OBTIDYB = "obtidyb";
    /**
     * Extra key read from the CityPickerActivity result in onActivityResult.
     */
    public static final String KEY_PICKED_CITY = "picked_city";

    private GridView mCityGridView;
    private CityGridViewAdapter mCityGridViewAdapter;
    private View mAddCity;
    /**
     * Maps a two-digit weather code to an icon resource, used for every city except 中山;
     * mZWeatherStatusMap is used for 中山 and 中山市.
     */
    private HashMap<String, Integer> mWeatherStatusMap;
    private HashMap<String, Integer> mZWeatherStatusMap;
    /**
     * City cap: once mTitles reaches 9, getCount drops the trailing add tile, so the picker can no
     * longer be opened.
     */
    private int mMaxCityNum = 9;
    private boolean mIsPushMsg;
    private SwitchButton mSoundSetting;
    private SwitchButton mWarnSetting;
    private SwitchButton mMsgSetting;
    private boolean mIsPushWran;
    /**
     * Station id read from preferences; setPushTags always adds it as a tag.
     */
    private String mDuanlinid;
    private TextView mNewText;
    private int mVersionCode;
    private String mVersionName;
    /**
     * Raw body of the update-check response, passed to AboutActivity; it stays null until the
     * asynchronous response arrives.
     */
    private String mDataString;
    /**
     * Set to true only when the server's id is greater than mVersionCode.
     */
    private boolean isUpdata = false;
    private LinearLayout mHelp;
    /**
     * City names in display order; index 0 is shown as the current city and can never be deleted.
     */
    ArrayList<String> mTitles = new ArrayList<>();

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_left, null);

        mAddCity = view.findViewById(R.id.ll_left_addcity);
        mCityGridView = view.findViewById(R.id.addcity_gradview);
        mSoundSetting = view.findViewById(R.id.sb_sound_setting);
        mSoundSetting.setThumbColorRes(R.color.custom_thumb_color);

        mMsgSetting = view.findViewById(R.id.sb_msg_setting);
        mMsgSetting.setThumbColorRes(R.color.custom_thumb_color);
        mWarnSetting = view.findViewById(R.id.sb_warn_setting);
        mWarnSetting.setThumbColorRes(R.color.custom_thumb_color);
        mHelp = view.findViewById(R.id.left_help);
        mNewText = view.findViewById(R.id.left_new);
        return view;
    }

    @Override
    protected void initData() {
        // Both icon maps must be loaded before the adapter's getView runs, because it indexes them
        // by weather code.
        mWeatherStatusMap = MapUtil.getWeatherStatusMap();
        mZWeatherStatusMap = MapUtil.getZWeatherStatusMap();
        AppInfoUtil appInfoUtil = new AppInfoUtil(mActivity);
        mVersionCode = appInfoUtil.getAppInfo().getVersionCode();
        mVersionName = appInfoUtil.getAppInfo().getVersionName();
        // The check is asynchronous, so a help click made before the response arrives passes a
        // null mDataString and isUpdata false.
        checkForUpdates();
        // The stored value uses the bracketed form that ArrayList.toString writes elsewhere in
        // this class (for example "[中山, 广州]"); the default holds the single city 中山.
        String savedCities = SharedPreferenceUtils.getString(mActivity, "citylist", "[中山]");
        StringUtils.parseString(mTitles, savedCities, true);

        mCityGridViewAdapter = new CityGridViewAdapter();

        refreshCityGridView();

        // 读取喜欢推送消息状态
        mIsPushMsg = SharedPreferenceUtils.getBoolean(mActivity, "ispushMsg", true);
        // 读取预警推送消息状态
        mIsPushWran = SharedPreferenceUtils.getBoolean(mActivity, "ispushWran", true);
        // If no station id is saved, the Zhongshan station id is used, so the tag set then holds
        // one copy of it.
        mDuanlinid = SharedPreferenceUtils.getString(mActivity, "duanlinStationId", SharedPreferenceUtils.ZHONSHAN_STATION_ID);
        // The switches are restored before their listeners are attached, so restoring them does
        // not write preferences or call setPushTags.
        mMsgSetting.setChecked(mIsPushMsg);
        mWarnSetting.setChecked(mIsPushWran);

        // 语音播报开关
        mSoundSetting.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The voice switch only shows a toast; its state is not saved.
                ToastUtils.showToast(mActivity, "语音设置开关开关");
            }
        });
        // 喜欢推送开关
        mMsgSetting.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the flag, then updates the field before setPushTags, because setPushTags
                // reads mIsPushMsg when it builds the set.
                SharedPreferenceUtils.setBoolean(mActivity, "ispushMsg", isChecked);
                mIsPushMsg = isChecked;
                setPushTags();
            }
        });
        // 预警推送开关
        mWarnSetting.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same order as the message switch: save, update mIsPushWran, then rebuild the
                // tags.
                SharedPreferenceUtils.setBoolean(mActivity, "ispushWran", isChecked);
                mIsPushWran = isChecked;
                setPushTags();
            }
        });

        mAddCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw update response, the installed version and the update flag so the
                // about screen can show them.
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                intent.putExtra(UPDATA, mDataString);
                intent.putExtra(VERSIONCODE, mVersionCode);
                intent.putExtra(VERSION_NAME, mVersionName);
                intent.putExtra(IS_UPDATA, isUpdata);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the full tag set and sends it in a single setTags call. The station id and ZHONSHAN_STATION_ID
     * are always included, even with both switches off; when they are equal, the HashSet keeps one
     * copy.
     */
    private void setPushTags() {
        HashSet<String> set = new HashSet<>();
        if (mIsPushMsg) {
            set.add(MESSAGEPUSH);// 喜欢推送
        }
        if (mIsPushWran) {
            set.add(WARNPUSH);// 预警推送
        }
        set.add(mDuanlinid);

        set.add(SharedPreferenceUtils.ZHONSHAN_STATION_ID);

        JPushInterface.setTags(mActivity.getApplicationContext(), set, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // The callback only prints the result code, the alias and the tags to standard
                // output.
                System.out.println("i = " + responseCode);
                System.out.println("s = " + alias);
                System.out.println("set = " + tags);
            }
        });


    }

    /**
     * 刷新所有城市信息
     */
    public void refreshCityGridView() {
        // Setting the adapter again makes the grid rebuild every cell from the current mTitles.
        mCityGridView.setAdapter(mCityGridViewAdapter);
    }

    /**
     * Grid adapter: one cell per city, plus a trailing add tile while below mMaxCityNum. For example,
     * 3 cities give 4 cells and 9 cities give 9 cells with no add tile.
     */
    class CityGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            if (mTitles.size() < mMaxCityNum) {

                return mTitles.size() + 1;
            }
            return mTitles.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // The cell one past the last city is the add tile; the size check keeps it out when
            // the list is full, which matches getCount.
            if (position == mTitles.size() && mTitles.size() < mMaxCityNum) {
                view = View.inflate(mActivity, R.layout.left_city_list_item_2, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                        // Request code 1; onActivityResult accepts any request code with
                        // RESULT_OK.
                        startActivityForResult(intent, 1);
                    }
                });
            } else {
                view = View.inflate(mActivity, R.layout.left_city_list_item, null);
                ImageView iconView = view.findViewById(R.id.icon);
                TextView nameView = view.findViewById(R.id.name);
                TextView tempView = view.findViewById(R.id.tempe);
                TextView stateView = view.findViewById(R.id.state);
                nameView.setText(mTitles.get(position));

                // The key is the city name plus "brief_data". The value is comma-separated, with
                // the weather code first and the temperature second: "1,25" gives code "01" and
                // the text "25℃".
                String stringData = SharedPreferenceUtils.getString(mActivity, mTitles.get(position) + "brief_data");
                if (stringData != null) {
                    String[] split = stringData.split(",");
                    tempView.setText(split[1] + "℃");
                    String code = split[0];
                    // Pads a one-digit code to two digits to match the map keys, for example "7"
                    // becomes "07".
                    if (code.length() == 1) {
                        code = "0" + code;
                    }
                    String cityName = nameView.getText().toString();
                    if (cityName.equals("中山") || cityName.equals("中山市")) {
                        // If the code is not in the map, the layout's default icon is kept.
                        if (mZWeatherStatusMap.get(code) != null) {
                            iconView.setImageResource(mZWeatherStatusMap.get(code));
                        }
                    } else {
                        if (mWeatherStatusMap.get(code) != null) {
                            iconView.setImageResource(mWeatherStatusMap.get(code));
                        }
                    }
                }

                // The first city is labelled as the current city; every other cell's label acts as
                // its delete button.
                if (position == 0) {
                    stateView.setBackgroundResource(R.drawable.left_item_loc_bg);
                    stateView.setText("当前城市");
                } else {
                    stateView.setBackgroundResource(R.drawable.left_item__bg);
                    stateView.setText("删除城市");
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cell click closes the sliding menu, switches the content to page 1,
                        // checks the weather radio button and selects the WeatherFragment tab at
                        // the same index. This relies on the tab order matching mTitles and on
                        // mActivity being a MainActivity.
                        ContentFragment contentFragment = ((MainActivity) mActivity).getContentFragment();
                        WeatherFragment weatherFragment = (WeatherFragment) ((TabController) contentFragment.getPagerDatas().get(1)).getFragmentManager().findFragmentByTag("weather");
                        ((MainActivity) mActivity).getSlidingMenu().toggle();
                        contentFragment.setTabSelection(1);
                        ((RadioGroup) contentFragment.getPagerDatas().get(1).getRootView().findViewById(R.id.content_rg)).check(R.id.rb_tab_weather);
                        weatherFragment.setTabSelection(position);
                    }
                });
                stateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position != 0) {
                            // Removes the first element equal to this name; because duplicates are
                            // rejected on add, that is this city.
                            mTitles.remove(mTitles.get(position));

                            // Saves the list in the same bracketed form that initData parses, then
                            // reloads the weather fragment and redraws the grid.
                            SharedPreferenceUtils.setString(mActivity, "citylist", mTitles.toString());
                            refreshWeatherFragment();
                            CityGridViewAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }

            // Every cell has a fixed height of 100dp, converted to pixels for this screen.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getDipConversionPx(mActivity, 100)));
            return view;
        }

        public int getDipConversionPx(Context context, float dp) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Rounds to the nearest pixel: 100dp at density 1.5 gives 150.5, which becomes 150,
            // and at density 2.0 gives 200.5, which becomes 200.
            return (int) (dp * scale + 0.5f);
        }

    }

    // 回调方法，从第二个页面回来的时候会执行这个方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only on RESULT_OK with a result intent; a cancelled picker changes nothing.
        if (data != null && getActivity().RESULT_OK == resultCode) {
            String pickedCity = data.getStringExtra(KEY_PICKED_CITY);
            // A name already in the list is rejected with a toast, and the method returns without
            // calling super.
            if (mTitles.contains(pickedCity)) {
                ToastUtils.showToast(mActivity, "不能重复添加城市");
                return;
            } else {
                // The new city is appended, so it appears just before the add tile.
                mTitles.add(pickedCity);
                SharedPreferenceUtils.setString(mActivity, "citylist", mTitles.toString());
                refreshWeatherFragment();
                mCityGridViewAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds the WeatherFragment by the tag "weather" in the fragment manager of the page-1
     * TabController and re-runs its initData after each change to the city list.
     */
    private void refreshWeatherFragment() {

        ContentFragment contentFragment = ((MainActivity) mActivity).getContentFragment();
        WeatherFragment weatherFragment = (WeatherFragment) ((TabController) contentFragment.getPagerDatas().get(1)).getFragmentManager().findFragmentByTag("weather");
        weatherFragment.initData();
    }

    /**
     * 检查更新
     */
    private void checkForUpdates() {
        // The endpoint is the server base address string resource followed by the update path
        // resource.
        final String url = getString(R.string.myip) + getString(R.string.version_update);
        //得到更新的提示信息
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure the stack trace is only printed; mDataString and isUpdata keep their
                // defaults.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                Log.d("leftFragment", response);
                // The raw body is stored before parsing, so AboutActivity receives it even when
                // the code is -1 or no update is found.
                mDataString = response;
                ChackForUpdateBean chackForUpdateBean = new Gson().fromJson(response, ChackForUpdateBean.class);
                Integer code = Integer.valueOf(chackForUpdateBean.getCode());
                // A code of -1 skips the version comparison.
                if (code != -1) {
                    ChackForUpdateBean.DataEntity data = chackForUpdateBean.getData();
                    if (data != null) {
                        int id = data.getId();
                        data.getNumber();
                        // Compares the server id with the installed versionCode; for example, id
                        // 12 against versionCode 11 shows the "new" badge and sets isUpdata.
                        if (id > mVersionCode) {
                            mNewText.setVisibility(View.VISIBLE);
                            isUpdata = true;
                        }

                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
