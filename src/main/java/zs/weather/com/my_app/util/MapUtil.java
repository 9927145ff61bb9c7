/*
 * Builds a set of static lookup tables once, when the class is loaded, and hands them out through
 * getters. Five tables map strings to drawable IDs: two for two-digit weather codes, one for
 * living-index names and two for warning names. Three more map codes or condition names to Chinese
 * display text. The static block fills every table and this class never changes them afterwards,
 * so each getter returns a complete map from its first call. Each getter returns the shared map
 * itself, so a put or remove by any caller is seen by every later caller.
 */
package zs.weather.com.my_app.util;

import java.util.HashMap;

import zs.weather.com.my_app.R;

/**
 * 资源ID对应数组
 */
public class MapUtil {


    /**
     * Holds 42 codes: 00 to 33, 49, 53 to 58 and 99. This is exactly the key set of mGeoStatus, so
     * a code that has an icon here also has display text there. It is built at its declaration,
     * which runs before the static block because it comes earlier in the text.
     */
    private static HashMap<String, Integer> mWeatherStatusMap = new HashMap<>();
    /**
     * Codes 00 to 28 share their drawables with mWeatherStatusMap, and 30 to 41 use the z-prefixed
     * drawables instead. There is no "29", and none of 49, 53 to 58 or 99, so for example "53"
     * finds an icon in mWeatherStatusMap but returns null here.
     */
    private static HashMap<String, Integer> mZWeatherStatusMap = new HashMap<>();
    /**
     * Assigned in the static block rather than at declaration.
     */
    private static HashMap<String, Integer> mIndexLiveIconMap;


    public static final String KEY = "9";
    /**
     * Has the same 30 warning keys as mWranIconMap and differs only in the drawable each key
     * points to.
     */
    private static final HashMap<String, Integer> mWranLIconMap;

    private static final HashMap<String, Integer> mWranIconMap;
    /**
     * Maps an upper-case condition name to Chinese text. A name outside these eleven returns null.
     */
    private static final HashMap<String, String> mSkyconMap;
    private static HashMap<String, String> mGeoStatus;
    private static HashMap<String, String> mGeoWind;

    static {
        //通过字符照片来设置天气状态的图标
        //于是就一开始的时候给照片图标一个数字标记
        mWeatherStatusMap.put("00", R.drawable.weather_icon_0);
        // Keys are zero-padded strings, so a caller holding the number 1 must look up "01";
        // get("1") returns null.
        mWeatherStatusMap.put("01", R.drawable.weather_icon_1);
        mWeatherStatusMap.put("02", R.drawable.weather_icon_2);
        mWeatherStatusMap.put("03", R.drawable.weather_icon_3);
        mWeatherStatusMap.put("04", R.drawable.weather_icon_4);
        mWeatherStatusMap.put("05", R.drawable.weather_icon_5);
        mWeatherStatusMap.put("06", R.drawable.weather_icon_6);
        mWeatherStatusMap.put("07", R.drawable.weather_icon_7);
        mWeatherStatusMap.put("08", R.drawable.weather_icon_8);
        mWeatherStatusMap.put("09", R.drawable.weather_icon_9);
        mWeatherStatusMap.put("10", R.drawable.weather_icon_10);
        mWeatherStatusMap.put("11", R.drawable.weather_icon_11);
        mWeatherStatusMap.put("12", R.drawable.weather_icon_12);
        mWeatherStatusMap.put("13", R.drawable.weather_icon_13);
        mWeatherStatusMap.put("14", R.drawable.weather_icon_14);
        mWeatherStatusMap.put("15", R.drawable.weather_icon_15);
        mWeatherStatusMap.put("16", R.drawable.weather_icon_16);
        mWeatherStatusMap.put("17", R.drawable.weather_icon_17);
        mWeatherStatusMap.put("18", R.drawable.weather_icon_18);
        mWeatherStatusMap.put("19", R.drawable.weather_icon_19);
        mWeatherStatusMap.put("20", R.drawable.weather_icon_20);
        mWeatherStatusMap.put("21", R.drawable.weather_icon_21);
        mWeatherStatusMap.put("22", R.drawable.weather_icon_22);
        mWeatherStatusMap.put("23", R.drawable.weather_icon_23);
        mWeatherStatusMap.put("24", R.drawable.weather_icon_24);
        mWeatherStatusMap.put("25", R.drawable.weather_icon_25);
        mWeatherStatusMap.put("26", R.drawable.weather_icon_26);
        mWeatherStatusMap.put("27", R.drawable.weather_icon_27);
        mWeatherStatusMap.put("28", R.drawable.weather_icon_28);
        mWeatherStatusMap.put("29", R.drawable.weather_icon_29);
        mWeatherStatusMap.put("30", R.drawable.weather_icon_30);
        mWeatherStatusMap.put("31", R.drawable.weather_icon_31);
        mWeatherStatusMap.put("32", R.drawable.weather_icon_32);
        mWeatherStatusMap.put("33", R.drawable.weather_icon_33);
        // Codes 34 to 48 and 50 to 52 have no entry. Getting one returns null, and assigning that
        // result to an int throws NullPointerException when it is unboxed.
        mWeatherStatusMap.put("49", R.drawable.weather_icon_49);
        mWeatherStatusMap.put("53", R.drawable.weather_icon_53);
        mWeatherStatusMap.put("54", R.drawable.weather_icon_54);
        mWeatherStatusMap.put("55", R.drawable.weather_icon_55);
        mWeatherStatusMap.put("56", R.drawable.weather_icon_56);
        mWeatherStatusMap.put("57", R.drawable.weather_icon_57);
        mWeatherStatusMap.put("58", R.drawable.weather_icon_58);
        mWeatherStatusMap.put("99", R.drawable.weather_icon_99);

        mZWeatherStatusMap.put("00", R.drawable.weather_icon_0);
        mZWeatherStatusMap.put("01", R.drawable.weather_icon_1);
        mZWeatherStatusMap.put("02", R.drawable.weather_icon_2);
        mZWeatherStatusMap.put("03", R.drawable.weather_icon_3);
        mZWeatherStatusMap.put("04", R.drawable.weather_icon_4);
        mZWeatherStatusMap.put("05", R.drawable.weather_icon_5);
        mZWeatherStatusMap.put("06", R.drawable.weather_icon_6);
        mZWeatherStatusMap.put("07", R.drawable.weather_icon_7);
        mZWeatherStatusMap.put("08", R.drawable.weather_icon_8);
        mZWeatherStatusMap.put("09", R.drawable.weather_icon_9);
        mZWeatherStatusMap.put("10", R.drawable.weather_icon_10);
        mZWeatherStatusMap.put("11", R.drawable.weather_icon_11);
        mZWeatherStatusMap.put("12", R.drawable.weather_icon_12);
        mZWeatherStatusMap.put("13", R.drawable.weather_icon_13);
        mZWeatherStatusMap.put("14", R.drawable.weather_icon_14);
        mZWeatherStatusMap.put("15", R.drawable.weather_icon_15);
        mZWeatherStatusMap.put("16", R.drawable.weather_icon_16);
        mZWeatherStatusMap.put("17", R.drawable.weather_icon_17);
        mZWeatherStatusMap.put("18", R.drawable.weather_icon_18);
        mZWeatherStatusMap.put("19", R.drawable.weather_icon_19);
        mZWeatherStatusMap.put("20", R.drawable.weather_icon_20);
        mZWeatherStatusMap.put("21", R.drawable.weather_icon_21);
        mZWeatherStatusMap.put("22", R.drawable.weather_icon_22);
        mZWeatherStatusMap.put("23", R.drawable.weather_icon_23);
        mZWeatherStatusMap.put("24", R.drawable.weather_icon_24);
        mZWeatherStatusMap.put("25", R.drawable.weather_icon_25);
        mZWeatherStatusMap.put("26", R.drawable.weather_icon_26);
        mZWeatherStatusMap.put("27", R.drawable.weather_icon_27);
        mZWeatherStatusMap.put("28", R.drawable.weather_icon_28);
        // Here the table skips "29" and switches to the z-prefixed drawable set for every code
        // from 30 up.
        mZWeatherStatusMap.put("30", R.drawable.weather_icon_z30);
        mZWeatherStatusMap.put("31", R.drawable.weather_icon_z31);
        mZWeatherStatusMap.put("32", R.drawable.weather_icon_z32);
        mZWeatherStatusMap.put("33", R.drawable.weather_icon_z33);
        mZWeatherStatusMap.put("34", R.drawable.weather_icon_z34);
        mZWeatherStatusMap.put("35", R.drawable.weather_icon_z35);
        mZWeatherStatusMap.put("36", R.drawable.weather_icon_z36);
        mZWeatherStatusMap.put("37", R.drawable.weather_icon_z37);
        mZWeatherStatusMap.put("38", R.drawable.weather_icon_z38);
        mZWeatherStatusMap.put("39", R.drawable.weather_icon_z39);
        mZWeatherStatusMap.put("40", R.drawable.weather_icon_z40);
        mZWeatherStatusMap.put("41", R.drawable.weather_icon_z41);


        //这里是生活指数所显示不同的照片
        mIndexLiveIconMap = new HashMap<>();
        // A lookup must use the exact Chinese index name as its key. Any other spelling returns
        // null, and the drawable is chosen only by this key.
        mIndexLiveIconMap.put("中暑指数", R.drawable.live_index_outing);
        mIndexLiveIconMap.put("霉变指数", R.drawable.live_index_wash);
        mIndexLiveIconMap.put("火险指数", R.drawable.live_index_exercise);
        mIndexLiveIconMap.put("紫外线指数", R.drawable.live_index_uv);
        mIndexLiveIconMap.put("舒适度指数", R.drawable.live_index_comfort);
        mIndexLiveIconMap.put("穿衣指数", R.drawable.live_index_shirt);
        //所有的资源名和具体的ID绑定

        mWranLIconMap = new HashMap<>();

        // Each key is a hazard name followed directly by a level color, for example "台风" plus
        // "白色". The number of levels differs by hazard: typhoon has five, haze has only yellow,
        // and hail has only orange and red.
        mWranLIconMap.put("台风白色", R.drawable.l_a1);
        mWranLIconMap.put("台风蓝色", R.drawable.l_a2);
        mWranLIconMap.put("台风黄色", R.drawable.l_a3);
        mWranLIconMap.put("台风橙色", R.drawable.l_a4);
        mWranLIconMap.put("台风红色", R.drawable.l_a5);
        // Rainstorm starts at yellow, so a lookup for "暴雨蓝色" returns null here and in
        // mWranIconMap.
        mWranLIconMap.put("暴雨黄色", R.drawable.l_b3);
        mWranLIconMap.put("暴雨橙色", R.drawable.l_b4);
        mWranLIconMap.put("暴雨红色", R.drawable.l_b5);
        mWranLIconMap.put("寒冷黄色", R.drawable.l_d3);
        mWranLIconMap.put("寒冷橙色", R.drawable.l_d4);
        mWranLIconMap.put("寒冷红色", R.drawable.l_d5);
        mWranLIconMap.put("高温黄色", R.drawable.l_c3);
        mWranLIconMap.put("高温橙色", R.drawable.l_c4);
        mWranLIconMap.put("高温红色", R.drawable.l_c5);
        mWranLIconMap.put("大雾黄色", R.drawable.l_e3);
        mWranLIconMap.put("大雾橙色", R.drawable.l_e4);
        mWranLIconMap.put("大雾红色", R.drawable.l_e5);
        mWranLIconMap.put("灰霾黄色", R.drawable.l_f3);
        mWranLIconMap.put("雷雨大风蓝色", R.drawable.l_g2);
        mWranLIconMap.put("雷雨大风黄色", R.drawable.l_g3);
        mWranLIconMap.put("雷雨大风橙色", R.drawable.l_g4);
        mWranLIconMap.put("雷雨大风红色", R.drawable.l_g5);
        mWranLIconMap.put("道路结冰黄色", R.drawable.l_h3);
        mWranLIconMap.put("道路结冰橙色", R.drawable.l_h4);
        mWranLIconMap.put("道路结冰红色", R.drawable.l_h5);
        mWranLIconMap.put("冰雹橙色", R.drawable.l_i4);
        mWranLIconMap.put("冰雹红色", R.drawable.l_i5);
        mWranLIconMap.put("森林火险黄色", R.drawable.l_j3);
        mWranLIconMap.put("森林火险橙色", R.drawable.l_j4);
        mWranLIconMap.put("森林火险红色", R.drawable.l_j5);


        mWranIconMap = new HashMap<>();
        // Uses the same keys as mWranLIconMap but points them at s_ drawables instead of l_ ones.
        // A warning found in one map is therefore always found in the other.
        mWranIconMap.put("台风白色", R.drawable.s_a1);
        mWranIconMap.put("台风蓝色", R.drawable.s_a2);
        mWranIconMap.put("台风黄色", R.drawable.s_a3);
        mWranIconMap.put("台风橙色", R.drawable.s_a4);
        mWranIconMap.put("台风红色", R.drawable.s_a5);
        mWranIconMap.put("暴雨黄色", R.drawable.s_b3);
        mWranIconMap.put("暴雨橙色", R.drawable.s_b4);
        mWranIconMap.put("暴雨红色", R.drawable.s_b5);
        mWranIconMap.put("寒冷黄色", R.drawable.s_d3);
        mWranIconMap.put("寒冷橙色", R.drawable.s_d4);
        mWranIconMap.put("寒冷红色", R.drawable.s_d5);
        mWranIconMap.put("高温黄色", R.drawable.s_c3);
        mWranIconMap.put("高温橙色", R.drawable.s_c4);
        mWranIconMap.put("高温红色", R.drawable.s_c5);
        mWranIconMap.put("大雾黄色", R.drawable.s_e3);
        mWranIconMap.put("大雾橙色", R.drawable.s_e4);
        mWranIconMap.put("大雾红色", R.drawable.s_e5);
        mWranIconMap.put("灰霾黄色", R.drawable.s_f3);
        mWranIconMap.put("雷雨大风蓝色", R.drawable.s_g2);
        mWranIconMap.put("雷雨大风黄色", R.drawable.s_g3);
        mWranIconMap.put("雷雨大风橙色", R.drawable.s_g4);
        mWranIconMap.put("雷雨大风红色", R.drawable.s_g5);
        mWranIconMap.put("道路结冰黄色", R.drawable.s_h3);
        mWranIconMap.put("道路结冰橙色", R.drawable.s_h4);
        mWranIconMap.put("道路结冰红色", R.drawable.s_h5);
        mWranIconMap.put("冰雹橙色", R.drawable.s_i4);
        mWranIconMap.put("冰雹红色", R.drawable.s_i5);
        mWranIconMap.put("森林火险黄色", R.drawable.s_j3);
        mWranIconMap.put("森林火险橙色", R.drawable.s_j4);
        mWranIconMap.put("森林火险红色", R.drawable.s_j5);

        /**解析数据的初始化集合*/
        mSkyconMap = new HashMap<>();
        mSkyconMap.put("CLEAR_DAY", "晴天");
        mSkyconMap.put("CLEAR_NIGHT", "晴夜");
        // Both partly-cloudy names map to the same text, so for this condition the result cannot
        // tell day from night. The clear-sky entries above do give day and night different text.
        mSkyconMap.put("PARTLY_CLOUDY_DAY", "多云");
        mSkyconMap.put("PARTLY_CLOUDY_NIGHT", "多云");
        mSkyconMap.put("CLOUDY", "阴");
        mSkyconMap.put("RAIN", "雨");
        mSkyconMap.put("SLEET", "冻雨");
        mSkyconMap.put("SNOW", "雪");
        mSkyconMap.put("WIND", "风");
        mSkyconMap.put("FOG", "雾");
        mSkyconMap.put("HAZE", "霾");
        //通过天气代码来查显示的文字
        mGeoStatus = new HashMap<>();
        // Supplies display text for the same 42 codes that mWeatherStatusMap has icons for,
        // including "99".
        mGeoStatus.put("00", "晴");
        mGeoStatus.put("01", "多云");
        mGeoStatus.put("02", "阴");
        mGeoStatus.put("03", "阵雨");
        mGeoStatus.put("04", "雷阵雨");
        mGeoStatus.put("05", "雷阵雨伴有冰雹");
        mGeoStatus.put("06", "雨夹雪");
        mGeoStatus.put("07", "小雨");
        mGeoStatus.put("08", "中雨");
        mGeoStatus.put("09", "大雨");
        mGeoStatus.put("10", "暴雨");
        mGeoStatus.put("11", "大暴雨");
        mGeoStatus.put("12", "特大暴雨");
        mGeoStatus.put("13", "阵雪");
        mGeoStatus.put("14", "小雪");
        mGeoStatus.put("15", "中雪");
        mGeoStatus.put("16", "大雪");
        mGeoStatus.put("17", "暴雪");
        mGeoStatus.put("18", "雾");
        mGeoStatus.put("19", "冻雨");
        mGeoStatus.put("20", "沙尘暴");
        mGeoStatus.put("21", "小到中雨");
        mGeoStatus.put("22", "中到大雨");
        mGeoStatus.put("23", "大到暴雨");
        mGeoStatus.put("24", "暴雨到大暴雨");
        mGeoStatus.put("25", "大暴雨到特大暴雨");
        mGeoStatus.put("26", "小到中雪");
        mGeoStatus.put("27", "中到大雪");
        mGeoStatus.put("28", "大到暴雪");
        mGeoStatus.put("29", "浮尘");
        mGeoStatus.put("30", "扬沙");
        mGeoStatus.put("31", "强沙尘暴");
        mGeoStatus.put("32", "浓雾");
        mGeoStatus.put("33", "雪");
        mGeoStatus.put("49", "强浓雾");
        mGeoStatus.put("53", "霾");
        mGeoStatus.put("54", "中度霾");
        mGeoStatus.put("55", "重度霾");
        mGeoStatus.put("56", "严重霾");
        mGeoStatus.put("57", "大雾");
        mGeoStatus.put("58", "特强浓雾");
        mGeoStatus.put("99", "无");

        mGeoWind = new HashMap<>();
        // Keys are single digits, unlike the two-digit status codes, so get("01") returns null.
        // Keys 1 to 8 run clockwise from northeast: 1 is northeast, 3 is southeast, 5 is southwest
        // and 8 is north. Key 0 means no steady direction and 9 means rotating wind.
        mGeoWind.put("0", "无持续风向");
        mGeoWind.put("1", "东北风");
        mGeoWind.put("2", "东风");
        mGeoWind.put("3", "东南风");
        mGeoWind.put("4", "南风");
        mGeoWind.put("5", "西南风");
        mGeoWind.put("6", "西风");
        mGeoWind.put("7", "西北风");
        mGeoWind.put("8", "北风");
        mGeoWind.put("9", "旋转风");


    }



    /**
     * Returns the shared icon table itself, not a copy. For example, int id =
     * getWeatherStatusMap().get("34") throws, because "34" has no entry.
     */
    public static HashMap<String, Integer> getWeatherStatusMap() {
        return mWeatherStatusMap;
    }

    /**
     * Returns the shared z-variant table. Check for a null result before unboxing, since codes
     * such as "29" and "99" are absent here.
     */
    public static HashMap<String, Integer> getZWeatherStatusMap() {
        return mZWeatherStatusMap;
    }

    /**
     * Returns the shared living-index icon table, keyed by Chinese index name.
     */
    public static HashMap<String, Integer> getIndexLiveIconMap() {
        return mIndexLiveIconMap;
    }

    /**
     * Returns the shared l_ warning table. The key is the hazard name plus the level color, with
     * nothing between them.
     */
    public static HashMap<String, Integer> getWranLIconMap() {
        return mWranLIconMap;
    }

    /**
     * Returns the shared s_ warning table. It has the same keys as getWranLIconMap, so one key
     * string serves both.
     */
    public static HashMap<String, Integer> getWranIconMap() {
        return mWranIconMap;
    }

    /**
     * Returns the shared condition-name-to-text table. The two partly-cloudy names give identical
     * text.
     */
    public static HashMap<String, String> getSkyconMap() {
        return mSkyconMap;
    }


    /**
     * Returns the shared code-to-text table. Its keys match getWeatherStatusMap one for one.
     */
    public static HashMap<String, String> getGeoStatus() {
        return mGeoStatus;
    }


    /**
     * Returns the shared wind-direction text table, keyed by a single digit from "0" to "9".
     */
    public static HashMap<String, String> getGeoWind() {
        return mGeoWind;
    }

}
