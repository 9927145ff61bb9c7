/*
 * Fills one distribution page from a single data entry: an image with caching off, the maximum and
 * minimum station readings with a unit chosen by the entry type, a matching legend image, and the
 * publish time written into a label owned by the parent screen. Tapping the image hands its URL
 * and on-screen bounds to an ImageFragment added by StatisticActivity.
 */
package zs.weather.com.my_app.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.StatisticActivity;
import zs.weather.com.my_app.bean.MeteorologyDistributionBean;
import zs.weather.com.my_app.fragment.ImageFragment;
import zs.weather.com.my_app.util.ImageLoaderUtils;

public class DistributionPagerController extends ContentPagerController {

	private Context mContext;
	private TextView mMaxValue;
	private TextView mMinValue;
	private ImageView mPhoto;
	private TextView mRefrshTime;
	private ImageView mScale;

	private MeteorologyDistributionBean.DataEntity mDataEntity;

	/**
	 * refreshTime belongs to the parent layout, so every page writes into the same label, which
	 * shows the time of whichever page most recently ran initData.
	 */
	public DistributionPagerController(Context context, MeteorologyDistributionBean.DataEntity data, TextView refreshTime) {
		super(context);
		this.mContext = context;
		this.mDataEntity = data;
		this.mRefrshTime = refreshTime;
	}

	@Override
	protected View initContentView(Context context) {
		View view = View.inflate(context, R.layout.meteorology_statisic_distribution_pager, null);
		mPhoto = view.findViewById(R.id.photo);
		mMaxValue = view.findViewById(R.id.meteorology_statistic_max_value);
		mMinValue = view.findViewById(R.id.meteorology_statistic_min_value);
		mScale = view.findViewById(R.id.meteorology_statistic_scale);
		return view;
	}

	@Override
	public void initData() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The singleton is configured through ImageLoaderUtils before displayImage below uses it.
		ImageLoaderUtils.initImageLoader(mContext);
		final String imgUrl = mDataEntity.getImgUrl();
		// Memory and disk caching are both off, so each run of initData, which the pager triggers
		// whenever it builds this page, fetches the image again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.build();
		imageLoader.displayImage(imgUrl, mPhoto, options);
		String max = "";
		String min = "";
		String type = mDataEntity.getType();
		// Maps the type string to a case index; an unlisted type keeps -1, matches no case below,
		// and leaves both texts empty and the legend image unchanged.
		int startType = -1;
		switch (type) {
			case "temp":
				startType = 0;
				break;
			case "day_max_temp":
				startType = 1;
				break;
			case "day_min_temp":
				startType = 2;
				break;
			case "rain_20":
				startType = 3;
				break;
			case "rain_08":
				startType = 4;
				break;
			case "wind_speed":
				startType = 5;
				break;
		}
		// Example: type "rain_08" gives 4, so max becomes the max station name, its value and
		// "mm", and the rain legend is shown.
		switch (startType) {
			case 0:
			case 1:
			case 2:
				max = mDataEntity.getMaxStationName() + mDataEntity.getMaxVal() + "℃";
				min = mDataEntity.getMinStationName() + mDataEntity.getMinVal() + "℃";
				mScale.setImageResource(R.drawable.gisstep);
				break;
			case 3:
			case 4:
				max = mDataEntity.getMaxStationName() + mDataEntity.getMaxVal() + "mm";
				min = mDataEntity.getMinStationName() + mDataEntity.getMinVal() + "mm";
				mScale.setImageResource(R.drawable.gitrain);
				break;
			case 5:
				max = mDataEntity.getMaxStationName() + mDataEntity.getMaxVal() + "m/s";
				min = mDataEntity.getMinStationName() + mDataEntity.getMinVal() + "m/s";
				mScale.setImageResource(R.drawable.wind_scale);
				break;
		}


		mMaxValue.setText("最大值：" + max);
		mMinValue.setText("最小值：" + min);
		mRefrshTime.setText("更新时间：" + mDataEntity.getPubTime()+"（气温以紫马岭为准）");

		mPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imgUrl != null) {
					//创建一个长度固定为2的数组，用来存储x,y坐标
					int location[] = new int[2];
					//getLocationOnScreen方法获取触发事件view再屏幕的x,y坐标
					v.getLocationOnScreen(location);
					// The cast below requires the context to be a StatisticActivity.
					ImageFragment fragment = ImageFragment.newInstance(imgUrl, location, v.getWidth(), v.getHeight(), false);
					((StatisticActivity) mContext).addImagePagerFragment(fragment);

				}

			}
		});

	}
}
