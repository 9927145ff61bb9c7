/*
 * Hosts the main screen as a sliding-menu activity, with a left menu fragment behind a content
 * fragment. onCreate registers the speech library key, sets up the slide-out menu and the system
 * bars, and installs both fragments under fixed tags. It then starts two background requests: one
 * re-sends the saved user name and nickname and refreshes the stored profile, and the other
 * fetches the newest version and offers a download when it is newer than the installed build.
 * Other code reaches the fragments through the two tag lookups, and leaving by the back key takes
 * a second press within two seconds.
 */
package zs.weather.com.my_app.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechUtility;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.ChackForUpdateBean;
import zs.weather.com.my_app.fragment.ContentFragment;
import zs.weather.com.my_app.fragment.LeftFragment;
import zs.weather.com.my_app.util.AppInfoUtil;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.ToastUtils;

public class MainActivity extends SlidingFragmentActivity {
    /**
     * Tags given to the two fragments in initFragment; the getters look them up by these same
     * strings, so both places must change together.
     */
    private static final String TAG_LEFT = "left";
    private static final String TAG_CONTENT = "content";
    private int mVersionCode;
    /**
     * 初始化布局文件
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 将讯飞语音和应用关联
        StringBuilder param = new StringBuilder();
        // The speech library is initialised with the app id from resources before any view is set.
        param.append("appid=" + getResources().getString(R.string.iflytek_key));
        SpeechUtility.createUtility(MainActivity.this, param.toString());

        setContentView(R.layout.main_content);// 为fragment 提供的xml

        // 设置左侧菜单
        setBehindContentView(R.layout.main_left);
        SlidingMenu menu = getSlidingMenu();// 可以获取开发者设置的具体内容，以便做修改
        menu.setMode(SlidingMenu.LEFT);
        // 设置阴影的宽度
        menu.setShadowWidth(getWindowManager().getDefaultDisplay().getWidth() / 40);

        // 设置侧滑菜单的宽度
        int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
        // The menu takes 80% of the display width and its shadow one fortieth, e.g. 864 px and 27
        // px on a 1080 px wide display.
        menu.setBehindWidth(width);

        // 设置全屏触摸
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        // 渐变程度设置
        menu.setFadeDegree(0.35F);

        // 设置阴影的图片
        menu.setShadowDrawable(R.drawable.shadow);

        // 当Android系统版本大于4.4的时候执行
        if (Build.VERSION.SDK_INT > 20) {
            // This runs only on API level 21 and above, where the bar colours can be set;
            // translucent status is cleared so the black status bar colour shows.
            Window window = this.getWindow();
            // 清除透明状态栏的标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置状态栏可用
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏背景色为黑色
            window.setStatusBarColor(Color.BLACK);

            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 设置导航栏背景色为黑色
            window.setNavigationBarColor(Color.BLACK);
            // Because navigation is translucent, the first child of the content root is set to fit
            // system windows so it is padded instead of drawn under the bars; the null check
            // covers a root with no child.
            ViewGroup contentView = findViewById(Window.ID_ANDROID_CONTENT);
            View child = contentView.getChildAt(0);
            if (child != null) {
                ViewCompat.setFitsSystemWindows(child, true);
            }
        }
        // 初始化左侧边栏和主页界面
        initFragment();
        // Both network calls return at once, and their results arrive later in callbacks, after
        // creation has finished.
        updateUserInfo();
        //更新
        updateApk();
    }

    /**
     * 初始化侧边栏
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever a container already holds, so a recreated activity does not end
        // up with stacked duplicate fragments.
        transaction.replace(R.id.main_left_container, new LeftFragment(), TAG_LEFT);
        transaction.replace(R.id.main_content_container, new ContentFragment(), TAG_CONTENT);
        // commit only schedules the transaction, so the tag lookups below can return null until it
        // has run.
        transaction.commit();
    }

    /**
     * 得到左侧边栏
     *
     * @return 左侧边栏
     */
    public LeftFragment getLeftFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The cast assumes the fragment under this tag is the one initFragment added.
        return (LeftFragment) fm.findFragmentByTag(TAG_LEFT);
    }

    /**
     * 得到主页界面
     *
     * @return 主页界面
     */
    public ContentFragment getContentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return (ContentFragment) fm.findFragmentByTag(TAG_CONTENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to the push library in matching pairs.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long exitTime = 0;

    /**
     * 重写返回键退出的方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A press is passed on only within 2000 ms of the hint: with the hint at 10000 ms, a press
        // at 11500 ms gives 1500 and falls through to the default back handling, while one at
        // 12500 ms gives 2500 and shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && (System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateApk() {
        final AppInfoUtil appInfoUtil = new AppInfoUtil(MainActivity.this);
        // The version endpoint is the server base followed by the version_update path.
        String url = getString(R.string.myip) + getString(R.string.version_update);
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(url)
                .request(new RequestVersionListener() {
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        UIData uiData = null;
                        // A null result leaves uiData null, which is treated the same as no
                        // update.
                        if (result != null) {
                            Gson gson = new Gson();
                            ChackForUpdateBean chackForUpdateBean = gson.fromJson(result, ChackForUpdateBean.class);
                            ChackForUpdateBean.DataEntity data = chackForUpdateBean.getData();
                            if (data == null) { // code -1: no version data
                                return null;
                            }
                            int id = data.getId();

                            int versionCode = appInfoUtil.getAppInfo().getVersionCode();
                            // The server id is compared as a version code: installed 5 with id 6
                            // goes on to build the dialog, while installed 6 or 7 returns null and
                            // nothing is shown.
                            if (versionCode >= id) {
                                return null;
                            }
                            // The dialog gets the server's download link and release notes, with a
                            // fixed title.
                            uiData = UIData.create().setDownloadUrl(data.getDownloadLink());
                            uiData.setContent(data.getContents());
                            uiData.setTitle("有新的升级");
                        }


                        return uiData;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {

                    }
                });
        // 强制重新下载
        builder.setForceRedownload(true);
        // This starts the request with this activity as context; the listener above decides
        // whether a dialog appears.
        builder.executeMission(MainActivity.this);
    }


    /**
     * 用已保存的用户名和昵称向服务器更新用户信息
     */
    private void updateUserInfo() {

        final String username = SharedPreferenceUtils.getString(this, "username");
        final String nikeName = SharedPreferenceUtils.getString(this, "nikeName");

        // Both saved values must be non-null and non-empty, so a missing user name or nickname
        // sends no request.
        if (nikeName != null && username != null && !nikeName.equals("") && !username.equals("")){
            String url = getResources().getString(R.string.myip) + getString(R.string.my_setting);
            Map<String, String> map = new HashMap<>();
            map.put("userName", username);
            map.put("nickName",nikeName);
            map.put("file", "");
            OkHttpUtil.postAsyn(url, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showToast(MainActivity.this, "网络或服务器异常" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String code = object.getString("code");
                        // Only code "1" updates storage; other codes are ignored, and the stored
                        // accessToken is never rewritten here.
                        if (code.equals("1")) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            jsonObject.getString("accessToken");
                            // These locals shadow the outer username and nikeName, so the values
                            // saved are the server's, not the ones that were sent.
                            String nikeName = jsonObject.getString("nikeName");
                            String iconData = jsonObject.getString("iconData");
                            String phone = jsonObject.getString("phone");
                            String type = jsonObject.getString("type");
                            String username = jsonObject.getString("username");

                            // Every field is read before the first write, so a missing key jumps
                            // to the catch block without changing any stored value.
                            SharedPreferenceUtils.setString(MainActivity.this, "nikeName", nikeName);
                            SharedPreferenceUtils.setString(MainActivity.this, "iconData", iconData);
                            SharedPreferenceUtils.setString(MainActivity.this, "phone", phone);
                            SharedPreferenceUtils.setString(MainActivity.this, "type", type);
                            SharedPreferenceUtils.setString(MainActivity.this, "username", username);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(MainActivity.this, "登录失败，解析数据错误" + e.getMessage());
                    }
                }
            }, map);


        }

    }
}
