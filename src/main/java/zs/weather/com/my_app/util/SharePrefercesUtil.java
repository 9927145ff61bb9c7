/*
 * Reads and writes a few fixed keys in one private SharedPreferences file, whose name the caller
 * passes to the constructor. Each setter puts its value and commits at once, so every value is on
 * disk before the setter returns.
 */
package zs.weather.com.my_app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用来保存SharedPreferences的类
 */
public class SharePrefercesUtil {
	private static final String ISMOVE = "is_move";
	private static final String ISAUTHCODE = "is_authcode";
	private static final String ISPHONENUMBER = "is_phonenumber";
	private static final String USERNAME = "is_username";
	private static final String USERPASSWORD = "is_password";

	public static final String CITY_SHAREPRE_FILE = "city";

	private SharedPreferences sp;
	/**
	 * One editor is made in the constructor and shared by all setters, so a commit also writes any
	 * edits still pending from earlier calls on this instance.
	 */
	private SharedPreferences.Editor editor;

	public SharePrefercesUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public void setIsMove(boolean isMove) {
		editor.putBoolean(ISMOVE, isMove);
		editor.commit();
	}

	public boolean getIsMove() {
		// Returns true when the flag has never been written.
		return sp.getBoolean(ISMOVE, true);
	}

	public void setAuthCode(String authCode) {
		editor.putString(ISAUTHCODE, authCode);
		editor.commit();
	}

	public String getAuthCode() {
		// The string getters all return an empty string, not null, for a missing key.
		return sp.getString(ISAUTHCODE, "");
	}

	public void setPhoneNumber(String phoneNumber) {
		editor.putString(ISPHONENUMBER, phoneNumber);
		editor.commit();
	}

	public String getPhoneNumber() {
		return sp.getString(ISPHONENUMBER, "");
	}

	public void setUserName(String userName) {
		editor.putString(USERNAME, userName);
		editor.commit();
	}

	public String getUserName() {
		return sp.getString(USERNAME, "");
	}

	public void setUserPassWord(String userPassWord) {
		editor.putString(USERPASSWORD, userPassWord);
		editor.commit();
	}

	public String getUserPassWord() {
		return sp.getString(USERPASSWORD, "");
	}
}
