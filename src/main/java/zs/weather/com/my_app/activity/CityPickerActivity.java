/*
 * Lets the user choose a city and returns its name to the caller as a result. The full city list
 * comes from a local database that is copied into place first, and a side letter bar jumps between
 * its sections. Typing in the search box queries the same database and shows matches in an overlay
 * list. Location through the AMap helper fills the adapter's located-city entry with a success or
 * failure state, and tapping that entry runs location again.
 */
package zs.weather.com.my_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.adapter.CityListAdapter;
import zs.weather.com.my_app.adapter.CityResultListAdapter;
import zs.weather.com.my_app.bean.CityBean;
import zs.weather.com.my_app.db.DBManager;
import zs.weather.com.my_app.util.AmapUtils;
import zs.weather.com.my_app.util.BaiDuPosition;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.SideLetterBar;

public class CityPickerActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView mListView;
    private CityListAdapter mCityAdapter;
    private List<CityBean> mAllCities;
    private SideLetterBar mLetterBar;
    private DBManager dbManager;

    private EditText searchBox;
    private ImageView clearBtn;
    private ImageView backBtn;
    private ListView mResultListView;
    private ViewGroup emptyView;
    private CityResultListAdapter mResultAdapter;


    public static final int REQUEST_CODE_PICK_CITY = 2333;


    /**
     * Extra key under which back() puts the chosen city name.
     */
    public static final String KEY_PICKED_CITY = "picked_city";
    private AmapUtils mAmapInstance;
    private BaiDuPosition mPosition;
    /**
     * Locate states passed to CityListAdapter.updateLocateState: LOCATING while a request runs,
     * then SUCCESS with a city or FAILED with null.
     */
    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_search_activity);
        // The order matters: initData builds mCityAdapter, which initView attaches to the list and
        // the location callback updates, so location starts last.
        initData();
        initView();
        initLocation();
    }

    private void initLocation() {
        mAmapInstance = AmapUtils.getInstance(this);//获取高德定位实例
        mAmapInstance.startLocation(locationListenerA, this);
        //设置监听
    }

    AMapLocationListener locationListenerA = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result and a nonzero error code are handled the same way, with a failure
            // toast and the FAILED state.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功
                    mCityAdapter.updateLocateState(SUCCESS, amapLocation.getCity());
                    ToastUtils.showToast(CityPickerActivity.this, "定位成功，当前位置" + amapLocation.getCity());
                } else {
                    ToastUtils.showToast(CityPickerActivity.this, "GPS定位失败");
                    mCityAdapter.updateLocateState(FAILED, null);
                }
            } else {
                ToastUtils.showToast(CityPickerActivity.this, "GPS定位失败");
                mCityAdapter.updateLocateState(FAILED, null);

            }
        }
    };

    private void initData() {
        dbManager = new DBManager(this);
        //拷贝城市数据库文件
        dbManager.copyDBFile();
        mAllCities = dbManager.getAllCities();
        mCityAdapter = new CityListAdapter(this, mAllCities);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                back(name);
            }

            @Override
            public void onLocateClick() {//点击重新定位
                Log.e("onLocateClick", "重新定位...");
                // Shows the locating state while a new request runs.
                mCityAdapter.updateLocateState(LOCATING, null);
                initLocation();
            }
        });


        // Starts with no data; afterTextChanged fills it through changeData.
        mResultAdapter = new CityResultListAdapter(this, null);
    }

    private void initView() {
        mListView = this.findViewById(R.id.city_search_listview_all_city);
        mListView.setAdapter(mCityAdapter);
        TextView overlay = findViewById(R.id.city_search_letter_overlay);
        mLetterBar = findViewById(R.id.city_search_side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps a letter to the first row of that section.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        searchBox = findViewById(R.id.et_search);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher uses clearBtn, emptyView and mResultListView, which are assigned
                // later in initView; this works because it fires only on text changes after setup.
                // An empty keyword hides all three views. Otherwise each change runs a database
                // search, and no match shows the empty view.
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    List<CityBean> result = dbManager.searchCity(keyword);
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        mResultAdapter.changeData(result);
                    }
                }
            }
        });

        emptyView = findViewById(R.id.city_search_empty_view);
        mResultListView = findViewById(R.id.city_search_result_listview);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the result adapter, since these positions refer to the search results
                // rather than the full list.
                back(mResultAdapter.getItem(position).getName());
            }
        });

        clearBtn = findViewById(R.id.iv_search_clear);
        backBtn = findViewById(R.id.back);
        clearBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * Sets RESULT_OK with the name and closes. The back button instead finishes without a result,
     * which the caller sees as RESULT_CANCELED.
     */
    private void back(String name) {
        Intent data = new Intent();
        data.putExtra(KEY_PICKED_CITY, name);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Clearing the text also fires afterTextChanged with an empty keyword, which hides
                // the same views.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
