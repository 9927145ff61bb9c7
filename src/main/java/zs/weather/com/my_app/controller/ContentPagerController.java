/*
 * Base for pager pages: the constructor inflates a titled frame, nests the subclass's content view
 * in its container and keeps the frame as the root view. Subclasses load data in initData and can
 * flag loaded state with setHaveData.
 */
package zs.weather.com.my_app.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import zs.weather.com.my_app.R;

public abstract class ContentPagerController implements View.OnClickListener {

	protected Context mContext;
	protected View mRootView;
	protected abstract View initContentView(Context context);
	protected FrameLayout mContentContainer;
	/**
	 * initContentView runs inside this constructor, before subclass field initializers and
	 * constructor bodies, so overrides may use only the context argument and this class's fields.
	 */
	public ContentPagerController(Context context) {
		this.mContext = context;
		this.mRootView = initView(context);
	}

	/**
	 * 初始化根布局
	 */
	protected View initView(Context context) {
		View view = View.inflate(context, R.layout.base_title, null);
		mContentContainer = view.findViewById(R.id.frame_content_container);
		View contentView = initContentView(context);
		mContentContainer.addView(contentView);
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
	public View getRootView() {
		return mRootView;
	}
	public void setData(Object object){}

	/**
	 * 判断Pager页面是否有数据
	 */
	private boolean haveData = false;

	public boolean isHaveData() {
		return haveData;
	}

	public void setHaveData(boolean haveData) {
		this.haveData = haveData;
	}
	public void destroy() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
