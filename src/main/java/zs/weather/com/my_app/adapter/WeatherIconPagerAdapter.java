/*
 * Builds three parallel maps, all keyed by the strings "0" upward: icon drawables, label texts and
 * description string resources. It then serves one ViewPager page per key, reading all three maps
 * at the page position turned into a string. Keys "0" to "28" are the same for every city. The
 * city given to the constructor decides the rest: "中山" or "中山市" gets keys "29" to "40" (41 pages),
 * and any other value, including null, gets keys "29" to "41" (42 pages). getCount uses the icon
 * map size, so each position it allows has an entry in all three maps.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import zs.weather.com.my_app.R;

/**
 * 显示城市天气图标，描述，图例的ViewPager适配器
 */
public class WeatherIconPagerAdapter extends PagerAdapter {

    /**
     * Used only to inflate the page layout in instantiateItem.
     */
    private Context mContext;
    /**
     * 存放天气图标的Map集合
     */
    HashMap<String, Integer> mWeatherIconMap = new HashMap<>();
    /**
     * 存放天气文字的Map集合
     */
    HashMap<String, String> mWeatherTextMap = new HashMap<>();
    /**
     * Set only by the two-argument constructor and read once in initMap; null or any value other
     * than the two Zhongshan spellings selects the general entries for keys 29 to 41.
     */
    private String mCity;
    /**
     * 存放天气描述的Map集合
     */
    HashMap<String, Integer> mWeatherDescMap = new HashMap<>();
    /**
     * Label stored under key "28" in the text map; it is public and static, so other code can use
     * the same text without an instance.
     */
    public static final String 大雪_暴雪 = "大雪-暴雪";

    /**
     * mCity stays null here, so initMap takes the general branch and the pager has 42 pages.
     */
    public WeatherIconPagerAdapter(Context context) {
        this.mContext = context;
        //初始化图标，文字，描述
        initMap();
    }

    /**
     * mCity must be assigned before initMap runs, because initMap reads it to choose the entries
     * for keys 29 onward; after construction the choice is fixed, since nothing else calls
     * initMap.
     */
    public WeatherIconPagerAdapter(Context context, String city) {
        this.mContext = context;
        this.mCity = city;
        //初始化图标，文字，描述
        initMap();
    }

    /**
     * The text and description maps get the same keys as the icon map in both branches, so every
     * position from 0 to count-1 resolves in all three maps.
     */
    @Override
    public int getCount() {
        return mWeatherIconMap.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * 对显示元素初始化
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and then added to the container by hand; this same
        // view is returned as the page key and is what destroyItem later removes.
        View pageView = View.inflate(mContext, R.layout.weather_icon_pager_item, null);
        container.addView(pageView);
        //初始化元素
        ImageView iconView = pageView.findViewById(R.id.icon_pager_item_icon);
        TextView titleView = pageView.findViewById(R.id.icon_pager_item_title);
        TextView descView = pageView.findViewById(R.id.icon_pager_item_desc);
        //获得包含当前城市天气的图标，文字，描述的map
        iconView.setImageResource(mWeatherIconMap.get(position + ""));
        // The position becomes the map key as a string, e.g. position 5 reads key "5"; the three
        // lookups all use the same key, so icon, label and description always belong together.
        titleView.setText(mWeatherTextMap.get(position + ""));
        // The description map holds string resource ids, so the unboxed Integer selects
        // setText(int), which shows the resource text rather than the number.
        descView.setText(mWeatherDescMap.get(position + ""));
        return pageView;
    }

    /**
     * 销毁当前指定position对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    /**
     * 初始化 所有的图标，文字，描述的Map集合
     */
    private void initMap() {// 初始化天气的各个类型与天气状态图标显示之间的关系
        // The shared entries come first; the branch at the end adds only keys from "29" upward, so
        // it never overwrites these.
        mWeatherIconMap.put("0", R.drawable.dialog_0);/* 晴*/
        mWeatherIconMap.put("1", R.drawable.dialog_1);/* 多云*/
        mWeatherIconMap.put("2", R.drawable.dialog_2);/* 阴*/
        mWeatherIconMap.put("3", R.drawable.dialog_3);/* 多云有阵雨*/
        mWeatherIconMap.put("4", R.drawable.dialog_4);/* 多云有雷阵雨*/
        mWeatherIconMap.put("5", R.drawable.dialog_5);/* 雷阵雨伴有冰雹*/
        mWeatherIconMap.put("6", R.drawable.dialog_6);/*雨夹雪*/
        mWeatherIconMap.put("7", R.drawable.dialog_7);/*小雨*/
        mWeatherIconMap.put("8", R.drawable.dialog_8);/*中雨*/
        mWeatherIconMap.put("9", R.drawable.dialog_9);/*大雨*/
        mWeatherIconMap.put("10", R.drawable.dialog_10);/*暴雨*/
        mWeatherIconMap.put("11", R.drawable.dialog_11);/*大暴雨*/
        mWeatherIconMap.put("12", R.drawable.dialog_12);/*特大暴雨*/
        mWeatherIconMap.put("13", R.drawable.dialog_13);/*阵雪*/
        mWeatherIconMap.put("14", R.drawable.dialog_14);/*小雪*/
        mWeatherIconMap.put("15", R.drawable.dialog_15);/*中雪*/
        mWeatherIconMap.put("16", R.drawable.dialog_16);/*大雪*/
        mWeatherIconMap.put("17", R.drawable.dialog_17);/*暴雪*/
        mWeatherIconMap.put("18", R.drawable.dialog_18);/*雾*/
        mWeatherIconMap.put("19", R.drawable.dialog_19);/*冻雨*/
        mWeatherIconMap.put("20", R.drawable.dialog_20);/*沙尘暴*/
        mWeatherIconMap.put("21", R.drawable.dialog_21);/*小雨-中雨*/
        mWeatherIconMap.put("22", R.drawable.dialog_22);/*中雨-大雨*/
        mWeatherIconMap.put("23", R.drawable.dialog_23);/*大雨-暴雨*/
        mWeatherIconMap.put("24", R.drawable.dialog_24);/*暴雨-大暴雨*/
        mWeatherIconMap.put("25", R.drawable.dialog_25);/*大暴雨-特大暴雨*/
        mWeatherIconMap.put("26", R.drawable.dialog_26);/*小雪-中雪*/
        mWeatherIconMap.put("27", R.drawable.dialog_27);/*中雪-大雪*/
        mWeatherIconMap.put("28", R.drawable.dialog_28);/*大雪-暴雪*/

        // Labels use the same keys as the icons; key "28" takes its text from the public constant
        // instead of a literal.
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
        mWeatherTextMap.put("28", 大雪_暴雪);

        // These are string resource ids, not text; instantiateItem passes them to setText(int).
        mWeatherDescMap.put("0",R.string.dialog_0);/* 晴*/
        mWeatherDescMap.put("1",R.string.dialog_1);/* 多云*/
        mWeatherDescMap.put("2",R.string.dialog_2);/* 阴*/
        mWeatherDescMap.put("3",R.string.dialog_3);/* 多云有阵雨*/
        mWeatherDescMap.put("4",R.string.dialog_4);/* 多云有雷阵雨*/
        mWeatherDescMap.put("5",R.string.dialog_5);/* 雷阵雨伴有冰雹*/
        mWeatherDescMap.put("6",R.string.dialog_6);/*雨夹雪*/
        mWeatherDescMap.put("7",R.string.dialog_7);/*小雨*/
        mWeatherDescMap.put("8",R.string.dialog_8);/*中雨*/
        mWeatherDescMap.put("9",R.string.dialog_9);/*大雨*/
        mWeatherDescMap.put("10",R.string.dialog_10);/*暴雨*/
        mWeatherDescMap.put("11",R.string.dialog_11);/*大暴雨*/
        mWeatherDescMap.put("12",R.string.dialog_12);/*特大暴雨*/
        mWeatherDescMap.put("13",R.string.dialog_13);/*阵雪*/
        mWeatherDescMap.put("14",R.string.dialog_14);/*小雪*/
        mWeatherDescMap.put("15",R.string.dialog_15);/*中雪*/
        mWeatherDescMap.put("16",R.string.dialog_16);/*大雪*/
        mWeatherDescMap.put("17",R.string.dialog_17);/*暴雪*/
        mWeatherDescMap.put("18",R.string.dialog_18);/*雾*/
        mWeatherDescMap.put("19",R.string.dialog_19);/*冻雨*/
        mWeatherDescMap.put("20",R.string.dialog_20);/*沙尘暴*/
        mWeatherDescMap.put("21",R.string.dialog_21);/*小雨-中雨*/
        mWeatherDescMap.put("22",R.string.dialog_22);/*中雨-大雨*/
        mWeatherDescMap.put("23",R.string.dialog_23);/*大雨-暴雨*/
        mWeatherDescMap.put("24",R.string.dialog_24);/*暴雨-大暴雨*/
        mWeatherDescMap.put("25",R.string.dialog_25);/*大暴雨-特大暴雨*/
        mWeatherDescMap.put("26",R.string.dialog_26);/*小雪-中雪*/
        mWeatherDescMap.put("27",R.string.dialog_27);/*中雪-大雪*/
        mWeatherDescMap.put("28",R.string.dialog_28);/*大雪-暴雪*/
        //中山市与其他城市使用不同的额外图标
        if (!"中山".equals(mCity)&&!"中山市".equals(mCity)) {
            // General branch: 13 more keys (29 to 41) for 42 pages in all. From key 34 on, the key
            // no longer matches the resource suffix (34 uses dialog_49, 41 uses dialog_99), so the
            // key is the page order and not the resource number.
            mWeatherIconMap.put("29", R.drawable.dialog_29);/*浮尘*/
            mWeatherIconMap.put("30", R.drawable.dialog_30);/*扬沙*/
            mWeatherIconMap.put("31", R.drawable.dialog_31);/*强沙尘暴*/
            mWeatherIconMap.put("32", R.drawable.dialog_32);/*浓雾*/
            mWeatherIconMap.put("33", R.drawable.dialog_33);/*雪*/
            mWeatherIconMap.put("34", R.drawable.dialog_49);/*强浓雾*/
            mWeatherIconMap.put("35", R.drawable.dialog_53);/*霾*/
            mWeatherIconMap.put("36", R.drawable.dialog_54);/*中度霾*/
            mWeatherIconMap.put("37", R.drawable.dialog_55);/*重度霾*/
            mWeatherIconMap.put("38", R.drawable.dialog_56);/*严重霾*/
            mWeatherIconMap.put("39", R.drawable.dialog_57);/*大雾*/
            mWeatherIconMap.put("40", R.drawable.dialog_58);/*特强你浓雾*/
            mWeatherIconMap.put("41", R.drawable.dialog_99);/*暂无*/
            mWeatherTextMap.put("29", "浮尘");
            mWeatherTextMap.put("30", "扬沙");
            mWeatherTextMap.put("31", "强沙尘暴");
            mWeatherTextMap.put("32", "浓雾");
            mWeatherTextMap.put("33", "雪");
            mWeatherTextMap.put("34", "强浓雾");
            mWeatherTextMap.put("35", "霾");
            mWeatherTextMap.put("36", "中度霾");
            mWeatherTextMap.put("37", "重度霾");
            mWeatherTextMap.put("38", "严重霾");
            mWeatherTextMap.put("39", "大雾");
            mWeatherTextMap.put("40", "特强你浓雾");
            mWeatherTextMap.put("41", "暂无");

            mWeatherDescMap.put("29",R.string.dialog_29);/*浮尘*/
            mWeatherDescMap.put("30",R.string.dialog_30);/*扬沙*/
            mWeatherDescMap.put("31",R.string.dialog_31);/*强沙尘暴*/
            mWeatherDescMap.put("32",R.string.dialog_32);/*浓雾*/
            mWeatherDescMap.put("33",R.string.dialog_33);/*雪*/
            mWeatherDescMap.put("34",R.string.dialog_49);/*强浓雾*/
            mWeatherDescMap.put("35",R.string.dialog_53);/*霾*/
            mWeatherDescMap.put("36",R.string.dialog_54);/*中度霾*/
            mWeatherDescMap.put("37",R.string.dialog_55);/*重度霾*/
            mWeatherDescMap.put("38",R.string.dialog_56);/*严重霾*/
            mWeatherDescMap.put("39",R.string.dialog_57);/*大雾*/
            mWeatherDescMap.put("40",R.string.dialog_58);/*特强你浓雾*/
            mWeatherDescMap.put("41",R.string.dialog_99);/*暂无*/
        } else {
            // Zhongshan branch: 12 keys (29 to 40), each using the z-resource whose suffix is one
            // higher (key 29 uses dialog_z30); with no key 41 the pager has 41 pages.
            mWeatherIconMap.put("29", R.drawable.dialog_z30);//少云
            mWeatherIconMap.put("30", R.drawable.dialog_z31);//密云
            mWeatherIconMap.put("31", R.drawable.dialog_z32);//微雨
            mWeatherIconMap.put("32", R.drawable.dialog_z33);//多云到阴有阵雨
            mWeatherIconMap.put("33", R.drawable.dialog_z34);//阴天有雷阵雨
            mWeatherIconMap.put("34", R.drawable.dialog_z35);//炎热
            mWeatherIconMap.put("35", R.drawable.dialog_z36);//降温
            mWeatherIconMap.put("36", R.drawable.dialog_z37);//寒冷
            mWeatherIconMap.put("37", R.drawable.dialog_z38);//大风
            mWeatherIconMap.put("38", R.drawable.dialog_z39);//干燥
            mWeatherIconMap.put("39", R.drawable.dialog_z40);//潮湿
            mWeatherIconMap.put("40", R.drawable.dialog_z41);//多云，有小雨

            // Each branch must give the same keys to all three maps; a key missing from the icon
            // or description map would throw on unboxing when that page is built.
            mWeatherTextMap.put("29", "少云");
            mWeatherTextMap.put("30", "密云");
            mWeatherTextMap.put("31", "微雨");
            mWeatherTextMap.put("32", "多云到阴有阵雨");
            mWeatherTextMap.put("33", "阴天有雷阵雨");
            mWeatherTextMap.put("34", "炎热");
            mWeatherTextMap.put("35", "降温");
            mWeatherTextMap.put("36", "寒冷");
            mWeatherTextMap.put("37", "大风");
            mWeatherTextMap.put("38", "干燥");
            mWeatherTextMap.put("39", "潮湿");
            mWeatherTextMap.put("40", "多云，有小雨");
//中山市
            mWeatherDescMap.put("29",R.string.dialog_z30);//少云
            mWeatherDescMap.put("30",R.string.dialog_z31);//密云
            mWeatherDescMap.put("31",R.string.dialog_z32);//微雨
            mWeatherDescMap.put("32",R.string.dialog_z33);//多云到阴有阵雨
            mWeatherDescMap.put("33",R.string.dialog_z34);//阴天有雷阵雨
            mWeatherDescMap.put("34",R.string.dialog_z35);//炎热
            mWeatherDescMap.put("35",R.string.dialog_z36);//降温
            mWeatherDescMap.put("36",R.string.dialog_z37);//寒冷
            mWeatherDescMap.put("37",R.string.dialog_z38);//大风
            mWeatherDescMap.put("38",R.string.dialog_z39);//干燥
            mWeatherDescMap.put("39",R.string.dialog_z40);//潮湿
            mWeatherDescMap.put("40",R.string.dialog_z41);//多云，有小雨
        }
    }
}
