/*
 * Base for tab pages, built the same way as ContentPagerController but with the
 * controller_base_tab layout: the constructor nests the subclass's content view in the tab content
 * container and keeps the inflated frame as the root.
 */
package zs.weather.com.my_app.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import zs.weather.com.my_app.R;

public abstract class TabPagerController {

    protected Context mContext;
    protected View mTabPagerRootView;
    protected abstract View initContentView(Context context);
    protected FrameLayout mTabContentContainer;

    /**
     * initContentView is called from here, before subclass fields are initialized.
     */
    public TabPagerController(Context context) {
        this.mContext = context;
        mTabPagerRootView = initView(context);
    }

    protected View initView(Context context) {
        View view = View.inflate(context, R.layout.controller_base_tab, null);
        mTabContentContainer = view.findViewById(R.id.tab_content_container);
        View contentView = initContentView(context);
        mTabContentContainer.addView(contentView);
        return view;
    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * 获取根布局
     */
    public View getTabPagerRootView() {
        return mTabPagerRootView;
    }

    public void setData(Object object) {
    }
}
