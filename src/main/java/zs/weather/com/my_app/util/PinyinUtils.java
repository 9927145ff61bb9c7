/*
 * Maps the first character of a pinyin string to an index label: a letter becomes its uppercase
 * form, "1" gives "热门", and empty input or anything else gives "定位".
 */
package zs.weather.com.my_app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

	public static String getFirstLetter(String pinyin) {
		if (TextUtils.isEmpty(pinyin)) {
			return "定位";
		}
		String firstLetter = pinyin.substring(0, 1);
		// 如果最开头的值是字母则返回
		if (Pattern.compile("^[A-Za-z]+$").matcher(firstLetter).matches()) {
			return firstLetter.toUpperCase();
		}
		if ("0".equals(firstLetter)) {
			return "定位";
		}
		if ("1".equals(firstLetter)) {
			return "热门";
		}
		// 其他返回定位
		return "定位";
	}
}
