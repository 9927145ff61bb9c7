/*
 * Each page is a ContentPagerController whose root view the adapter adds to the pager, calling
 * initData the first time that page is created. The segmented control moves the pager, but only
 * user type 3 can move it past index 0. onDestroy releases every controller. An ImageFragment can
 * be laid over the pages; while it is visible, back plays its exit animation and then pops it.
 */
package zs.weather.com.my_app.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.controller.ContentPagerController;
import zs.weather.com.my_app.controller.statisiccontroller.MeteorologyAllController;
import zs.weather.com.my_app.controller.statisiccontroller.MeteorologyDistributionController;
import zs.weather.com.my_app.controller.statisiccontroller.RainfallDistrbutionController;
import zs.weather.com.my_app.controller.statisiccontroller.RainfallTablerController;
import zs.weather.com.my_app.fragment.ImageFragment;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.view.NoScrollViewPager;
import zs.weather.com.my_app.view.SegmentedView;

/**
 * Shows one statistic, chosen by the "name" extra, as three pages behind a segmented control; only
 * user type 3 may leave the first page.
 */
public class StatisticActivity extends AppCompatActivity {

    private static final String TAG = StatisticActivity.class.getSimpleName();

    private SegmentedView mSegmentedControl;  //segment
    private NoScrollViewPager mPager;  //viewpager
    /**
     * Labels for the three segments; their order has to match the order the controllers are added
     * in initData.
     */
    private String[] meteorologicalStatistics = {"指标站点", "全部站点", "分布图"};//气象统计
    private String[] RainfallStatistics = {"指标站点", "全部站点", "分布图"};//雨量统计
    private List<ContentPagerController> mPagerDatas;
    private ImageView mBack;
    private TextView mTitle;
    private String mName;
    /**
     * 10 is the fallback when the stored type is missing or empty; only the value 3 unlocks pages
     * after the first.
     */
    private int mUserType = 10; //用户角色权限控制
    private ImageFragment imagePagerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
        initView();
        initData();
    }

    private void initView() {
        mSegmentedControl = findViewById(R.id.statisic_segment);
        mPager = findViewById(R.id.statisic_viewpager);
        mBack = findViewById(R.id.title_back);
        mTitle = findViewById(R.id.title_text);

        // The Snackbar is anchored to the segmented control and shows on each creation.
        Snackbar.make(mSegmentedControl, "自动站数据未经检定，仅供参考", Snackbar.LENGTH_LONG).show();
    }

    private void initData() {
        mName = getIntent().getStringExtra("name");
        mTitle.setText(mName);

        String user_type = SharedPreferenceUtils.getString(this, "type", "10");
        if (user_type.equals("")) {
            user_type = "10";
        }

        // Integer.valueOf throws NumberFormatException if the stored type is not numeric.
        mUserType = Integer.valueOf(user_type);
        if (mUserType != 3) {
            mSegmentedControl.setmInvalidate(false);
        }

        //如果是气象统计
        if (mName.equals("气象统计")) {
            mPagerDatas = new ArrayList<>();
            mSegmentedControl.setSegmentStrings(meteorologicalStatistics);
            // 添加页面，页面初始化时加载数据
            mPagerDatas.add(new MeteorologyAllController(this, 1));
            mPagerDatas.add(new MeteorologyAllController(this, 2));
            mPagerDatas.add(new MeteorologyDistributionController(this));
            mPager.setAdapter(new StatisticPagerAdapter());
        }
        //如果是雨量统计
        else if (mName.equals("雨量统计")) {
            mPagerDatas = new ArrayList<>();
            mSegmentedControl.setSegmentStrings(RainfallStatistics);
            // 添加页面，页面初始化时加载数据
            mPagerDatas.add(new RainfallTablerController(this, 1));
            mPagerDatas.add(new RainfallTablerController(this, 2));
            mPagerDatas.add(new RainfallDistrbutionController(this));
            mPager.setAdapter(new StatisticPagerAdapter());
        }

        //返回
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 默认选中第一项
        mSegmentedControl.setSelectedIndex(0);
        mSegmentedControl.setECSegmentedControlListener(new SegmentedView.ECSegmentedControlListener() {
            @Override
            public void onSelectIndex(int index) {
                // 非3类用户只能切换到第一页
                if (mUserType == 3 || index == 0) {
                    mPager.setCurrentItem(index);
                }
            }
        });
    }


    /**
     * addToBackStack lets onBackPressed later pop exactly this replacement to reveal the pages
     * again.
     */
    public void addImagePagerFragment(ImageFragment imagePagerFragment) {
        this.imagePagerFragment = imagePagerFragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.statisic_photo_container, this.imagePagerFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPagerDatas != null) {
            for (ContentPagerController controller : mPagerDatas) {
                // Every controller is destroyed, including those whose page was never shown.
                controller.destroy();
            }
        }
    }

    /**
     * Views are the controllers' own root views, so instantiateItem returns the view itself as the
     * page key and isViewFromObject compares by identity.
     */
    class StatisticPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPagerDatas != null ? mPagerDatas.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG, "初始化" + position + "页面");
            ContentPagerController controller = mPagerDatas.get(position);
            View rootView = controller.getRootView();
            container.addView(rootView);

            // The pager destroys and recreates page views as the user moves away and back, and
            // this check keeps each controller's data load to its first creation.
            if (!controller.isHaveData()) {
                controller.initData();
            }

            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d(TAG, "销毁" + position + "页面");
            // Only the view is detached; the controller and its data stay in mPagerDatas for the
            // next instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onBackPressed() {
        if (imagePagerFragment != null && imagePagerFragment.isVisible()) {
            imagePagerFragment.runExitAnimation(new Runnable() {
                @Override
                public void run() {
                    // The count check avoids popping an empty back stack if the entry is already
                    // gone by the time the animation ends.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
