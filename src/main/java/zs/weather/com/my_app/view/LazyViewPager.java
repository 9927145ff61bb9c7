/*
 * Declares an empty public view class with no fields or methods.
 */
package zs.weather.com.my_app.view;

public class LazyViewPager {
}
