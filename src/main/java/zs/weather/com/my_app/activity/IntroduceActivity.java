/*
 * Introduction screen with the same sliding-dot pager as the guide, but with two images, no button
 * and no page-selection action. initData creates the dots along with the pages, their spacing is
 * measured after layout, and the highlighted dot's left margin follows each swipe.
 */
package zs.weather.com.my_app.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.DensityUtil;

/**
 * 系统介绍界面
 */
public class IntroduceActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = "IntroduceActivity";
    private ViewPager mViewPager;
    private LinearLayout mPointContainer;
    private View mPointSelected;
    private RelativeLayout mSelectedContainer;

    /**
     * Each entry yields one page and one indicator dot.
     */
    private int[] iconRes = new int[]{
            R.drawable.introduce_1,
            R.drawable.introduce_2
    };
    private List<ImageView> mDatas;
    private int mLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        initView();
        initData();
    }

    private void initView() {
        mViewPager = findViewById(R.id.introduce_vp);
        mPointContainer = findViewById(R.id.introduce_point_container);
        mPointSelected = findViewById(R.id.introduce_point_selected);
        mSelectedContainer = findViewById(R.id.introduce_selected_container);
        // Registered before initData adds the dots, but it reads them only when layout runs later.
        // It takes the distance between the first two dots' left edges as one step.
        mSelectedContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View point1 = mPointContainer.getChildAt(1);
                View point0 = mPointContainer.getChildAt(0);
                //得到间距
                mLength = point1.getLeft() - point0.getLeft();
            }
        });
    }

    private void initData() {
        mDatas = new ArrayList<>();
        for (int i = 0; i < iconRes.length; i++) {
            //图片添加到集合
            ImageView img = new ImageView(this);
            img.setImageResource(iconRes[i]);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            mDatas.add(img);
            //指示器添加
            View pointV = new View(this);
            pointV.setBackgroundResource(R.drawable.point_normal);
            // Dots are 8dp squares separated by 8dp gaps, so one step equals 16dp in pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 8), DensityUtil.dip2px(this, 8));
            if (i != 0) {
                params.leftMargin = DensityUtil.dip2px(this, 8);
            }
            mPointContainer.addView(pointV, params);
        }
        mViewPager.setAdapter(new GuideAdapter());
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * Left margin = position × step + the rounded share of the offset. With a 32 px step, swiping
     * halfway from page 0 gives 0 + 16 = 16 px, and a full swipe reaches 32 px, the second dot.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //移动距离
        int leftDist = (int) (mLength * positionOffset + 0.5f);
        //现实组件进行移动
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPointSelected.getLayoutParams();
        //左边距
        params.leftMargin = position * mLength + leftDist;
        Log.d(TAG,""+((RelativeLayout.LayoutParams) mPointSelected.getLayoutParams()).bottomMargin);
        //重新设置进去
        mPointSelected.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt ImageViews, so each page object is its own view and identity decides
     * isViewFromObject.
     */
    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mDatas.get(position);
            //添加到容器中
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

}
