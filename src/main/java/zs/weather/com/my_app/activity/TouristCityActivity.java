/*
 * Hosts three tourist-city list tabs in one container, switched by a segmented control. Each tab
 * is a TouristCityListFragment created lazily on its first selection, with a TYPE argument and a
 * tag equal to its tab index. After that, switching only hides and shows fragments inside a single
 * transaction. The three fragment fields are the shared state: each is null until its tab is first
 * shown or recovered by tag after recreation. The back button finishes the activity and the search
 * bar opens the search screen.
 */
package zs.weather.com.my_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.fragment.TouristCityListFragment;
import zs.weather.com.my_app.view.SegmentedView;

/**
 * 旅游城市，按类型分三个标签页显示城市列表
 */
public class TouristCityActivity extends AppCompatActivity implements View.OnClickListener{

    private FragmentManager mFm;

    /**
     * 获取当前列表显示的位置
     */
    private int mCurrentPositon;

    private ImageView mBack;
    private LinearLayout mSeach;
    private SegmentedView mSegmentedView;

    private TouristCityListFragment mTouristCityFragment0;
    private TouristCityListFragment mTouristCityFragment1;
    private TouristCityListFragment mTouristCityFragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourist_city);
        initView();
        initDta();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.title_text);
        tvTitle.setText("旅游城市");
        mBack = findViewById(R.id.title_back);
        mSeach = findViewById(R.id.touristcity_search);
        mSegmentedView = findViewById(R.id.touristcity_segment);

    }

    private void initDta() {
        mFm = getSupportFragmentManager();
        mBack.setOnClickListener(this);
        mSeach.setOnClickListener(this);

        // After a recreate the fragment manager brings the tabs back; they are reused, not added again.
        mTouristCityFragment0 = (TouristCityListFragment) mFm.findFragmentByTag("0");
        mTouristCityFragment1 = (TouristCityListFragment) mFm.findFragmentByTag("1");
        mTouristCityFragment2 = (TouristCityListFragment) mFm.findFragmentByTag("2");
        // Tab 0 is selected both on the control and in the container, so they start in agreement.
        mSegmentedView.setSelectedIndex(0);
        setTabSelection(0);
        mSegmentedView.setECSegmentedControlListener(new SegmentedView.ECSegmentedControlListener() {
            @Override
            public void onSelectIndex(int index) {
                // An index other than 0 to 2 leaves mCurrentPositon unchanged, so the previously
                // chosen tab is simply applied again.
                switch (index){
                    case 0:
                        mCurrentPositon = 0;
                        break;
                    case 1:
                        mCurrentPositon = 1;
                        break;
                    case 2:
                        mCurrentPositon = 2;
                        break;
                }
                setTabSelection(mCurrentPositon);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.touristcity_search:
                startActivity(new Intent(this,TouristCitySeachActivity.class));
                break;
        }

    }


    private void setTabSelection(int position) {
        // Hiding every tab and then showing or adding one in the same transaction leaves only the
        // chosen tab visible after commit. Hidden tabs are not destroyed, so returning to one does
        // not recreate it.
        FragmentTransaction ft = mFm.beginTransaction();
        //隐藏所有fragment
        hideFragments(ft);
        switch (position) {
            case 0:
                if (mTouristCityFragment0 == null) {
                    mTouristCityFragment0 = new TouristCityListFragment();
                    Bundle bundle = new Bundle();
                    // TYPE runs in reverse of the tab order: index 0 gets "3", 1 gets "2" and 2
                    // gets "1". The tag equals the index so that findFragmentByTag can recover the
                    // tab.
                    bundle.putString("TYPE","3");
                    mTouristCityFragment0.setArguments(bundle);
                    ft.add(R.id.touristcity_fragment_container, mTouristCityFragment0, "0");
                } else {
                    ft.show(mTouristCityFragment0);
                }
                break;
            case 1:
                if (mTouristCityFragment1 == null) {
                    mTouristCityFragment1 = new TouristCityListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE","2");
                    mTouristCityFragment1.setArguments(bundle);
                    ft.add(R.id.touristcity_fragment_container, mTouristCityFragment1, "1");
                } else {
                    ft.show(mTouristCityFragment1);
                }
                break;

            case 2:
                if (mTouristCityFragment2 == null) {
                    mTouristCityFragment2 = new TouristCityListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE","1");
                    mTouristCityFragment2.setArguments(bundle);
                    ft.add(R.id.touristcity_fragment_container, mTouristCityFragment2, "2");
                } else {
                    ft.show(mTouristCityFragment2);
                }
                break;
        }
        ft.commit();
    }

    /**
     * The null checks skip tabs that have never been opened.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (mTouristCityFragment0 != null) {
            ft.hide(mTouristCityFragment0);
        }
        if (mTouristCityFragment1 != null) {
            ft.hide(mTouristCityFragment1);
        }
        if (mTouristCityFragment2 != null) {
            ft.hide(mTouristCityFragment2);
        }

    }
}
