/*
 * Builds the main screen's two-page pager from two controllers and manages their lifetime.
 * onCreateView creates both controllers with the activity and the pager, keeps every page alive
 * off screen, and sets an adapter that uses each controller's root view as its page. onDestroyView
 * calls destroy on each controller. getViewPager, getPagerDatas and setTabSelection let other code
 * reach the pager and switch pages.
 */
package zs.weather.com.my_app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.controller.ContentPagerController;
import zs.weather.com.my_app.controller.contentcontroller.DuanLinWeatherController;
import zs.weather.com.my_app.controller.contentcontroller.TabController;

/**
 * 主页内容：第 0 页为短临天气，第 1 页为底部标签页（天气、产品、个人）
 */
public class ContentFragment extends Fragment {

    private ViewPager mViewPager;
    /**
     * Page order is fixed: 0 DuanLinWeatherController, 1 TabController (LeftFragment casts item 1).
     */
    private List<ContentPagerController> mPagerDatas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        mViewPager = view.findViewById(R.id.content_viewpager);

        // Both controllers cast the context to MainActivity.
        mPagerDatas = new ArrayList<>();
        mPagerDatas.add(new DuanLinWeatherController(getActivity(), mViewPager));
        mPagerDatas.add(new TabController(getActivity(), mViewPager));

        // This is size - 1 = 1 here, so the page not shown is kept too, and with two pages the
        // pager has no page to drop.
        mViewPager.setOffscreenPageLimit(mPagerDatas.size() - 1);
        mViewPager.setAdapter(new ContentPagerAdapter());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onCreateView never ran.
        if (mPagerDatas != null) {
            for (ContentPagerController controller : mPagerDatas) {
                controller.destroy();
            }
        }
    }

    /**
     * Null before onCreateView has run.
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }

    public List<ContentPagerController> getPagerDatas() {
        return mPagerDatas;
    }

    /**
     * 切换到第 index 页
     */
    public void setTabSelection(int index) {
        // ViewPager clamps an out-of-range index to the first or last page.
        mViewPager.setCurrentItem(index);
    }

    class ContentPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPagerDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ContentPagerController controller = mPagerDatas.get(position);
            // The controller's root view is both the page and its key.
            View rootView = controller.getRootView();
            container.addView(rootView);
            // Every page stays in memory (the offscreen limit covers them all), so this runs once a page.
            controller.initData();
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed and the controller stays in mPagerDatas, so a page created
            // again reuses the same controller and runs initData again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
