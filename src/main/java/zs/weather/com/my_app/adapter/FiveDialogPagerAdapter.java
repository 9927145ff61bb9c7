/*
 * Shows forecast days as swipeable pages, each with a weather icon, a low-to-high temperature
 * range and a tip text. The page count and indexing skip the first and last entries of the trend
 * list, so page n shows entry n + 1. Icons come from the status icon map passed in by the caller,
 * keyed by the entry's weather code string, and the icon under key "1" is used when a code has
 * none. The class also holds three maps keyed by the same codes, which only initMap fills.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.CityWeatherBean;

public class FiveDialogPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference, and getCount reads its size on every call.
     */
    List<CityWeatherBean.TendencyBean.TendenItemBean> tendenItemBeans = new ArrayList<>();
    //天气图标
    HashMap<String, Integer> mWeatherIconMap = new HashMap<>();
    //天气文字
    HashMap<String, String> mWeatherTextMap = new HashMap<>();
    // 天气描述
    HashMap<String, Integer> mWeatherDescMap = new HashMap<>();
    /**
     * Supplied by the caller. instantiateItem reads only this map, including key "1" as the
     * fallback.
     */
    HashMap<String, Integer> mWeatherStatusIconMap = new HashMap<>();


    public FiveDialogPagerAdapter(Context context, List<CityWeatherBean.TendencyBean.TendenItemBean> tendenItemBeans, HashMap<String, Integer> mWeatherStatusIconMap) {
        this.mContext = context;
        this.tendenItemBeans = tendenItemBeans;
        this.mWeatherStatusIconMap =mWeatherStatusIconMap;


    }

    @Override
    public int getCount() {
        // Two entries are left out: 7 entries give 5 pages, which show entries 1 to 5.
        return tendenItemBeans.size()-2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // a page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added to the container by hand, which PagerAdapter
        // needs before the page can show.
        View view = View.inflate(mContext, R.layout.weather_icon_pager_item, null);
        container.addView(view);

        ImageView iconView = view.findViewById(R.id.icon_pager_item_icon);
        TextView titleView = view.findViewById(R.id.icon_pager_item_title);
        TextView descView = view.findViewById(R.id.icon_pager_item_desc);

        // Offset by one to skip the first entry, in step with getCount.
        CityWeatherBean.TendencyBean.TendenItemBean tendenBean = tendenItemBeans.get(position+1);

        try {
            // An unknown code makes get return null, and unboxing null to int throws, which sends
            // control to the catch block.
            iconView.setImageResource(mWeatherStatusIconMap.get(tendenBean.getTrendWeathercode()));
        } catch(Exception e){
            // 未知天气代码时使用默认图标
            iconView.setImageResource(mWeatherStatusIconMap.get("1"));
        }

        StringBuilder tempRange = new StringBuilder();
        // Builds text such as "18° ~ 25°" from the low and high values as the bean returns them.
        tempRange.append(tendenBean.getTrendLowTemp()).append("°")
                .append(" ~ ")
                .append(tendenBean.getTrendHighTemp()).append("°");
        titleView.setText(tempRange.toString());
        descView.setText(tendenBean.getTrendWeatherTip());
        descView.setGravity(Gravity.CENTER_HORIZONTAL);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added, since that view is the key object.
        container.removeView((View) object);
    }

    /**
     * Fills three maps with the same string keys "0" to "28": a drawable, a display label and a
     * string resource for each code, so one code can be looked up in any of them.
     */
    private void initMap() {
        // 天气图标
        mWeatherIconMap.put("0", R.drawable.dialog_0);
        mWeatherIconMap.put("1", R.drawable.dialog_1);
        mWeatherIconMap.put("2", R.drawable.dialog_2);
        mWeatherIconMap.put("3", R.drawable.dialog_3);
        mWeatherIconMap.put("4", R.drawable.dialog_4);
        mWeatherIconMap.put("5", R.drawable.dialog_5);
        mWeatherIconMap.put("6", R.drawable.dialog_6);
        mWeatherIconMap.put("7", R.drawable.dialog_7);
        mWeatherIconMap.put("8", R.drawable.dialog_8);
        mWeatherIconMap.put("9", R.drawable.dialog_9);
        mWeatherIconMap.put("10", R.drawable.dialog_10);
        mWeatherIconMap.put("11", R.drawable.dialog_11);
        mWeatherIconMap.put("12", R.drawable.dialog_12);
        mWeatherIconMap.put("13", R.drawable.dialog_13);
        mWeatherIconMap.put("14", R.drawable.dialog_14);
        mWeatherIconMap.put("15", R.drawable.dialog_15);
        mWeatherIconMap.put("16", R.drawable.dialog_16);
        mWeatherIconMap.put("17", R.drawable.dialog_17);
        mWeatherIconMap.put("18", R.drawable.dialog_18);
        mWeatherIconMap.put("19", R.drawable.dialog_19);
        mWeatherIconMap.put("20", R.drawable.dialog_20);
        mWeatherIconMap.put("21", R.drawable.dialog_21);
        mWeatherIconMap.put("22", R.drawable.dialog_22);
        mWeatherIconMap.put("23", R.drawable.dialog_23);
        mWeatherIconMap.put("24", R.drawable.dialog_24);
        mWeatherIconMap.put("25", R.drawable.dialog_25);
        mWeatherIconMap.put("26", R.drawable.dialog_26);
        mWeatherIconMap.put("27", R.drawable.dialog_27);
        mWeatherIconMap.put("28", R.drawable.dialog_28);

        //天气文字
        mWeatherTextMap.put("0", "晴");
        mWeatherTextMap.put("1", "多云");
        mWeatherTextMap.put("2", "阴天");
        mWeatherTextMap.put("3", "多云有阵雨");
        mWeatherTextMap.put("4", "多云有雷阵雨");
        mWeatherTextMap.put("5", "雷阵雨伴有冰雹");
        mWeatherTextMap.put("6", "雨夹雪");
        mWeatherTextMap.put("7", "小雨");
        mWeatherTextMap.put("8", "中雨");
        mWeatherTextMap.put("9", "大雨");
        mWeatherTextMap.put("10", "暴雨");
        mWeatherTextMap.put("11", "大暴雨");
        mWeatherTextMap.put("12", "特大暴雨");
        mWeatherTextMap.put("13", "阵雪");
        mWeatherTextMap.put("14", "小雪");
        mWeatherTextMap.put("15", "中雪");
        mWeatherTextMap.put("16", "大雪");
        mWeatherTextMap.put("17", "暴雪");
        mWeatherTextMap.put("18", "雾");
        mWeatherTextMap.put("19", "冻雨");
        mWeatherTextMap.put("20", "沙尘暴");
        mWeatherTextMap.put("21", "小雨-中雨");
        mWeatherTextMap.put("22", "中雨-大雨");
        mWeatherTextMap.put("23", "大雨-暴雨");
        mWeatherTextMap.put("24", "暴雨-大暴雨");
        mWeatherTextMap.put("25", "大暴雨-特大暴雨");
        mWeatherTextMap.put("26", "小雪-中雪");
        mWeatherTextMap.put("27", "中雪-大雪");
        mWeatherTextMap.put("28", "大雪-暴雪");

        // 天气描述
        mWeatherDescMap.put("0", R.string.dialog_0);
        mWeatherDescMap.put("1", R.string.dialog_1);
        mWeatherDescMap.put("2", R.string.dialog_2);
        mWeatherDescMap.put("3", R.string.dialog_3);
        mWeatherDescMap.put("4", R.string.dialog_4);
        mWeatherDescMap.put("5", R.string.dialog_5);
        mWeatherDescMap.put("6", R.string.dialog_6);
        mWeatherDescMap.put("7", R.string.dialog_7);
        mWeatherDescMap.put("8", R.string.dialog_8);
        mWeatherDescMap.put("9", R.string.dialog_9);
        mWeatherDescMap.put("10", R.string.dialog_10);
        mWeatherDescMap.put("11", R.string.dialog_11);
        mWeatherDescMap.put("12", R.string.dialog_12);
        mWeatherDescMap.put("13", R.string.dialog_13);
        mWeatherDescMap.put("14", R.string.dialog_14);
        mWeatherDescMap.put("15", R.string.dialog_15);
        mWeatherDescMap.put("16", R.string.dialog_16);
        mWeatherDescMap.put("17", R.string.dialog_17);
        mWeatherDescMap.put("18", R.string.dialog_18);
        mWeatherDescMap.put("19", R.string.dialog_19);
        mWeatherDescMap.put("20", R.string.dialog_20);
        mWeatherDescMap.put("21", R.string.dialog_21);
        mWeatherDescMap.put("22", R.string.dialog_22);
        mWeatherDescMap.put("23", R.string.dialog_23);
        mWeatherDescMap.put("24", R.string.dialog_24);
        mWeatherDescMap.put("25", R.string.dialog_25);
        mWeatherDescMap.put("26", R.string.dialog_26);
        mWeatherDescMap.put("27", R.string.dialog_27);
        mWeatherDescMap.put("28", R.string.dialog_28);


    }


}
