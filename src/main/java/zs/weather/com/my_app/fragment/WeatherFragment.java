/*
 * Shows a pager of weather pages, one page for each city name saved in shared preferences under
 * "citylist", or "[中山]" when nothing is saved. initData runs from onActivityCreated. It empties
 * mCityList, refills it through StringUtils.parseString, and sets a new WeatherPagerAdapter when
 * the list holds any city. setTabSelection moves the pager to a page index. Both need onCreateView
 * to have run, because they use mWeatherViewpager.
 */
package zs.weather.com.my_app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.adapter.WeatherPagerAdapter;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.StringUtils;

public class WeatherFragment extends Fragment {
    private ViewPager mWeatherViewpager;                     //天气viewpager
    private ViewPager mViewpager;
    private WeatherPagerAdapter mWeatherPagerAdapter;
    private int currentPager=0 ;                             //当前item
    /**
     * The same list is reused on each initData call, which clears it before refilling it.
     */
    private ArrayList<String> mCityList=new ArrayList<>()  ;  //保存城市列表

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_fragment, container, false);
        mWeatherViewpager = view.findViewById(R.id.viewPager_weather);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }
    /**
     * 根据保存的城市列表初始化天气页面
     */
    public void initData() {
         /*---------------获取天气-------------*/
        mCityList.clear();
        //获取保存的城市列表
        String citylist= SharedPreferenceUtils.getString(getActivity(),"citylist","[中山]") ;
        StringUtils.parseString(mCityList,citylist,true);
        // When the list is empty, no adapter is set, so the pager keeps whatever adapter it
        // already had.
        if(mCityList!=null && mCityList.size()>0) {
            mWeatherPagerAdapter = new WeatherPagerAdapter(mCityList, getActivity(), mWeatherViewpager);
            mWeatherViewpager.setAdapter(mWeatherPagerAdapter);
        }
        // Each callback is empty, so changing pages has no effect in this fragment.
        mWeatherViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
    public void setTabSelection(int index) {
        // The index is a position in the order of the saved city list.
        mWeatherViewpager.setCurrentItem(index);
    }

}
