/*
 * Returns the current local time formatted as "HH:mm", storing the formatter and the result in
 * public static fields that every call overwrites.
 */
package zs.weather.com.my_app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	
	public static String mdate;
	public static SimpleDateFormat mSimpleDate;
	
	public static String simpleDate(){
		mSimpleDate =new SimpleDateFormat("HH:mm");
		mdate=mSimpleDate.format(new Date());
		
		return mdate;
	}
	
}
