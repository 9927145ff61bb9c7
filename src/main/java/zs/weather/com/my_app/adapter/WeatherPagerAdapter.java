/*
 * Supplies one ViewPager page per city name in the list. Each page is built by a new
 * WeatherPagerController, which receives the context, the city, its index, the list size and the
 * pager; its root view is added to the container and its data is then loaded. A null list gives
 * zero pages.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zs.weather.com.my_app.controller.WeatherPagerController;

/** 关联天气主界面的城市ViewPager适配器 */
public class WeatherPagerAdapter extends PagerAdapter {

	private ArrayList<String> mCityList;
	private Context mContext;

	public WeatherPagerAdapter(ArrayList<String> cityList, Context context,
			ViewPager vp) {
		super();
		this.mCityList = cityList;
		this.mContext = context;
		this.mWeatherViewPager = vp;
	}

	/**
	 * Stored only to be passed to every controller created in instantiateItem.
	 */
	private ViewPager mWeatherViewPager;

	@Override
	public int getCount() {
		if (mCityList != null) {
			return mCityList.size();
		} else {
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The list must be non-null here; a null list gives a count of zero, so no page is
		// requested.
		String cityName = mCityList.get(position);// 城市名
		/**
		 * 逻辑控制层
		 * 
		 * 1、传入主线程中得viewpager 2、传入第几个元素
		 */
		WeatherPagerController controller = new WeatherPagerController(
				mContext, cityName, position,
				mCityList.size(), mWeatherViewPager);
		// The view is added to the container before initData runs, and the same view is returned
		// as the page key that isViewFromObject matches by identity.
		View rootView = controller.getRootView();
		container.addView(rootView);
		// 初始化当前城市的数据
		controller.initData();
		return rootView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is removed; the controller that built it is not kept by this adapter.
		container.removeView((View) object);
		System.out.println("cityList =  destroyItem");
	}

}
