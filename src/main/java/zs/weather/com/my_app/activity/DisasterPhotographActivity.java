/*
 * Shows a paged grid of photos from a server path passed in the Intent. Pull-to-refresh reloads
 * page 1, and scrolling to the end appends the next page. The title selects the mode: "第一现场" adds
 * a camera button that runs through a login check, image picking and upload, and a tap opens a
 * detail activity. "实况图片" opens an ImageFragment over the grid instead. requstData is the only
 * loader; pager, mState and isRefresh are shared by the refresh handler, the scroll listener and
 * the network callbacks so loads don't overlap and paging stops at the end.
 */
package zs.weather.com.my_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.adapter.ContentItemClickListener;
import zs.weather.com.my_app.adapter.HeaderBottomAdapter;
import zs.weather.com.my_app.bean.DisasterPhotoBean;
import zs.weather.com.my_app.fragment.ImageFragment;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.SharedPreferenceUtils;
import zs.weather.com.my_app.util.ToastUtils;

/**
 * 现场拍摄页面
 */
public class DisasterPhotographActivity extends AppCompatActivity implements View.OnClickListener {
    //拍照和相册选择
    public static final int PICKER_REQUEST_CODE = 5;
    //上传图片详情页面
    public static final int UPLODING_REQUEST_CODE = 6;
    /**
     * Intent extra keys: NAME carries the title, which also picks the mode, and DATA_URL carries
     * the server path appended to the base address.
     */
    public static final String NAME = "name";
    public static final String DATA_URL = "url";
    private PtrClassicFrameLayout mPtr;
    private HeaderBottomAdapter mDisaterPhotoAdapter;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private String mTitleName;
    private String mDataUrl;
    //现场拍摄图片显示
    ArrayList<DisasterPhotoBean.DataEntity> PhotosDatas = new ArrayList<>();
    /**
     * Next page to request. It advances only after a non-empty page, so a failed or empty request
     * retries the same page. With 24 rows and three columns, a page fills eight grid rows.
     */
    private int pager = 1;
    private int rows = 24;
    /**
     * Mirrors the footer status last given to the adapter. Auto-loading fires only while this is
     * FOOT_STATUS_CLICK, so LOADING blocks duplicate requests, and EMPTY or ERR stop paging until
     * a refresh succeeds.
     */
    private int mState = HeaderBottomAdapter.FOOT_STATUS_CLICK;
    /**
     * True from a pull-to-refresh until its callback runs. It keeps scroll events from fetching
     * another page meanwhile and skips the loading footer.
     */
    private boolean isRefresh = false;
    private ImageFragment imagePagerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disaster_photograph);
        mTitleName = getIntent().getStringExtra(NAME);
        mDataUrl = getIntent().getStringExtra(DATA_URL);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_text)).setText(mTitleName);
        findViewById(R.id.title_back).setOnClickListener(this);
        if (mTitleName.equals("第一现场")) {
            ImageView titleRight = findViewById(R.id.title_right);
            titleRight.setImageResource(R.drawable.product_photography_camera);
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setOnClickListener(this);
        }
        mRecyclerView = findViewById(R.id.disaster_photo_recycler);
        mDisaterPhotoAdapter = new HeaderBottomAdapter(this, PhotosDatas);
        mGridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mDisaterPhotoAdapter);

        // Header and footer rows span all three columns while each photo takes one, so the footer
        // sits on its own full-width row.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mDisaterPhotoAdapter.isHeaderView(position) || mDisaterPhotoAdapter.isBottomView(position)) {
                    return mGridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        mPtr = findViewById(R.id.photos_refresh_framelayout);
        mPtr.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 is reloaded from scratch. isRefresh is set before the request so that
                // requstData leaves the footer alone.
                PhotosDatas.clear();
                pager = 1;
                isRefresh = true;
                requstData();
            }

        });
        mPtr.autoRefresh();

        //滚动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more once the last position is on screen. For example, with 30 items,
                // first visible position 18 and 12 children shown, 18 + 12 >= 30 triggers a
                // request.
                int visibleItemCount = mGridLayoutManager.getChildCount();
                int totalItemCount = mGridLayoutManager.getItemCount();
                int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
                mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
                //自动加载
                boolean hasLoadedAllItems = visibleItemCount + firstVisibleItem >= totalItemCount;
                //只有是完全显示状态才去加载; not while a refresh is loading page 1
                if (hasLoadedAllItems && (mState == HeaderBottomAdapter.FOOT_STATUS_CLICK) && !isRefresh) {
                    requstData();
                }
            }
        });

        //adapter设置子条目点击回掉
        mDisaterPhotoAdapter.setContentItemClickListener(new ContentItemClickListener() {
            @Override
            public void onContentItemClick(View v, int position) {
                // "第一现场" passes the tapped item's image data, address and thumbnail to the detail
                // page, starting at its first image.
                if (mTitleName.equals("第一现场")) {
                    Intent intent = new Intent(DisasterPhotographActivity.this, DisasterPhotoDetailsActivity.class);
                    intent.putExtra("current_item", 0);
                    intent.putExtra("photos", PhotosDatas.get(position).getImgData());
                    intent.putExtra("didian", PhotosDatas.get(position).getAddress());
                    intent.putExtra("thumbnailUrl", PhotosDatas.get(position).getThumbnailUrl());
                    startActivity(intent);
                } else if (mTitleName.equals("实况图片")) {
                    int[] startLocation = new int[2];
                    v.getLocationOnScreen(startLocation);//获取缩略图在屏幕上的位置作为图片浏览器打开、关闭效果的参数
                    ImageFragment fragment = ImageFragment.newInstance(
                            PhotosDatas.get(position).getImgUrl(),
                            startLocation, v.getWidth(), v.getHeight()
                    );
                    addImagePagerFragment(fragment);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                // Picking needs a stored, non-empty access token; without one the login page opens
                // instead. The picker allows the camera and at most one image.
                String accessToken = SharedPreferenceUtils.getString(this, "accessToken");
                if (accessToken != null && !accessToken.equals("")) {
                    Intent imagePickerIntent = new Intent(this, ImagePickActivity.class);
                    imagePickerIntent.putExtra("IsNeedCamera", true);
                    imagePickerIntent.putExtra("MaxNumber", 1);
                    startActivityForResult(imagePickerIntent, PICKER_REQUEST_CODE);
                } else {
                    //未登录
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results with data are handled. The first picked file's path goes to the
        // upload page.
        if (data != null && requestCode == PICKER_REQUEST_CODE) {
            ArrayList<ImageFile> imgList = data.getParcelableArrayListExtra("ResultPickImage");
            if (!imgList.isEmpty()) {
                //上传图片
                Intent intent = new Intent(this, DisasterPhotoUploadingActivity.class);
                intent.putExtra("imageInfo", imgList.get(0).getPath());
                startActivityForResult(intent, UPLODING_REQUEST_CODE);
            }
        }
    }

    private void requstData() {
        // Page loads other than a refresh show the loading footer and set mState to LOADING, which
        // closes the scroll trigger until a callback resets it.
        if (!isRefresh) {
            mDisaterPhotoAdapter.setFootViewStatus(HeaderBottomAdapter.FOOT_STATUS_LOADING);//正在加载
            mState = HeaderBottomAdapter.FOOT_STATUS_LOADING;
        }
        // mDataUrl is joined directly before "page=", so it must already end where a query
        // parameter can follow. For pager 2 the tail is "page=2&rows=24".
        OkHttpUtil.getAsyn(getString(R.string.myip) + mDataUrl + "page=" + pager + "&rows=" + rows, new OkHttpUtil.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(DisasterPhotographActivity.this, "网络或服务器异常" + e.getMessage());
                mDisaterPhotoAdapter.setFootViewStatus(HeaderBottomAdapter.FOOT_STATUS_ERR);//加载异常
                mState = HeaderBottomAdapter.FOOT_STATUS_ERR;
                mPtr.refreshComplete();
                isRefresh = false;

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    // Only a "成功" message counts as success. Any other message, or a body that
                    // fails JSON parsing, sets the error footer, which pauses auto-loading.
                    if (message.equals("成功")) {
                        ArrayList<DisasterPhotoBean.DataEntity> data = new Gson().fromJson(response, DisasterPhotoBean.class).getData();
                        // A non-empty page is appended and the footer returns to CLICK so the next
                        // scroll can fetch more. An empty page marks the end, and EMPTY stops
                        // further automatic requests.
                        if (data.size() > 0) {
                            PhotosDatas.addAll(data);
                            pager++;
                            mDisaterPhotoAdapter.setDatas(PhotosDatas);
                            mDisaterPhotoAdapter.setFootViewStatus(HeaderBottomAdapter.FOOT_STATUS_CLICK);
                            mState = HeaderBottomAdapter.FOOT_STATUS_CLICK;
                        } else if (data.size() == 0) {
                            mDisaterPhotoAdapter.setFootViewStatus(HeaderBottomAdapter.FOOT_STATUS_EMPTY);//加载完成   无数据加载
                            mState = HeaderBottomAdapter.FOOT_STATUS_EMPTY;
                        }
                    } else {
                        ToastUtils.showToast(DisasterPhotographActivity.this, "解析异常");
                        mDisaterPhotoAdapter.setFootViewStatus(HeaderBottomAdapter.FOOT_STATUS_ERR);//加载异常
                        mState = HeaderBottomAdapter.FOOT_STATUS_ERR;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(DisasterPhotographActivity.this, "解析异常" + response);
                    mDisaterPhotoAdapter.setFootViewStatus(HeaderBottomAdapter.FOOT_STATUS_ERR);//加载异常
                    mState = HeaderBottomAdapter.FOOT_STATUS_ERR;
                }
                // Reached on both the success and JSON-error paths. It ends the refresh header and
                // clears isRefresh so scroll loading can resume.
                mPtr.refreshComplete();
                isRefresh = false;

            }

        });

    }

    /**
     * 显示图片浏览Fragment
     *
     * @param fragment
     */
    public void addImagePagerFragment(ImageFragment fragment) {
        // The fragment is kept so onBackPressed can run its exit animation. The back-stack entry
        // is what that handler pops afterwards.
        this.imagePagerFragment = fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.disaster_photoPager_container, imagePagerFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * 返回关闭ImagePagerFragment
     */
    @Override
    public void onBackPressed() {
        // While the viewer is visible, back runs its exit animation and only then pops it, leaving
        // the activity open.
        if (imagePagerFragment != null && imagePagerFragment.isVisible()) {
            imagePagerFragment.runExitAnimation(new Runnable() {
                public void run() {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

}
