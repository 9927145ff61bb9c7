/*
 * Shows the weather-imagery home screen: onCreate wires the back button and three text entries to
 * this activity's onClick, sets up a two-column grid, then makes one asynchronous request whose
 * JSON is parsed with Gson and handed to WeatherShadowAdapter. The three entries open other
 * screens. Two of them open WeatherShadowSpecialActivity with a title and a ShadowListFragment
 * category constant. The third opens DisasterPhotographActivity with a name and a URL taken from a
 * string resource.
 */
package zs.weather.com.my_app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.adapter.WeatherShadowAdapter;
import zs.weather.com.my_app.bean.WeatherShadowBean;
import zs.weather.com.my_app.fragment.ShadowListFragment;
import zs.weather.com.my_app.util.DividerGridItemDecoration;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

public class Product_weathershadow_Activity  extends Activity implements View.OnClickListener {
    private TextView mWeatherProgram;
    private TextView mWeatherSpecial;
    private TextView mActuallyImage;
    private RecyclerView mOldTimeyProgram;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_weathershadow_layout);
        findViewById(R.id.title_back).setOnClickListener(this);
        //标题
        tv_title = findViewById(R.id.title_text);
        tv_title.setText("天气影像");
        // initView must run before the request, because the response callback sets the adapter on
        // mOldTimeyProgram, which initView assigns.
        initView();
        RequstWeatherShadowData();
    }

    /**
     * 天气影像首页老黄历节目业务请求
     */
    private void RequstWeatherShadowData() {
        // The address is the base resource plus the homepage path resource, with empty category
        // and type filters and a request for page 1 with 4 rows. In the two-column grid those 4
        // items fill two rows of two.
        String url = getString(R.string.myip)+getString(R.string.product_weathershadow_homepage)+"category=&type=&page=1&rows=4";
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                //网络或服务器异常
                ToastUtils.showToast(Product_weathershadow_Activity.this,"网络或服务器异常");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                WeatherShadowBean weatherShadowBean = gson.fromJson(response, WeatherShadowBean.class);
                ArrayList<WeatherShadowBean.DataEntity> data = weatherShadowBean.getData();

                // Each response installs a fresh adapter over the parsed list. Only one request is
                // made per onCreate, so normally one adapter is set.
                mOldTimeyProgram.setAdapter(new WeatherShadowAdapter(data,Product_weathershadow_Activity.this));
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        mWeatherProgram = findViewById(R.id.weathershadow_home_weatherprogram);
        mWeatherProgram.setOnClickListener(this);
        mWeatherSpecial = findViewById(R.id.weathershadow_home_weatherspecial);
        mWeatherSpecial.setOnClickListener(this);
        mActuallyImage = findViewById(R.id.weathershadow_home_weathersactually);
        mActuallyImage.setOnClickListener(this);
        mOldTimeyProgram = findViewById(R.id.old_timey_program);
        // The second argument is the span count: items flow left to right, two per row, so items 1
        // and 2 share the first row.
        mOldTimeyProgram.setLayoutManager(new GridLayoutManager(this,2));
        mOldTimeyProgram.addItemDecoration(new DividerGridItemDecoration(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // title_back is handled here too, since onCreate registers this activity as its click
        // listener.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.weathershadow_home_weatherprogram:
                intent = new Intent(this, WeatherShadowSpecialActivity.class);
                intent.putExtra("title","天气节目");
                // Both special-list entries open the same activity and differ only in the title
                // text and the category constant passed with it.
                intent.putExtra("category",ShadowListFragment.CATEGORY_PROGRAM);
                startActivity(intent);
                break;
            case R.id.weathershadow_home_weatherspecial:
                intent = new Intent(this, WeatherShadowSpecialActivity.class);
                intent.putExtra("title","天气专题");
                intent.putExtra("category",ShadowListFragment.CATEGORY_SPECIAL);
                startActivity(intent);
                break;
            case R.id.weathershadow_home_weathersactually:
                // This branch uses its own Intent and different extra keys ("name", "url") from
                // the two branches above, because it targets another activity.
                Intent i = new Intent(this, DisasterPhotographActivity.class);
                i.putExtra("name", "实况图片");
                i.putExtra("url", getString(R.string.live_photos));
                startActivity(i);
                break;
            default:
                break;
        }
    }
}
