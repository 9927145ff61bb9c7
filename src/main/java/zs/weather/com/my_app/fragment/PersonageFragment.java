/*
 * Personal page that shows the stored user's nickname and round avatar, a grid of feature
 * shortcuts, and the login and settings entries. onCreateView inflates the layout, builds the
 * grid, finds the views, starts the background animation and registers a receiver for the
 * "refresh.data" broadcast. initUserData runs in onActivityCreated and again on each such
 * broadcast; it reads "nikeName", "accessToken" and "iconData" from preferences. The mToken value
 * it sets decides whether the settings entry opens settings or the login screen. The receiver is
 * unregistered in onDestroy.
 */
package zs.weather.com.my_app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hf.live.activity.FyjpWelcomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import zs.weather.com.my_app.Application;
import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.DisasterPhotographActivity;
import zs.weather.com.my_app.activity.LoginActivity;
import zs.weather.com.my_app.activity.MySettingActivity;
import zs.weather.com.my_app.activity.StatisticActivity;
import zs.weather.com.my_app.activity.WebActivity;
import zs.weather.com.my_app.animation.animatorview.Person_TranslateAnim;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.WeatherGridView;

public class PersonageFragment extends Fragment implements View.OnClickListener {
    View rootView;
    private ImageView mUserHead;
    private TextView mUseName;
    private TextView mLogionRegister;
    private String mToken;
    Application mApplication;
    /**
     * Reloads the user data when the "refresh.data" broadcast arrives, for example after the
     * stored login data changes.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refresh.data")) {
                initUserData();
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be assigned first, because initGridView and initView both look up views in
        // it.
        rootView = inflater.inflate(R.layout.personage_fragment, container, false);
        mApplication = Application.getInstance();
        initGridView();
        initView();
        IntentFilter filter=new IntentFilter();
        filter.addAction("refresh.data");
        // The receiver is registered on the hosting activity here and unregistered from it in
        // onDestroy.
        getActivity().registerReceiver(mRefreshBroadcastReceiver,filter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views found in initView are already available.
        initUserData();
    }

    /**
     * 获取用户数据
     */
    private void initUserData() {
        // An empty default means that a missing preference is treated as not logged in.
        String nikeName = SharedPreferenceUtils.getString(getActivity(), "nikeName", "");
        mToken = SharedPreferenceUtils.getString(getActivity(), "accessToken", "");
        String iconData = SharedPreferenceUtils.getString(getActivity(), "iconData", "");
        // With no nickname the page shows "未登录" (not logged in) and a login/register button;
        // otherwise it shows the nickname and a switch-user button.
        if (nikeName.equals("")) {
            mUseName.setText("未登录");
            mLogionRegister.setText("登录注册");
        } else {

            mUseName.setText(nikeName);
            mLogionRegister.setText("切换用户");

        }
        if (!iconData.equals("")){
            // Glide decodes the avatar as a bitmap, and the overridden setResource wraps it in a
            // circular drawable instead of showing it square.
            Glide.with(this).load(iconData).asBitmap().into(new BitmapImageViewTarget(mUserHead) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    mUserHead.setImageDrawable(circularBitmapDrawable);
                }
            });
        }else {
            // With no stored avatar, the default head image is shown.
            mUserHead.setImageResource(R.drawable.person_login_head);
        }
    }

    /**
     * 获取控件
     */
    private void initView() {
        mUserHead = rootView.findViewById(R.id.user_head);
        mUseName = rootView.findViewById(R.id.person_uploading_username);
        mLogionRegister = rootView.findViewById(R.id.logion_register);
        LinearLayout mySettingBtn = rootView.findViewById(R.id.my_stting);
        LinearLayout mylogin = rootView.findViewById(R.id.person_login_register);
        mylogin.setOnClickListener(this);
        mySettingBtn.setOnClickListener(this);
        ImageView animation = rootView.findViewById(R.id.personage_icon_animation);
        ImageView  animation1 = rootView.findViewById(R.id.personage_icon_animation_1);
        ImageView animation2 = rootView.findViewById(R.id.personage_icon_animation_2);

        // Only the first animated image is made visible here; the other two keep the visibility
        // set in the layout.
        animation.setVisibility(View.VISIBLE);
        Person_TranslateAnim translateAnim=new Person_TranslateAnim();
        // 30 seconds per pass, repeated forever. The one instance is shared by
        // all three views, so they move in step.
        translateAnim.setDuration(30000);
        translateAnim.setRepeatCount(Animation.INFINITE);
        animation.startAnimation(translateAnim);
        animation1.startAnimation(translateAnim);
        animation2.startAnimation(translateAnim);

    }

    private void initGridView() {
        int[] icons = new int[]{R.drawable.person_icon_disaster, R.drawable.person_icon_weatherstatistics, R.drawable.person_icon_rainfall, R.drawable.person_icon_history, R.drawable.person_icon_cloud, R.drawable.person_icon_message};

        String[] labels = new String[]{"第一现场","气象统计", "雨量统计", "历史资料"};
        WeatherGridView gridview = rootView.findViewById(R.id.personage_gridview_02);
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        // One cell per label; icons are indexed with the same i, so icons must be at least as long
        // as labels.
        for (int i = 0; i < labels.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("image", icons[i]);
            item.put("text", labels[i]);
            items.add(item);
        }
        // SimpleAdapter binds the "image" key to the cell's ImageView and the "text" key to its
        // TextView, pairing the key order with the view-id order.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), items, R.layout.gridview_item_personage,
                new String[]{"image", "text"},
                new int[]{R.id.iv_item_person, R.id.tv_item_person});
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Positions follow the order of labels.
                switch (position) {
                    case 0:
                        intent = new Intent(getActivity(), DisasterPhotographActivity.class);
                        intent.putExtra("name", "第一现场");
                        // The disaster photo screen receives its list address from a string
                        // resource.
                        intent.putExtra("url", getString(R.string.zq_Phot_list));
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(getActivity(), StatisticActivity.class);
                        intent.putExtra("name", "气象统计");
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), StatisticActivity.class);
                        intent.putExtra("name", "雨量统计");
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("title", "历史资料");
                        // The history page address is the base address resource followed by the
                        // path resource.
                        intent.putExtra("url", getActivity().getString(R.string.app_ip) + getActivity().getString(R.string.lishiziliao));
                        startActivity(intent);
                        break;
                    case 4:
                        String accessToken = SharedPreferenceUtils.getString(getActivity(), "accessToken");
                        String passWord = SharedPreferenceUtils.getString(getActivity(), "password");
                        String userName = SharedPreferenceUtils.getString(getActivity(), "username");
                        // All three stored values (token, password and user name) must be
                        // non-empty; if any one is empty, the login screen opens instead.
                        if(TextUtils.isEmpty(accessToken)||TextUtils.isEmpty(passWord)||TextUtils.isEmpty(userName)){
                            Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent1);
                            return;
                        }
                        Intent intent1 = new Intent(getActivity(), FyjpWelcomeActivity.class);
                        intent1.putExtra("userName",userName);
                        intent1.putExtra("passWord",passWord);
                        startActivity(intent1);
                        break;
                    case 5:
                        // The default "10" means a user with no stored type is treated as not
                        // being a forecaster.
                        int type=Integer.valueOf(SharedPreferenceUtils.getString(getActivity(),"type","10"));
                        //判断是否是预报人员
                        if(type!=3){
                            ToastUtils.showToast(getActivity(),"仅供预报员使用");
                        }else {
                            intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("title", "信息快报");
                            intent.putExtra("url", getActivity().getString(R.string.app_ip) + getActivity().getString(R.string.xinxikuaibao));
                            startActivity(intent);
                        }

                        break;

                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.my_stting:
                // mToken comes from the last initUserData call; an empty token sends the settings
                // click to the login screen.
                if (mToken.equals("")) {
                    Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent1 = new Intent(getActivity(), MySettingActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.person_login_register:
                // The login entry always opens LoginActivity, even when a user is already logged
                // in.
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView, on the same activity.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
