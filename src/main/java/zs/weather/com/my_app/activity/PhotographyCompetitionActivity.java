/*
 * Loads the current photography competition from the server, fills the banner, and shows one photo
 * list per competition phase under a three-way segmented control. On create, the views are bound
 * and then one GET request runs with an empty phase, page 1 and 20 rows. A successful reply stores
 * the phase and id in fields, fills the banner, builds the segment titles for the current phase
 * and the two phases before it, and shows tab 0. Each tab gets its own PhotographyFragment,
 * created on first selection and only hidden or shown after that. The camera button and the
 * banner's web detail screen both end up starting the upload screen with an image path.
 */
package zs.weather.com.my_app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.PhotographyCompetitionBean;
import zs.weather.com.my_app.fragment.PhotographyFragment;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;
import zs.weather.com.my_app.view.SegmentedView;

/**
 * 摄影大赛页面
 */
public class PhotographyCompetitionActivity extends AppCompatActivity implements View.OnClickListener, SegmentedView.ECSegmentedControlListener {

    private TextView mTitle;
    private ImageView mBack;
    private ImageView mCamera;
    private RelativeLayout mBanner;
    private TextView mBannerTitle, mBannerDesc, mBannerOne, mBannerTwo, mBannerThree;
    private SegmentedView mSegmentedView;
    private FrameLayout mFrameLayout;
    private PhotographyFragment mPhotographyFragment0;
    private PhotographyFragment mPhotographyFragment1;
    private PhotographyFragment mPhotographyFragment2;
    private String[] mChoiceTitle;
    private FragmentManager mFm;
    private int mCurrentPositon;
    /**
     * Stays empty until the first successful reply; setTabSelection treats empty as phase "1".
     */
    private String mPhase = "";
    private String mPage = "";
    private String mRows = "";
    private ImageView mImageView;
    /**
     * -1 means no competition has loaded yet, and onClick ignores banner taps until the reply sets
     * a real id.
     */
    private int mId = -1;

    /**
     * These request codes tell results apart in onActivityResult; both the picker flow and the
     * banner flow start the upload screen with UPLOADING_REQUEST_CODE.
     */
    public static final int PICKER_REQUEST_CODE = 5;
    public static final int CROP_REQUEST_CODE = 6;
    public static final int UPLOADING_REQUEST_CODE = 7;
    public static final int TAKE_PART_IN_MATCH = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photography_competition);
        // initView must run first, because initData attaches listeners to the views it finds.
        initView();
        initData();
    }

    private void initView() {
        mTitle = findViewById(R.id.title_text);
        mBack = findViewById(R.id.title_back);
        mCamera = findViewById(R.id.title_right);
        mCamera.setImageResource(R.drawable.product_photography_camera);
        mTitle.setText("摄影大赛");

        mBanner = findViewById(R.id.rl_banner);
        mBannerTitle = findViewById(R.id.banner_title);
        mBannerDesc = findViewById(R.id.banner_desc);
        mBannerOne = findViewById(R.id.banner_one);
        mBannerTwo = findViewById(R.id.banner_two);
        mBannerThree = findViewById(R.id.banner_three);

        mImageView = findViewById(R.id.banner_image);
        mSegmentedView = findViewById(R.id.photography_segment);
        mFrameLayout = findViewById(R.id.photography_fragment_container);

        // The banner only opens its detail page once mId has been set by the network reply.
        mBanner.setOnClickListener(this);
    }

    private void initData() {
        mBack.setOnClickListener(this);
        mCamera.setOnClickListener(this);

        // The listener is attached before the control has any segment strings; the titles are set
        // only after the reply arrives.
        mSegmentedView.setECSegmentedControlListener(this);
        mFm = getSupportFragmentManager();
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在加载，请稍后……");
        pd.show();

        mPage = "1";
        mRows = "20";
        // On this first load the phase is still empty, so the query reads "phase=&page=1&rows=20"
        // and the server picks the phase.
        String url = getResources().getString(R.string.myip) + getResources().getString(R.string.product_photography_getImages) + "phase=" + mPhase + "&page=" + mPage + "&rows=" + mRows;
        System.out.println("url = " + url);
        // The dialog is dismissed on every path (error, failure code, success) so it never stays
        // on screen; a reply to a closed screen is dropped.
        OkHttpUtil.getAsyn(url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(PhotographyCompetitionActivity.this, "请检查网络设置");
                pd.dismiss();

            }

            @Override
            public void onResponse(String response) {
                // A screen closed before the reply has nothing left to fill.
                if (isDestroyed()) {
                    return;
                }
                Gson gson = new Gson();
                PhotographyCompetitionBean bean = gson.fromJson(response, PhotographyCompetitionBean.class);
                // A code of "0" marks a failed request; the server's message is shown and the
                // banner and tabs stay empty.
                if (bean.getCode().equals("0")) {
                    ToastUtils.showToast(PhotographyCompetitionActivity.this, bean.getMessage());
                    pd.dismiss();
                    return;
                }
                PhotographyCompetitionBean.DataEntity data = bean.getData();
                String imgUrl = data.getImgUrl();
                // Both values are kept in fields: mPhase feeds the tab fragments' phase arguments
                // and mId builds the banner's detail URL.
                mPhase = data.getPhase();
                mId = data.getId();
                String phaseTitle = data.getPhaseTitle();
                String sketch = data.getSketch();
                String first = data.getFirst();
                String second = data.getSecond();
                String third = data.getThird();
                data.getPics();

                Glide.with(PhotographyCompetitionActivity.this).load(imgUrl).into(mImageView);
                mBannerTitle.setText(phaseTitle);
                mBannerDesc.setText(sketch);
                // Html.fromHtml colours the label and the unit white and the count orange.
                mBannerOne.setText(Html.fromHtml("<font color='white'>第一名</font><font color='#ef950c'>" + first + "</font><font color='white'>人</font>"));
                mBannerTwo.setText(Html.fromHtml("<font color='white'>第二名</font><font color='#ef950c'>" + second + "</font><font color='white'>人</font>"));
                mBannerThree.setText(Html.fromHtml("<font color='white'>第三名</font><font color='#ef950c'>" + third + "</font><font color='white'>人</font>"));

                // The phase must be a numeric string; for phase "5" the titles become the current
                // edition, "第4届" and "第3届".
                mChoiceTitle = new String[]{"本届优秀作品", "第" + (Integer.valueOf(mPhase) - 1) + "届优秀作品", "第" + (Integer.valueOf(mPhase) - 2) + "届优秀作品"};
                mSegmentedView.setSegmentStrings(mChoiceTitle);
                mSegmentedView.setSelectedIndex(0);

                // The tab 0 fragment is created here directly, after mPhase is set, so it receives
                // the loaded phase.
                setTabSelection(0);
                pd.dismiss();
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
                Intent intent = new Intent(this, ImagePickActivity.class);
                // These extras ask the file picker to offer the camera and to allow at most one
                // image.
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 1);
                startActivityForResult(intent, PICKER_REQUEST_CODE);
                break;
            case R.id.rl_banner:
                if (mId != -1) {
                    // The detail URL is app_ip plus photoTermsInfo plus the competition id, for
                    // example "…" + 12 for id 12.
                    String url = getString(R.string.app_ip) + getString(R.string.photoTermsInfo) + mId;
                    System.out.println("url = " + url);
                    Intent intent2 = new Intent(this, PhotographyWebActivity.class);
                    intent2.putExtra("title", "参赛详情");
                    intent2.putExtra("url", url);
                    // Started for a result so that a path returned by the web screen can go on to
                    // the upload screen.
                    startActivityForResult(intent2, TAKE_PART_IN_MATCH);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored for every request code; resultCode itself is never
        // checked.
        if (data != null) {
            switch (requestCode) {
                case PICKER_REQUEST_CODE:
                    ArrayList<ImageFile> pickedImages = data.getParcelableArrayListExtra("ResultPickImage");
                    // Only the first picked image is used, which matches the MaxNumber of 1 passed
                    // to the picker.
                    if (!pickedImages.isEmpty()) {
                        ImageFile imageFile = pickedImages.get(0);
                        String path = imageFile.getPath();
                        Intent intent2 = new Intent(this, PhotographyUploadingActivity.class);
                        intent2.putExtra("imageInfo", path);
                        startActivityForResult(intent2, UPLOADING_REQUEST_CODE);
                    }
                    break;
                case UPLOADING_REQUEST_CODE:
                    data.getBooleanExtra("uploading_succeed", false);
                    break;
                case TAKE_PART_IN_MATCH:
                    // The path returned by the web detail screen goes to the same upload screen
                    // the picker flow uses.
                    String path = data.getStringExtra("path");
                    Intent intent2 = new Intent(this, PhotographyUploadingActivity.class);
                    intent2.putExtra("imageInfo", path);
                    startActivityForResult(intent2, UPLOADING_REQUEST_CODE);
                    break;
            }
        }
    }

    @Override
    public void onSelectIndex(int index) {
        // An index outside 0–2 keeps the previous position, so that tab is selected again.
        switch (index) {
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

    /**
     * Hides every existing fragment, then adds or shows the one for the index, all in one
     * transaction; a fragment's phase argument is fixed when it is created and is not refreshed
     * later.
     */
    private void setTabSelection(int index) {

        FragmentTransaction transaction = mFm.beginTransaction();
        String phase = mPhase;
        hideFragments(transaction);
        // Falls back to phase "1" while nothing has loaded, so tabs 1 and 2 would then get phases
        // "0" and "-1".
        if (mPhase.equals("")) {
            phase = "1";
        }
        switch (index) {
            case 0:
                if (mPhotographyFragment0 == null) {
                    mPhotographyFragment0 = new PhotographyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("phase", phase);
                    mPhotographyFragment0.setArguments(bundle);
                    transaction.add(R.id.photography_fragment_container, mPhotographyFragment0);
                } else {
                    transaction.show(mPhotographyFragment0);
                }
                break;
            case 1:
                if (mPhotographyFragment1 == null) {
                    mPhotographyFragment1 = new PhotographyFragment();
                    Bundle bundle = new Bundle();
                    // The previous edition is the phase minus one; for phase "5" the argument is
                    // "4".
                    bundle.putString("phase", "" + (Integer.valueOf(phase) - 1));
                    mPhotographyFragment1.setArguments(bundle);
                    transaction.add(R.id.photography_fragment_container, mPhotographyFragment1);
                } else {
                    transaction.show(mPhotographyFragment1);
                }
                break;
            case 2:
                if (mPhotographyFragment2 == null) {
                    mPhotographyFragment2 = new PhotographyFragment();
                    Bundle bundle = new Bundle();
                    // Two editions back: for phase "5" the argument is "3".
                    bundle.putString("phase", "" + (Integer.valueOf(phase) - 2));
                    mPhotographyFragment2.setArguments(bundle);
                    transaction.add(R.id.photography_fragment_container, mPhotographyFragment2);
                } else {
                    transaction.show(mPhotographyFragment2);
                }
                break;
        }
        // The first tab may arrive while the screen is stopped.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only fragments already created are hidden; tabs never opened stay null and are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mPhotographyFragment0 != null) {
            transaction.hide(mPhotographyFragment0);
        }
        if (mPhotographyFragment1 != null) {
            transaction.hide(mPhotographyFragment1);
        }
        if (mPhotographyFragment2 != null) {
            transaction.hide(mPhotographyFragment2);
        }
    }
}
