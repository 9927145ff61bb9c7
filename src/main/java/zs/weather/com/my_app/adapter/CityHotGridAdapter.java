/*
 * Supplies a grid adapter that shows one city name per cell, taken either from nine built-in names
 * or from a list the caller passes in. Each cell is inflated once and then reused through a view
 * holder kept in the view's tag, so scrolling only rewrites the text.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;

/**
 * Description:城市搜索页面热门城市GridView的Adapter
 */
public class CityHotGridAdapter extends BaseAdapter {

    private List<String> mCities;
    private Context mContext;

    /**
     * Default list for the hot-city grid. The order of these adds is the order the cells appear,
     * and the position getItem maps back to a name.
     */
    public CityHotGridAdapter(Context context) {
        mContext = context;
        mCities = new ArrayList<>();
        mCities.add("北京");
        mCities.add("上海");
        mCities.add("广州");
        mCities.add("深圳");
        mCities.add("杭州");
        mCities.add("南京");
        mCities.add("天津");
        mCities.add("武汉");
        mCities.add("重庆");
    }

    /**
     * Keeps the caller's list by reference. A null list gives zero cells rather than an error.
     */
    public CityHotGridAdapter(Context context, List<String> cities) {
        mContext = context;
        mCities = cities;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public String getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R
                    .layout.city_search_hot_gridview_item, parent, false);
            holder = new HotCityViewHolder();
            holder.name = convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }
        // The grid only asks for positions below getCount, so the list is non-null whenever this
        // runs.
        holder.name.setText(mCities.get(position));
        return convertView;
    }

    public static class HotCityViewHolder {
        TextView name;
    }
}
