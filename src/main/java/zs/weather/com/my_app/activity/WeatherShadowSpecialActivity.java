/*
 * Shows the video lists of one category in two language tabs, 国语 and 粤语, below a title taken from
 * the extra "title". Each tab's ShadowListFragment is created on its first selection, added to the
 * container under a tag built from its index, and afterwards only hidden or shown. After a
 * re-creation, onCreate finds the lists already held by the fragment manager by those tags. It
 * then selects the first tab directly, and later segment taps switch tabs through setTabSelection.
 */
package zs.weather.com.my_app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.fragment.ShadowListFragment;
import zs.weather.com.my_app.view.SegmentedView;

/**
 * 天气节目 / 天气专题（extra "category"）：国语、粤语两个标签页，各一个视频列表
 */
public class WeatherShadowSpecialActivity extends AppCompatActivity {

    private static final String[] LANGUAGES = {"国语", "粤语"};
    /**
     * The tags are "shadow_list_0" for 国语 and "shadow_list_1" for 粤语, and onCreate finds the
     * stored lists by them, so changing the prefix or the order of LANGUAGES changes which list
     * each tab gets back.
     */
    private static final String TAG_PREFIX = "shadow_list_";

    private FragmentManager mFm;
    private int mCategory;
    /**
     * One list per language, created on first selection and then only shown or hidden.
     */
    private ShadowListFragment[] mFragments = new ShadowListFragment[LANGUAGES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_shadow_special);
        // Passed to every list as "CATEGORY"; without the extra the lists are programs.
        mCategory = getIntent().getIntExtra("category", ShadowListFragment.CATEGORY_PROGRAM);
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFm = getSupportFragmentManager();
        // After a re-creation the fragment manager already holds the lists; reuse them.
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = (ShadowListFragment) mFm.findFragmentByTag(TAG_PREFIX + i);
        }
        SegmentedView segmentedView = findViewById(R.id.shadow_special_segment);
        segmentedView.setSegmentStrings(LANGUAGES);
        segmentedView.setSelectedIndex(0);
        // Called directly rather than through the listener, so the first list is built, or after a
        // re-creation shown with the other hidden, without a tap.
        setTabSelection(0);
        segmentedView.setECSegmentedControlListener(new SegmentedView.ECSegmentedControlListener() {
            @Override
            public void onSelectIndex(int index) {
                // setTabSelection indexes mFragments directly, so an index outside the two tabs is
                // ignored here.
                if (index >= 0 && index < LANGUAGES.length) {
                    setTabSelection(index);
                }
            }
        });
    }

    /**
     * Hides every list created so far, then shows the chosen one or adds it, all in one
     * transaction. Example: the first tap on 粤语 hides the 国语 list and adds a new list with
     * TYPE_YUEYU as "shadow_list_1"; a later tap on 国语 hides both and shows mFragments[0].
     */
    private void setTabSelection(int index) {
        FragmentTransaction ft = mFm.beginTransaction();
        for (ShadowListFragment fragment : mFragments) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        if (mFragments[index] == null) {
            ShadowListFragment fragment = new ShadowListFragment();
            Bundle bundle = new Bundle();
            // ShadowListFragment reads both as Integer: TYPE 1 国语, 2 粤语.
            bundle.putInt("TYPE", index == 0 ? ShadowListFragment.TYPE_GUOYU : ShadowListFragment.TYPE_YUEYU);
            bundle.putInt("CATEGORY", mCategory);
            fragment.setArguments(bundle);
            // Stored before the commit so the next selection shows this list instead of adding a
            // second one.
            mFragments[index] = fragment;
            ft.add(R.id.shadow_special_container, fragment, TAG_PREFIX + index);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();
    }
}
