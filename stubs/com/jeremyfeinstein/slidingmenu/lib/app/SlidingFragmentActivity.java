// Stand-in for SlidingMenu 1.3 (com.jeremyfeinstein.slidingmenu): a support FragmentActivity whose window holds a SlidingMenu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The SlidingMenu becomes the window's content view at the first setContentView or
 * setBehindContentView: the layout given to setContentView is its content, the one given to
 * setBehindContentView its menu. Both are then in the window, so findViewById and fragment
 * containers reach into either.
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;
    private boolean mAttached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        View content = getLayoutInflater().inflate(layoutResID, mSlidingMenu, false);
        mSlidingMenu.setContent(content);
        attach();
    }

    public void setBehindContentView(int layoutResID) {
        View behind = getLayoutInflater().inflate(layoutResID, mSlidingMenu, false);
        mSlidingMenu.setMenu(behind);
        attach();
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    private void attach() {
        if (!mAttached) {
            mAttached = true;
            super.setContentView(mSlidingMenu);
        }
    }
}
