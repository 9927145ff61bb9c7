/*
 * Shows warning details for one city, whose code arrives under PUSH_CITY; PushReceiver supplies
 * this for notifications of type 1. The city sets the title and is appended to the warning
 * endpoint, which is fetched asynchronously. The response's data is a list of lists, and only the
 * first inner list is shown through PushWranAdapter. Both back paths start MainActivity before
 * finishing, so leaving a screen opened from a notification lands on the main screen.
 */
package zs.weather.com.my_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.adapter.PushWranAdapter;
import zs.weather.com.my_app.bean.PushWranBean;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

public class PushWranActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Same key text as PushMsgActivity.PUSH_CITY; PushReceiver writes type 1 city codes here.
     */
    public static final String PUSH_CITY = "city";
    private String mCityNmae;
    private RecyclerView mRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_wran);
        mCityNmae = getIntent().getStringExtra(PUSH_CITY);
        ImageView back = findViewById(R.id.title_back);
        TextView textView = findViewById(R.id.title_text);
        mRecyclerView = findViewById(R.id.push_msg_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        back.setOnClickListener(this);
        // Without a city extra, the title keeps its layout text, no request is made, and the list
        // stays empty.
        if (mCityNmae != null) {
            textView.setText(mCityNmae + "预警推送详情");
            initData();
        }

    }

    private void initData() {
        String url = getString(R.string.myip)+getString(R.string.wran_by_city)+mCityNmae;
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(PushWranActivity.this,"网络或服务器异常");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                PushWranBean pushWranBean = gson.fromJson(response,PushWranBean.class);
                // data is a list of warning lists. Only the first is shown; no list leaves it null.
                List<List<PushWranBean.DataEntity>> lists = pushWranBean.getData();
                // For example, data [[a,b],[c]] shows a and b; [] or a missing data field ends
                // with nothing shown.
                List<PushWranBean.DataEntity> dataEntities = lists == null || lists.isEmpty() ? null : lists.get(0);
                // An empty first list is treated like no list: no adapter is set and no message is
                // shown.
                if (dataEntities != null && dataEntities.size() > 0) {
                    System.out.println("dataEntities = " + dataEntities);
                    PushWranAdapter pushWranAdapter = new PushWranAdapter(PushWranActivity.this,dataEntities);
                    mRecyclerView.setAdapter(pushWranAdapter);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Starting MainActivity first keeps the user in the app when this screen is the
                // only one in its notification-launched task.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


}
