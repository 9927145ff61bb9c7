/*
 * Fills a GridView with life-index entries. Each cell shows the entry's type as its title and its
 * content as its value, with an icon found by looking up the type string in a map from MapUtil.
 * The map is loaded once in the constructor and reused by every getView call.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.CityWeatherBean;
import zs.weather.com.my_app.util.MapUtil;

/**
 * 天气主界面首页生活指数GridView适配器
 */
public class WeathrerPagerIndexLiveAdapter extends BaseAdapter {
    private List<CityWeatherBean.ForecastBean.IndexLiveBean> mIndexLiveList;
    private Context mContext;
    private HashMap<String, Integer> mIndexLiveIconMap;

    public WeathrerPagerIndexLiveAdapter(List<CityWeatherBean.ForecastBean.IndexLiveBean> indexLiveList, Context context) {
        this.mIndexLiveList = indexLiveList;
        this.mContext = context;
        initMap();
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives an empty grid.
        return mIndexLiveList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A new cell is inflated on every call and the recycled view argument is never used, so each
     * scroll builds fresh views.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 得到当前界面要显示的元素
        View rootView = View.inflate(mContext, R.layout.weather_cocolon_item, null);
        ImageView iv = rootView.findViewById(R.id.weather_gv_icon);
        TextView tvTitle = rootView.findViewById(R.id.weather_gv_title);
        TextView tvValue = rootView.findViewById(R.id.weather_gv_value);
        CityWeatherBean.ForecastBean.IndexLiveBean indexLiveBean = mIndexLiveList.get(i);
        tvTitle.setText(indexLiveBean.getIndexType());
        tvValue.setText(indexLiveBean.getIndexContent());
        // The type text is the key; a type that is not in the map gives null, which fails when it
        // is unboxed for setImageResource.
        Integer iconId = mIndexLiveIconMap.get(indexLiveBean.getIndexType());
        iv.setImageResource(iconId);
        return rootView;
    }
    /**
     * 初始化HashMap图标图径资源
     */
    private void initMap() {
        mIndexLiveIconMap = MapUtil.getIndexLiveIconMap();
    }
}
