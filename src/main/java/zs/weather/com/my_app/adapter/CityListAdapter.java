/*
 * Backs the city picker list, which shows three kinds of rows: a location row at position 0, a row
 * holding a grid of hot cities at position 1, and one row per city from position 2 on. The
 * constructor inserts two placeholder beans at the front so that list positions line up with these
 * rows. It also works out where each pinyin first letter begins, so a side index can jump there
 * through getLetterPosition. updateLocateState changes the location row's text and tap behavior
 * and redraws the list, and every tap is reported through OnCityClickListener.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.CityPickerActivity;
import zs.weather.com.my_app.bean.CityBean;
import zs.weather.com.my_app.util.PinyinUtils;
import zs.weather.com.my_app.util.StringUtils;
import zs.weather.com.my_app.view.WrapHeightGridView;

/**
 * Description:城市搜索页面的ListView的Adapter
 */
public class CityListAdapter extends BaseAdapter {

    private OnCityClickListener onCityClickListener;
    private Context mContext;
    private LayoutInflater inflater;
    private List<CityBean> mCities;
    /**
     * Maps each first letter to the position of its first city. It is filled once in the
     * constructor and not updated afterwards.
     */
    private HashMap<String, Integer> letterIndexes;
    /**
     * Holds the letter at each position where a new letter group starts, and null elsewhere. It is
     * sized to the full list, placeholders included.
     */
    private String[] sections;//每个字母首次出现的位置
    /**
     * Locate state codes: 111 means locating (the starting state), 666 means failed and 888 means
     * located: CityPickerActivity's LOCATING, FAILED and SUCCESS, which getView and the click
     * handler compare against.
     */
    private int locateState = CityPickerActivity.LOCATING;
    /**
     * Already passed through StringUtils.extractCity. It is shown on row 0 and sent to onCityClick
     * only while the state is SUCCESS.
     */
    private String locatedCity;
    /**
     * Matches the values getItemViewType returns: 0, 1 and 2.
     */
    private static final int VIEW_TYPE_COUNT = 3;//可显示的item类型（LocateCityView,HotCityView,CityListItemView）

    public CityListAdapter(Context context, List<CityBean> cities) {
        mContext = context;
        mCities = cities;
        inflater = LayoutInflater.from(context);
        // A null list is replaced by an empty one so the placeholders can still be inserted, which
        // always gives at least two rows.
        if (mCities == null) {
            mCities = new ArrayList<>();
        }
        // 在前面添加定位城市 ，热门城市Item
        CityBean c = new CityBean("定位", "0");
        // Inserting into the caller's own list moves every real city up by two, so callers that
        // keep the list see the placeholders too.
        mCities.add(0, c);
        c = new CityBean("热门", "1");
        mCities.add(1, c);
        // 初始化所有城市的拼音首字母和每个字母首次出现的位置
        int length = mCities.size();
        letterIndexes = new HashMap<>();
        sections = new String[length];
        String currentStr;
        String previousStr = "";
        // Letter groups are recorded correctly only if the list arrives sorted by pinyin. When a
        // letter reappears after a different one, put overwrites the map with the later position.
        // Position 0 is always recorded because previousStr starts empty. For example, letters X,
        // Y, A, A, B at positions 0 to 4 record A at 2 and B at 4.
        for (int i = 0; i < length; i++) {
            // 当前汉语拼音首字母
            currentStr = PinyinUtils.getFirstLetter(mCities.get(i)
                    .getPinyin());
            // 上个首字母，如果不存在设为""
            if (i >= 1) {
                previousStr = PinyinUtils.getFirstLetter(mCities.get(i - 1)
                        .getPinyin());
            }
            if (!TextUtils.equals(currentStr, previousStr)) {
                letterIndexes.put(currentStr, i);
                sections[i] = currentStr;
            }
        }
    }

    /**
     * 刷新定位状态
     *
     * @param state
     */
    public void updateLocateState(int state, String city) {
        locateState = state;
        // A null city stays null instead of going through extractCity. notifyDataSetChanged makes
        // the list rebind row 0 with the new state.
        locatedCity = city == null ? null : StringUtils.extractCity(city);
        notifyDataSetChanged();
    }

    /**
     * 当前字线首次出现的位置
     *
     * @param letter
     * @return 若不存在则返回-1
     */
    public int getLetterPosition(String letter) {
        // Returns the first position of the letter's group, or -1 when no city starts with that
        // letter, so callers must check before scrolling.
        Integer pos = letterIndexes.get(letter);
        return pos == null ? -1 : pos;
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
    public int getItemViewType(int position) {
        // Positions 0 and 1 each get their own type, and every later position shares type 2, so
        // city rows are recycled only among city rows.
        return position >= 2 ? 2 : position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                //显示定位当前城市或刷新定位
                convertView = inflater.inflate(R.layout.city_search_locate_city, parent, false);
                ViewGroup vgLocate = convertView.findViewById(R.id.layout_locate);
                TextView tvLocatedCity = convertView.findViewById(R.id.city_search_tv_located_city);
                // A state other than the three constants leaves the text as the layout sets it.
                switch (locateState) {
                    case CityPickerActivity.LOCATING:
                        //定位中
                        tvLocatedCity.setText(mContext.getString(R.string.locating));
                        break;
                    case CityPickerActivity.FAILED:
                        //无法定位
                        tvLocatedCity.setText(R.string.located_failed);
                        break;
                    case CityPickerActivity.SUCCESS:
                        //已成功定位
                        tvLocatedCity.setText(locatedCity);
                        break;
                }
                vgLocate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is read when the row is tapped, not when it is bound. A tap
                        // while locating does nothing, a tap after failure asks the listener to
                        // retry, and a tap after success picks the located city.
                        if (locateState == CityPickerActivity.FAILED) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onLocateClick();
                            }
                        } else if (locateState == CityPickerActivity.SUCCESS) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(locatedCity);
                            }
                        }
                    }
                });
                break;
            case 1:
                //显示(GridView)热门城市内容
                convertView = inflater.inflate(R.layout.city_search_hot_gridview, parent, false);
                WrapHeightGridView gvHotCity = convertView.findViewById(R.id.city_search_hot_gv);
                final CityHotGridAdapter cityHotGridAdapter = new CityHotGridAdapter(mContext);
                gvHotCity.setAdapter(cityHotGridAdapter);
                gvHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (onCityClickListener != null) {
                            // The grid's own position is turned into a name through its adapter,
                            // so it names a hot city, not a row of this list.
                            onCityClickListener.onCityClick(cityHotGridAdapter.getItem(position));
                        }
                    }
                });
                break;
            case 2:
                //显示(ListView)城市列表
                CityViewHolder holder = null;
                // Only type-2 rows reach here, so a recycled convertView always carries a
                // CityViewHolder.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.city_search_listitem, parent, false);
                    holder = new CityViewHolder();
                    holder.letter = convertView.findViewById(R.id.city_index_letter);
                    holder.name = convertView.findViewById(R.id.city_index_name);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }
                if (position >= 1) {
                    final String city = mCities.get(position).getName();
                    holder.name.setText(city);
                    // Type-2 rows start at position 2, so position - 1 is a valid index. For
                    // position 2 the comparison is with the hot-city placeholder.
                    final String currentLetter = PinyinUtils.getFirstLetter(mCities.get
                            (position).getPinyin());
                    String previousLetter = "";
                    if (position >= 1) {
                        previousLetter = PinyinUtils.getFirstLetter(mCities.get(position - 1)
                                .getPinyin());
                    }
                    // Uses the same rule as the constructor, so a header appears only on the first
                    // city of each letter group. With letters A, A, B at positions 2, 3 and 4, the
                    // header shows at 2 and 4 and is hidden at 3.
                    if (!TextUtils.equals(currentLetter, previousLetter)) {
                        holder.letter.setVisibility(View.VISIBLE);
                        holder.letter.setText(currentLetter);
                    } else {
                        holder.letter.setVisibility(View.GONE);
                    }
                    // The listener sits on the name view rather than the whole row. It is replaced
                    // on every bind, so a recycled row reports its new city.
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(city);
                            }
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    /**
     * Until this is called, every tap in the list is ignored.
     */
    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    /**
     * Receives all taps from the list: a city name from any row, or a retry request from the
     * location row after a failure.
     */
    public interface OnCityClickListener {
        /**
         * 城市点击
         *
         * @param city
         */
        void onCityClick(String city);

        /**
         * 刷新定位
         */
        void onLocateClick();
    }

    public static class CityViewHolder {
        TextView letter;
        TextView name;
    }
}
