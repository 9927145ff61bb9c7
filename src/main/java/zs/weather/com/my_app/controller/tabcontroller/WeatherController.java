/*
 * Builds the weather tab from an inflated layout and keeps its title-bar add icon, menu icon and
 * site text. It then fills the text and routes both icons to one click handler. The menu icon
 * toggles the hosting activity's sliding menu, and the add icon shows a toast.
 */
package zs.weather.com.my_app.controller.tabcontroller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.MainActivity;
import zs.weather.com.my_app.controller.TabPagerController;

public class WeatherController extends TabPagerController implements View.OnClickListener {

    private ImageView mAddCity, mIvMenu;
    private TextView mTvSite;

    public WeatherController(Context context) {
        super(context);
    }

    @Override
    protected View initContentView(Context context) {
        // The views are stored in fields because initData and onClick use them later, so initData
        // must run after this method.
        View contentView = View.inflate(mContext, R.layout.controller_weather, null);
        mAddCity = contentView.findViewById(R.id.iv_weather_title_add);
        mIvMenu = contentView.findViewById(R.id.iv_weather_title_setting);
        mTvSite = contentView.findViewById(R.id.tv_weather_title_site);
        return contentView;
    }

    @Override
    public void initData() {
        mTvSite.setText("城市天气的页面");
        mAddCity.setOnClickListener(this);
        mIvMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Comparing by identity works because this listener is attached only to these two views;
        // mContext must be a MainActivity or the cast throws.
        if (v == mIvMenu) {
            ((MainActivity) mContext).getSlidingMenu().toggle();//切换打开或关闭
        } else if (v == mAddCity) {
            Toast.makeText((MainActivity) mContext, "添加城市实现呢", Toast.LENGTH_SHORT).show();
        }
    }
}
