/*
 * Trims Chinese place names and splits a bracketed, comma-separated string into a collection.
 */
package zs.weather.com.my_app.util;

import android.text.TextUtils;

import java.util.Collection;

public class StringUtils {
	 
    /** 
     * 获取城市的地点location 
     * @param city city 
     * @param district district 
     */  
    public static String extractLocation(String city,String district){  
        String location = "";  
        // A district containing "县" gives the district minus its last character, for example "X县"
        // gives "X"; otherwise the city loses its last character. An empty city throws
        // StringIndexOutOfBoundsException.
        if(district.contains("县")){  
            location = district.substring(0,district.length()-1);  
        }else{  
            location = city.substring(0,city.length()-1);  
        }  
        return location;  
    }  
    /** 
     * 获取城市的市类 
     * @param city 
     */  
    public static String extractCity(String city){  
        System.out.println("cityName ====== "+city);  
        // Only a trailing "市" is removed; other names pass through unchanged.
        if(city.endsWith("市")){  
            city = city.substring(0,city.length()-1);    
        }  
        return city;  
    }  

	/**
	 * String 解析
	 * @param list
	 * @param val
	 */
	public static void parseString(Collection<String> list,String val,Boolean keepFirst){
		// Null input adds nothing. A null keepFirst throws NullPointerException on unboxing,
		// because split always returns at least one element.
		if(val == null || list == null){
			return;
		}
		
		
		// All brackets are removed, including any inside the values. For example "[a, b,c]" with
		// keepFirst false adds "b" and "c"; "[]" adds nothing.
		String list_str = val.replace("[", "").replace("]", "");
		String str[] = list_str.split(",");
		
		for(int i = 0; i < str.length; i++){
			if(i == 0){
				if(keepFirst){
					String v = str[i].trim();
	                if (!TextUtils.isEmpty(v)) {
	                	list.add(v);
	                }	
				}
				
			}else{
				String v = str[i].trim();
                if (!TextUtils.isEmpty(v)) {
                	list.add(v);
                }
			}	       
		}
	}
}
