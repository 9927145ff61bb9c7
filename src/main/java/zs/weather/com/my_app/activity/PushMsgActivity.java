/*
 * Lists notices for one city, whose code arrives in the launching intent under PUSH_CITY;
 * PushReceiver supplies this for notifications of type 2. onCreate sets up a vertical list and
 * then calls initData. initData appends the city to the notice endpoint and fetches it
 * asynchronously. A non-empty result is shown through PushMsgAdapter, and an empty one leaves the
 * list blank. Both the title back button and the system back key start MainActivity before
 * finishing, so leaving lands on the main screen even when the screen was opened from a
 * notification in a new task.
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
import zs.weather.com.my_app.adapter.PushMsgAdapter;
import zs.weather.com.my_app.bean.PushMsgBean;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

public class PushMsgActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This key is shared with PushReceiver, which puts the notification's cityCode under it.
     */
    public static final String PUSH_CITY = "city";
    private String mCityNmae;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_wran);
        // No check is made here: initData runs with whatever this holds, unlike PushWranActivity,
        // which skips the request without a city.
        mCityNmae = getIntent().getStringExtra(PUSH_CITY);
        ImageView back = findViewById(R.id.title_back);
        TextView textView = findViewById(R.id.title_text);
        mRecyclerView = findViewById(R.id.push_msg_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        back.setOnClickListener(this);
        textView.setText("特别提醒");
        initData();
    }

    private void initData() {
        String url = getString(R.string.myip)+getString(R.string.msg_by_city) + mCityNmae;
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(PushMsgActivity.this, "网络或服务器异常");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                PushMsgBean pushMsgBean = gson.fromJson(response, PushMsgBean.class);
                List<PushMsgBean.DataEntity> dataEntities = pushMsgBean.getData();
                // A null or empty list leaves the RecyclerView without an adapter, so the screen
                // stays blank and shows no message.
                if (dataEntities != null && dataEntities.size() > 0) {
                    System.out.println("dataEntities = " + dataEntities);
                    PushMsgAdapter pushMsgAdapter = new PushMsgAdapter(PushMsgActivity.this, dataEntities);
                    mRecyclerView.setAdapter(pushMsgAdapter);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // MainActivity is started explicitly because, when opened from a notification,
                // this activity may be alone in its task and finishing alone would leave the app.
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
