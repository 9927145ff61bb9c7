/*
 * Shows the details of one competition photo, using the image id, full image URL and thumbnail URL
 * passed in the starting Intent. The thumbnail loads straight away; tapping it opens an
 * ImageFragment viewer on the back stack, and a back press while the viewer is visible runs its
 * exit animation before popping it. At the same time a GET by image id fetches the details, and on
 * success the date, description, place, author name and round avatar are filled in.
 */
package zs.weather.com.my_app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.PhotographyDetailsBean;
import zs.weather.com.my_app.fragment.ImageFragment;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

public class PhotographyDetailsActivity extends AppCompatActivity{
	/**
	 * Intent extra keys; a caller must put the id, full URL and thumbnail URL under these names.
	 */
	public static final String IMAGE_URL = "imgsUrl";
	/**
	 * 要显示的缩略图URL
	 */
	public static final String IMAGE_THUMBNAIL_URL = "ThumbnailUrl";

	public static final String IMAGE_ID ="imgsId";
	/**
	 * 查看大图的fragment
	 */
	private ImageFragment imagePagerFragment;


	private TextView mTvDate;
	private TextView mTvName;
	private TextView mTvDidian;
	private TextView mTvDesc;
	private ImageView mIvHead;
	private ImageView mIamge;
	private String mImgsId;
	private String mImageUrl;
	private String mThumbnailUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photography_details);
		// The extras are read before initView, because initView and requstData use them.
		mImgsId = getIntent().getStringExtra(IMAGE_ID);
		mImageUrl = getIntent().getStringExtra(IMAGE_URL);
		mThumbnailUrl = getIntent().getStringExtra(IMAGE_THUMBNAIL_URL);
		initView();
	}

	private void initView() {
		TextView title = findViewById(R.id.title_text);
		title.setText("摄影大赛");
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final ArrayList<String> list = new ArrayList<String>();
		list.add(mImageUrl);
		mTvDate = findViewById(R.id.photography_details_date);
		mTvName = findViewById(R.id.photography_details_name);
		mTvDidian = findViewById(R.id.photography_details_didian);
		mTvDesc = findViewById(R.id.photography_details_desc);
		mIvHead = findViewById(R.id.photography_details_head);
		mIamge = findViewById(R.id.photography_details_img);
		// Only the thumbnail is shown here; placeholder covers loading and err covers a failed
		// load.
		Glide.with(this).load(mThumbnailUrl).asBitmap()
				.placeholder(R.drawable.placeholder).error(R.drawable.err).into(mIamge);
		mIamge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] screenLocation = new int[2];
				v.getLocationOnScreen(screenLocation);
				// The thumbnail's on-screen position and size are passed along with the full image
				// URL to ImageFragment.newInstance.
				ImageFragment newInstance = ImageFragment.newInstance(mImageUrl, screenLocation,
						v.getWidth(), v.getHeight());
				addImagePagerFragment(newInstance);
			}
		});

		requstData();
	}

	public void addImagePagerFragment(ImageFragment imagePagerFragment) {
		this.imagePagerFragment = imagePagerFragment;
		// Replacing into the container and adding to the back stack lets popBackStack remove the
		// viewer later.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						R.id.disaster_photoPagerFragment,
						this.imagePagerFragment).addToBackStack(null).commit();
	}

	@Override
	public void onBackPressed() {
		// Only a visible viewer is closed this way; otherwise the activity's default back handling
		// runs.
		if (imagePagerFragment != null && imagePagerFragment.isVisible()) {
			// 弹出自己
			imagePagerFragment.runExitAnimation(new Runnable() {
				public void run() {
					// 弹出自己
					if (getSupportFragmentManager()
							.getBackStackEntryCount() > 0) {
						getSupportFragmentManager()
								.popBackStack();
					}
				}
			});
		}
		else {
			super.onBackPressed();
		}
	}

	private void requstData() {
		String url = getString(R.string.myip) +getString(R.string.product_photography_getDetail) + mImgsId;
		System.out.println("url = " + url);
		OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(PhotographyDetailsActivity.this,"网络或服务器异常"+e.getMessage());
			}

			@Override
			public void onResponse(String response) {
				System.out.println("string = " + response);

				try {
					JSONObject jsonObject =new JSONObject(response);
					String message = jsonObject.getString("message");
					// Success is decided by the message text, not by a code field.
					if (message.equals("成功")) {
						Gson gson = new Gson();
						PhotographyDetailsBean photographyDetailsBean = gson.fromJson(response, PhotographyDetailsBean.class);
						List<PhotographyDetailsBean.DataEntity> data = photographyDetailsBean.getData();
						// The data list must hold at least two entries: index 0 holds the photo
						// details and index 1 holds the author.
						PhotographyDetailsBean.DataEntity details = data.get(0);
						PhotographyDetailsBean.DataEntity author = data.get(1);

						String address = details.getAddress();
						String datetime = details.getDatetime();
						String description = details.getDescription();

						details.getImgData();
						details.getTitle();

						String nikeName = author.getNikeName();
						String iconData = author.getIconData();
						// The date text gets the suffix "拍摄", so "2018-05-01" shows as
						// "2018-05-01拍摄".
						mTvDate.setText(datetime+"拍摄");
						mTvDesc.setText(description);
						mTvName.setText(nikeName);
						mTvDidian.setText(address);


						// An empty avatar URL skips loading, and the head view keeps its layout
						// default.
						if (!iconData.equals("")) {
							Glide.with(PhotographyDetailsActivity.this)
									.load(iconData)
									.asBitmap()
									.into(new BitmapImageViewTarget(mIvHead) {
										@Override
										protected void setResource(Bitmap resource) {
											// The loaded bitmap is wrapped in a circular drawable
											// so the avatar shows as a circle.
											RoundedBitmapDrawable circularBitmapDrawable =
													RoundedBitmapDrawableFactory.create(getResources(), resource);
											circularBitmapDrawable.setCircular(true);
											mIvHead.setImageDrawable(circularBitmapDrawable);
										}
									});
						}
					}else {
						ToastUtils.showToast(PhotographyDetailsActivity.this,"解析异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// If the reply is not valid JSON or lacks "message", the raw response text is
					// shown as the toast.
					ToastUtils.showToast(PhotographyDetailsActivity.this,response);
				}
			}
		});
	}
}
