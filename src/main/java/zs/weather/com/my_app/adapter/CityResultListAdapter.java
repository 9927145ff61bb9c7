/*
 * Shows search results as a plain list of city names, reusing each row view through a view holder
 * kept in its tag. changeData swaps in new results and redraws the list.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.CityBean;

/**
 * Description:城市搜索页面搜索结果的Adapter
 */
public class CityResultListAdapter extends BaseAdapter {

    private List<CityBean> mCities;
    private Context mContext;

    public CityResultListAdapter(Context context, List<CityBean> cities) {
        mCities = cities;
        mContext = context;
    }

    /**
     * When a list already exists, it is cleared and refilled in place, so the list object given to
     * the constructor is the one that changes. Only when no list was given is the new list adopted
     * by reference.
     */
    public void changeData(List<CityBean> cities) {
        if (mCities == null) {
            mCities = cities;
        } else {
            mCities.clear();
            mCities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public CityBean getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout
                    .city_search_result_listitem, parent, false);
            holder = new ResultViewHolder();
            holder.name = convertView.findViewById(R.id.tv_item_result_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        // Shows only the bean's name, while getItem returns the whole CityBean for callers that
        // need more.
        holder.name.setText(mCities.get(position).getName());
        return convertView;
    }

    public static class ResultViewHolder {
        TextView name;
    }
}
