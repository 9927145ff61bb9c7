/*
 * First-run guide: three full-screen images in a ViewPager, with a row of dots and a highlighted
 * dot that slides along the row as the user swipes. The dot spacing is measured after layout, and
 * onPageScrolled turns the pager position and offset into the highlighted dot's left margin. The
 * start button shows only on the last page. It clears the "isfirst" flag and then opens the main
 * screen.
 */
package zs.weather.com.my_app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.DensityUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;

/**
 * 引导页，第一次打开应用时进入
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "GuideUI";
    private ViewPager mViewPager;
    private Button mBtnStart;
    private LinearLayout mPointContainer;
    /**
     * Each entry yields one page and one dot, so this array sets both the page count and the
     * length of the indicator row.
     */
    private int[] iconRes = new int[]{
            R.drawable.guide_1,
            R.drawable.guide_2,
            R.drawable.guide_3
    };
    private List<ImageView> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        //数据初始化
        initData();
    }

    private View mPointSelected;
    private RelativeLayout mSelectedContainer;

    private void initView() {
        mViewPager = findViewById(R.id.guide_vp);
        mBtnStart = findViewById(R.id.guide_btn_start);

        //指示器容器
        mPointContainer = findViewById(R.id.guide_point_container);
        //选中
        mPointSelected = findViewById(R.id.guide_point_selected);
        //选中指示器容器
        mSelectedContainer = findViewById(R.id.guide_selected_container);
        //添加监听,监听当前原点坐标
        mSelectedContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs after layout, by which point initData has added the dots. The distance
                // between the first two dots' left edges is one 8dp dot plus one 8dp gap, in
                // pixels.
                View point1 = mPointContainer.getChildAt(1);
                View point0 = mPointContainer.getChildAt(0);

                //得到间距
                mLength = point1.getLeft() - point0.getLeft();
            }
        });
        mBtnStart.setOnClickListener(this);
    }

    private int mLength;

    private void initData() {
        mDatas = new ArrayList<>();
        for (int i = 0; i < iconRes.length; i++) {
            //图片添加到集合
            ImageView iv = new ImageView(this);
            iv.setImageResource(iconRes[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mDatas.add(iv);
            //指示器添加
            View pointV = new View(this);
            pointV.setBackgroundResource(R.drawable.point_normal);
            // Dots are 8dp squares, and every dot after the first gets an 8dp left gap, which
            // makes the spacing read by the layout listener.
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
     * The highlighted dot's margin is whole pages times the spacing plus the rounded share of the
     * current swipe. With mLength 32 px, position 1 and offset 0.5, it becomes 32 + 16 = 48 px.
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

    /**
     * Index size - 1 is the last page, index 2 with three images; swiping back hides the button
     * again.
     */
    @Override
    public void onPageSelected(int position) {
        //只在最后一页显示开始体验按钮
        mBtnStart.setVisibility(position == mDatas.size() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Finishing the guide after starting the main screen keeps back from returning here.
     */
    @Override
    public void onClick(View v) {
        if (v == mBtnStart) {
            //开始体验
            //1.更改状态
            SharedPreferenceUtils.setBoolean(this, "isfirst", false);
            //2.跳转到首页
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Pages are the prebuilt ImageViews in mDatas, added to and removed from the container as the
     * pager asks. Each page object is its own view, so isViewFromObject compares by identity.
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



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
