/*
 * Shows a grid of five science topics, each an icon with a label. Choosing one opens WebActivity
 * with the label as title and a URL built from the app_ip string plus a per-topic path. The quiz
 * topic appends the username stored in shared preferences. When no name is stored, a dialog offers
 * a login or lets the user continue without one. The dialog's buttons are handled in the same
 * onClick as the back button.
 */
package zs.weather.com.my_app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.view.WrapHeightGridView;

/**
 * 气象科普页面
 */


public class Product_Meteorological_Activity extends Activity implements View.OnClickListener {

    private SimpleAdapter simpleAdapter;
    private int[] images;//定义图片id数组
    /**
     * Kept in step with images: grid position i shows images[i] with text[i] and is handled by the
     * i-th branch of the click listener.
     */
    String[] text;//定义图标下拉文字数组

    ImageView iv_back;
    TextView tv_title;
    private WrapHeightGridView gv;
    private AlertDialog mAlertDialog;
    private String mUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_meteorological_layout);

        tv_title = findViewById(R.id.title_text);
        iv_back = findViewById(R.id.title_back);
        iv_back.setOnClickListener(this);

        tv_title.setText("气象科普");
        initView();
    }

    private void initView() {
        images = new int[]{R.drawable.meteor_question, R.drawable.meteor_knowledge,
                R.drawable.meteor_science,
                R.drawable.meteor_recruit,
                R.drawable.meteor_subscribe,};//图标
        text = new String[]{"科普题库", "科普知识", "科普馆", "志愿者招募", "科普馆预约",};//文字
        //找到GridView
        gv = findViewById(R.id.meteological_gridview);
        //数据源
        List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
        // The bound of 5 matches the length of both arrays. Adding a topic needs an entry in each
        // array, a new bound and a new branch in mItemClickListener.
        for (int i = 0; i < 5; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", images[i]);
            map.put("text", text[i]);
            data_list.add(map);
        }

        //新建适配器
        simpleAdapter = new SimpleAdapter(this, data_list,
                R.layout.product_meteorological_girdview_item, new String[]{"image", "text"},
                new int[]{R.id.meteorological_image, R.id.meteorological_title});//英文字母对应的资源id数组
        //配置适配器
        gv.setAdapter(simpleAdapter);
        gv.setOnItemClickListener(mItemClickListener);
    }

    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ImageView imageView = view.findViewById(R.id.image);
            // Position 0 is the quiz, the only topic that needs a user name; the name is reread on
            // each tap, so a login made meanwhile takes effect.
            if (i == 0) {
                //用户名保存在sp中，未登录时提示登录（每次点击时读取，登录后即生效）
                mUserName = SharedPreferenceUtils.getString(Product_Meteorological_Activity.this, "username", "");
                if (TextUtils.isEmpty(mUserName) || mUserName.equals("") || mUserName == null) {
                    showDialog();
                } else {
                    // The stored user name is appended to the end of the quiz path.
                    String url = getString(R.string.app_ip) + getString(R.string.keputiku) + mUserName;
                    startWebView(text[i], url);
                }
            } else if (i == 1) {
                String url = getString(R.string.app_ip) + getString(R.string.kepuzhishi);
                startWebView(text[i], url);
            } else if (i == 2) {
                String url = getString(R.string.app_ip) + getResources().getString(R.string.kepuguang);
                startWebView(text[i], url);
            } else if (i == 3) {
                String url = getString(R.string.app_ip) + getResources().getString(R.string.zhiyuanzhizhaomu);
                startWebView(text[i], url);
            } else if (i == 4) {
                String url = getString(R.string.app_ip) + getString(R.string.kepuguangyuyue);
                startWebView(text[i], url);
            }
        }
    };

    //开启webview
    private void startWebView(String title, String url) {
        Intent intent = new Intent(Product_Meteorological_Activity.this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }



    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = View.inflate(this, R.layout.dati_tixing_dialog, null);
        // Both buttons go to this activity's onClick, which dismisses the dialog after acting.
        inflate.findViewById(R.id.dati_tixing_yes).setOnClickListener(this);
        inflate.findViewById(R.id.dati_tixing_no).setOnClickListener(this);
        builder.setView(inflate);
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.dati_tixing_no:
                // Declining the login still opens the quiz, with mUserName as last read, which is
                // empty whenever this dialog was shown.
                String url = getString(R.string.app_ip) + getString(R.string.keputiku) + mUserName;
                startWebView(text[0], url);
                mAlertDialog.dismiss();
                break;
            case R.id.dati_tixing_yes:
                // The login page opens on top and no result is awaited; the next tap on the quiz
                // rereads the user name.
                startActivity(new Intent(this, LoginActivity.class));
                mAlertDialog.dismiss();
                break;
        }
    }


}
