/*
 * Keeps one static SharedPreferences for the private "config" file and offers typed get and set
 * helpers, plus the key names used with them. Each getter comes in two forms: one takes an
 * explicit default, and the short form passes false, null, 0 or 0f to it. Each setter takes a
 * fresh editor and commits before returning. The shared instance is made on the first call of any
 * method, so that call must have a usable Context.
 */
package zs.weather.com.my_app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
	/**
	 * Set once from whichever Context reaches getSp first, and reused for the life of the process.
	 */
	private static SharedPreferences mSp;// 缓存数据
	private static final String SP_NAME = "config";

	// 缓存数据key
	public static final String USER_USERNAME = "username";// 用户登录名
	public static final String PASSWORD = "password";// 用户密码
	public static final String USER_TYPE = "type";// 用户分类
	public static final String USER_PHONE = "phone";// 用户手机号码
	public static final String USER_NIKENAME = "nikeName";// 用户昵称
	public static final String USER_ICONDATA = "iconData";// 用户头像
	public static final String USER_ACCESSTOKEN = "accessToken";// 用户验证key

	public static final String CITY_LIST = "citylist";
	public static final String ISFIRST = "isfirst";

	public static final String LATITUDE = "latitude";// 纬度
	public static final String LONGITUDE = "longitude";// 经度
	public static final String DISTRICT_NAME = "districtName";
	public static final String City_NAME = "cityName";
	public static final String DESCRIBE = "describe";// 天气描述
	public static final String ISPUSH_WRAN = "ispushWran";
	public static final String ISPUSH_MSG = "ispushMsg";// 是否消息推送
	public static final String PUSH_TAGS = "pushTags";// 推送消息类型的标签
	public static final String REMIND_TIME = "remind_time";// 提醒时间

	public static final String DUANLIN_STATION_ID = "duanlinStationId";
	public static final String ZHONSHAN_STATION_ID = "59485";

	/** 预报数据 */
	public static final String DUANLINFORECASTEDATA = "DuanLinForecasteData";
	public static final String DUANLINFORECASREFRESHTIME = "duanlinForecasRefreshTime";// 预报
	/** 实况数据 */
	public static final String DUANLINREALTIMEDATA = "DuanLinRealtimeData";
	public static final String DUANLINREALTIMEREFRESHTIME = "duanlinRealtimeRefreshTime";// 实况

	/** 预警 */
	public static final String DUANLINWRANREFRESHTIME = "duanlinWranRefreshTime";// 预警
	public static final String DUANLINWRANDATA = "DuanLinwRranData";
	/** 地理 */
	public static final String GEODATA = "GeoData";
	public static final String GEOREFRESHTIME = "GeoRefreshTime";// 地理

	/**
	 * Lazily opens the file on the first call; later calls ignore their Context and return the
	 * cached instance.
	 */
	private static SharedPreferences getSp(Context context) {
		if (mSp == null) {
			mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return mSp;
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static String getString(Context context, String key) {
		// A missing key gives null here, so callers must check the result before using it.
		return getString(context, key, null);
	}

	public static void setString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return getSp(context).getLong(key, defValue);
	}

	public static Long getLong(Context context, String key) {
		// Boxes the primitive result; a missing key gives 0.
		return getLong(context, key, 0l);
	}

	public static void setLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static float getFloat(Context context, String key, float defValue) {
		return getSp(context).getFloat(key, defValue);
	}

	public static float getFloat(Context context, String key) {
		return getFloat(context, key, 0f);
	}

	public static void setFloat(Context context, String key, float value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		editor.putFloat(key, value);
		editor.commit();
	}

}
