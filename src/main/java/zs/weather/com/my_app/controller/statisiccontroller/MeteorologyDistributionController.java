/*
 * Builds the meteorological distribution screen: initData requests the chart list asynchronously,
 * turns up to six entries into DistributionPagerController pages and shows them in a ViewPager.
 * The RadioGroup and the pager follow each other in both directions, with radio button order
 * matching page order. All pages write into this screen's refresh-time label.
 */
package zs.weather.com.my_app.controller.statisiccontroller;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.MeteorologyDistributionBean;
import zs.weather.com.my_app.controller.ContentPagerController;
import zs.weather.com.my_app.controller.DistributionPagerController;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

public class MeteorologyDistributionController extends ContentPagerController implements RadioGroup.OnCheckedChangeListener {

	private Context mContext;
	private RadioGroup mRg;
	private TextView mRefrshTime;
	private ViewPager mViewPager;
	private List<MeteorologyDistributionBean.DataEntity> mData = new ArrayList<>();
	/**
	 * One page controller per received entry, in response order; filled on a successful response
	 * and read by the adapter.
	 */
	private List<ContentPagerController> mPagerDatas = new ArrayList<>();

	public MeteorologyDistributionController(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected View initContentView(Context context) {
		View view = View.inflate(context, R.layout.meteorology_statisic_distribution, null);
		mRg = view.findViewById(R.id.meteorology_statistic_dis_rg);
		mRefrshTime = view.findViewById(R.id.meteorology_statistic_refresh_time);
		mViewPager = view.findViewById(R.id.meteorology_statistic_viewpager);
		return view;

	}

	@Override
	public void initData() {
		requstData();
		mRg.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Selects the radio button at the page's index, which requires the group's
				// children to be exactly the buttons in page order; the resulting onCheckedChanged
				// asks for the page already showing.
				mRg.check(mRg.getChildAt(position).getId());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}




	private void requstData() {
		// The request URL is the server address resource followed by the chart path resource.
		String url = mContext.getString(R.string.myip) + mContext.getString(R.string.gis_chart);
		System.out.println("url=" + url);

		OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				ToastUtils.showToast(mContext, "网络或服务器异常" + e.getMessage());
			}

			@Override
			public void onResponse(String response) {
				System.out.println("response = "+response);
				Gson gson = new Gson();
				MeteorologyDistributionBean bean = gson.fromJson(response, MeteorologyDistributionBean.class);
				mData = bean.getData();
				// Once the listener is registered, this check moves the pager to page 0 through
				// onCheckedChanged.
				mRg.check(R.id.meteorology_statistic_dis_temp);
				// With null or empty data no adapter is set and haveData stays false.
				if (mData != null && mData.size() > 0) {
					// At most six pages, one per radio button: e.g. eight entries give pages 0 to
					// 5, three entries give pages 0 to 2.
					for (int i = 0; i < (mData.size() < 6 ? mData.size() : 6); i++) {
						mPagerDatas.add(new DistributionPagerController(mContext, mData.get(i), mRefrshTime));
					}
					mViewPager.setAdapter(new DistributionPagerAdapter());
					// A rebuilt page of StatisticActivity's pager must not request and append them again.
					setHaveData(true);
				}
			}
		});

	}




	class DistributionPagerAdapter extends PagerAdapter {


		@Override
		public int getCount() {
			return mPagerDatas.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ContentPagerController controller = mPagerDatas.get(position);
			// Data is bound each time the pager instantiates the page, so a page rebuilt after
			// destroyItem reloads its image and rewrites the shared refresh label.
			controller.initData();
			View rootView = controller.getRootView();
			container.addView(rootView);
			return rootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is removed; the controller stays in mPagerDatas and is reused when the
			// page is built again.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each button to its page index 0 to 5, the inverse of onPageSelected.
		switch (checkedId){
			case R.id.meteorology_statistic_dis_temp:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.meteorology_statistic_dis_tody_max:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.meteorology_statistic_dis_tody_min:
				mViewPager.setCurrentItem(2);
				break;
			case R.id.meteorology_statistic_dis_r20:
				mViewPager.setCurrentItem(3);
				break;
			case R.id.meteorology_statistic_dis_r09:
				mViewPager.setCurrentItem(4);
				break;
			case R.id.meteorology_statistic_dis_pic:
				mViewPager.setCurrentItem(5);
				break;
		}

	}
}
