/*
 * Drives the main screen's three bottom tabs: a RadioGroup picks a position and setTabSelection
 * swaps fragments in the tab_pager container within one transaction. Each fragment is created on
 * its first selection and afterwards only hidden and shown, so it is kept across tab switches. The
 * FragmentManager comes from MainActivity and is also handed out through getFragmentManager.
 */
package zs.weather.com.my_app.controller.contentcontroller;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.MainActivity;
import zs.weather.com.my_app.controller.ContentPagerController;
import zs.weather.com.my_app.fragment.PersonageFragment;
import zs.weather.com.my_app.fragment.ProductFragment;
import zs.weather.com.my_app.fragment.WeatherFragment;

public class TabController extends ContentPagerController implements RadioGroup.OnCheckedChangeListener {
    public static final String TAG = "TabController";
    private RadioGroup mRadioGroup;
    private WeatherFragment mWeatherFragment;
    private ProductFragment mProductFragment;
    private PersonageFragment mPersonalFragment;
    private FragmentManager fragmentManager;
    private ViewPager mViewPager;
    /**
     * Last selected tab index, 0 weather, 1 product, 2 person; an unknown checked id leaves it
     * unchanged and the same tab is shown again.
     */
    private int mCurrentPositon;
    public TabController(Context context, ViewPager viewPager) {
        super(context);
        this.mViewPager = viewPager;
    }

    @Override
    protected View initContentView(Context context) {
        View view = View.inflate(context, R.layout.controller_table, null);

        //获取fragmentManger对象，进行Fragment调度
        fragmentManager = ((MainActivity)mContext).getSupportFragmentManager();

        //找到相应的控件
        mRadioGroup = view.findViewById(R.id.content_rg);
        return view;
    }

    @Override
    public void initData() {
        //设置默认选中第一个标签页
        setTabSelection(0);
        // Checking before the listener is registered keeps the radio state in step without firing
        // onCheckedChanged, so the weather tab is not committed a second time.
        mRadioGroup.check(R.id.rb_tab_weather);
        mRadioGroup.setOnCheckedChangeListener(this);
    }




    //设置监听器选中相应的标签
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_tab_weather:
                mCurrentPositon = 0;
                break;
            case R.id.rb_tab_product:
                mCurrentPositon = 1;
                break;

            case R.id.rb_tab_person:
                mCurrentPositon = 2;
                break;
            default:
                break;
        }
        setTabSelection(mCurrentPositon);

    }

    //根据index选择fragment
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the chosen one visible after commit;
        // e.g. moving from weather to a first product selection hides weather and adds a new
        // product fragment.
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (mWeatherFragment == null) {
                    mWeatherFragment = new WeatherFragment();
                    // Only the weather fragment is given a tag, "weather".
                    transaction.add(R.id.tab_pager, mWeatherFragment, "weather");

                } else {
                    transaction.show(mWeatherFragment);
                }
                break;
            case 1:
                if (mProductFragment == null) {
                    mProductFragment = new ProductFragment();
                    transaction.add(R.id.tab_pager, mProductFragment);
                } else {
                    transaction.show(mProductFragment);
                }
                break;
            case 2:
                if (mPersonalFragment == null) {
                    mPersonalFragment = new PersonageFragment();
                    transaction.add(R.id.tab_pager, mPersonalFragment);
                } else {
                    transaction.show(mPersonalFragment);
                }
                break;

        }
        transaction.commit();
    }

    //隐藏所有的Fragment
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments not yet created are still null and are skipped.
        if (mWeatherFragment != null) {
            transaction.hide(mWeatherFragment);
        }
        if (mProductFragment != null) {
            transaction.hide(mProductFragment);
        }

        if (mPersonalFragment != null) {
            transaction.hide(mPersonalFragment);
        }
    }

    public FragmentManager getFragmentManager(){
        return fragmentManager;
    }
}
