/*
 * Lets the user search tourist cities by keyword, or pick from a fixed grid of popular ones, and
 * opens the chosen entry's detail page in WebActivity. initView wires the search box and buttons,
 * and initData fills the hot-city grid. A search click calls search, which sends an async GET and
 * parses the JSON reply into mDataList. Both adapters read their list fields at draw time and
 * funnel taps into startDetailsActivity, which builds the detail URL and closes this screen.
 */
package zs.weather.com.my_app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.TouristCitySeachBean;
import zs.weather.com.my_app.bean.TouristCitySeachHotBean;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

public class TouristCitySeachActivity extends AppCompatActivity implements View.OnClickListener{
    private EditText mSearchText; //搜索框
    private ImageView mSearchClear;//清除按钮
    private TextView mSearchTv;//搜索按钮
    /**
     * Container for the hot-city grid; it is hidden once a search reply parses and is never shown
     * again on this screen.
     */
    private LinearLayout mHotLl;
    private GridView mHotGv;
    private ListView mResultLv;
    private TextView mResultTv;

    private List<TouristCitySeachHotBean> mHotCities = new ArrayList<>();
    /**
     * Stays null until the first parsed search reply; each later reply replaces it.
     */
    private List<TouristCitySeachBean.DataEntity> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourist_city_seach);
        initView();
        initData();
    }
    //初始化控件
    private void initView() {
        mSearchText = findViewById(R.id.touristcity_search_text);
        mSearchClear = findViewById(R.id.touristcity_search_clear);
        mSearchTv = findViewById(R.id.touristcity_search);
        mHotLl = findViewById(R.id.touristcity_hot);
        mHotGv = findViewById(R.id.touristcity_hot_gv);
        mResultLv = findViewById(R.id.touristcity_result_listview);
        mResultTv = findViewById(R.id.touristcity_no_result);

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing or clearing the box keeps the clear button in step with the text, so it
                // only shows while there is something to clear.
                if(TextUtils.isEmpty(s.toString())) {
                    mSearchClear.setVisibility(View.GONE);
                } else {
                    mSearchClear.setVisibility(View.VISIBLE);
                }
            }
        });
        mSearchTv.setOnClickListener(this);
        mSearchClear.setOnClickListener(this);
    }
    //初始化数据
    private void initData() {
        mHotCities.add(new TouristCitySeachHotBean("北京故宫","2","1"));
        mHotCities.add(new TouristCitySeachHotBean("杭州西湖","2","6"));
        mHotCities.add(new TouristCitySeachHotBean("青海湖","2","39"));
        mHotCities.add(new TouristCitySeachHotBean("张家界","2","36"));
        mHotCities.add(new TouristCitySeachHotBean("中山故居","3","2"));
        mHotCities.add(new TouristCitySeachHotBean("中山温泉","3","3"));

        mHotGv.setAdapter(new CityHotAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touristcity_search_clear:
                // Setting empty text also fires the watcher above, which hides the button too.
                mSearchText.setText("");
                mSearchClear.setVisibility(View.GONE);
                break;
            case R.id.touristcity_search:
                // Trimming means a keyword of only spaces counts as empty, e.g. "  西湖 " is sent as
                // "西湖" and "   " is rejected with a toast.
                String keyword = mSearchText.getText().toString().trim();
                if(TextUtils.isEmpty(keyword)){
                    ToastUtils.showToast(this,"请先输入搜索内容");
                    return;
                }
                search(keyword);
                break;
            default:
                break;
        }
    }
    /**
     * 搜索数据
     */
    void search(String keyword) {
        // The dialog is local and captured by the callback, so every search shows its own dialog
        // and dismisses it on success or error.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在加载，请稍后……");
        pd.show();

        // The keyword is appended, URL-encoded, after the two string resources.
        OkHttpUtil.getAsyn(getString(R.string.myip)+ getString(R.string.searchcity)+Uri.encode(keyword), new OkHttpUtil.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(TouristCitySeachActivity.this,"请检查网络设置");
                pd.dismiss();
            }

            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even when the reply cannot be
                // read.
                pd.dismiss();
                Gson gson=new Gson();
                TouristCitySeachBean bean;
                try {
                    // Gson throws JsonSyntaxException on malformed JSON; catching it folds that
                    // case into the same null check as an empty reply.
                    bean=gson.fromJson(response,TouristCitySeachBean.class);
                } catch (JsonSyntaxException e) {
                    bean=null;
                }
                // An empty or unreadable reply keeps the lists as they are, like a failed request.
                if (bean == null) {
                    ToastUtils.showToast(TouristCitySeachActivity.this,"解析数据异常");
                    return;
                }
                mDataList=bean.getData();

                // Any parsed reply hides the hot grid, including one with no results, so the
                // no-result text or the list takes its place.
                mHotLl.setVisibility(View.GONE);

                if(mDataList == null || mDataList.size() == 0) {
                    mResultLv.setVisibility(View.GONE);
                    mResultTv.setVisibility(View.VISIBLE);
                } else {
                    mResultLv.setVisibility(View.VISIBLE);
                    mResultTv.setVisibility(View.GONE);

                    // A fresh adapter is set on each search, and it reads mDataList live, so it
                    // shows whatever list that reply stored.
                    mResultLv.setAdapter(new CitySeachAdapter());
                }

            }
        });
    }

    /**
     * One holder type serves both adapters, since each row only needs a single name TextView,
     * which is cached on the row view through setTag.
     */
    public static class CityViewHolder {
        TextView name;
    }
    //热门的城市
    class CityHotAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // mHotCities is created with the field and only ever added to, so the null branch does
            // not trigger in the shown code.
            return mHotCities == null ? 0 : mHotCities.size();
        }

        @Override
        public Object getItem(int position) {
            return mHotCities == null ? null : mHotCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CityViewHolder holder = null;
            // Only new rows are inflated; recycled rows reuse the holder stored in their tag, so
            // getTag here relies on setTag in the branch above.
            if (convertView == null) {
                convertView = LayoutInflater.from(TouristCitySeachActivity.this).inflate(R.layout.city_search_hot_gridview_item, parent, false);
                holder = new CityViewHolder();
                holder.name = convertView.findViewById(R.id.tv_hot_city_name);

                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            holder.name.setText(mHotCities.get(position).getCityName());
            // The listener sits on the name TextView, not the whole cell, and is set again on each
            // bind, so a recycled cell opens the entry for its current position.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name, id and type come from the same bean at the clicked position, so the
                    // title always matches the URL it opens.
                    startDetailsActivity(mHotCities.get(position).getCityName(),
                            mHotCities.get(position).getId(),mHotCities.get(position).getType());
                }
            });
            return convertView;
        }
    }
    // 跳转到详情页
    private void startDetailsActivity(String title,String id,String type) {
        Intent it = new Intent(this, WebActivity.class);
        it.putExtra("title", title);
        // The URL is two string resources, then the id, then "&type=" and the type; for example id
        // "7" and type "3" end the URL with "7&type=3".
        it.putExtra("url", getString(R.string.app_ip)+getString(R.string.lvyouchengshixiangqing)+id+"&type="+type );
        startActivity(it);
        // Finishing here closes the search screen, so pressing back from the detail page skips it.
        finish();
    }
    //搜索后显示的
    class CitySeachAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while no search has stored a list.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList == null ? null : mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CityViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(TouristCitySeachActivity.this).inflate(R.layout.tourist_city_search_listitem, parent, false);
                holder = new CityViewHolder();
                holder.name = convertView.findViewById(R.id.city_name);

                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            // Reads mDataList at bind time; since each search sets a new adapter, rows match the
            // latest reply.
            holder.name.setText(mDataList.get(position).getCityName());
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up when the tap happens, using the position captured
                    // when the row was bound.
                    startDetailsActivity(mDataList.get(position).getCityName(),
                            mDataList.get(position).getId(),mDataList.get(position).getType());
                }
            });
            return convertView;
        }
    }
}
