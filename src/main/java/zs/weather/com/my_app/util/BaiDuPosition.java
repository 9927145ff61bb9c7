package zs.weather.com.my_app.util;

/**
 * A position in Baidu coordinates. CityPickerActivity only declares a field of this type and never
 * fills it, so the class holds nothing.
 */
public class BaiDuPosition {
}
