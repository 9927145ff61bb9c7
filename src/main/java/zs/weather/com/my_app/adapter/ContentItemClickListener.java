package zs.weather.com.my_app.adapter;

import android.view.View;

/**
 * 列表Item点击回调
 */
public interface ContentItemClickListener {
    //传递被点击的View和位置
    void onContentItemClick(View view,int position);
}
