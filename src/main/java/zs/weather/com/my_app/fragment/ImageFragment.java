package zs.weather.com.my_app.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.io.File;

import zs.weather.com.my_app.R;

/**
 * 全屏查看一张图片：从被点击的缩略图位置放大进入，退出时缩回原位置
 */
public class ImageFragment extends Fragment {

    private static final String ARG_URL = "url";
    private static final String ARG_LOCATION = "screenLocation";
    private static final String ARG_WIDTH = "width";
    private static final String ARG_HEIGHT = "height";
    private static final String ARG_CACHE = "cache";
    private static final long ANIM_DURATION = 300;

    private String mUrl;
    private int[] mScreenLocation;
    private int mThumbWidth;
    private int mThumbHeight;
    private boolean mCache;

    private ImageView mImage;
    private ProgressBar mProgress;
    private ColorDrawable mBackground;

    /**
     * Offsets and scales that map the full-screen image view onto the thumbnail; valid once
     * mHasDeltas is true.
     */
    private int mLeftDelta;
    private int mTopDelta;
    private float mWidthScale;
    private float mHeightScale;
    private boolean mHasDeltas;
    private boolean mExiting;

    /**
     * @param url            an http(s) URL, or a local file path
     * @param screenLocation the thumbnail's position on screen (View.getLocationOnScreen)
     * @param width          the thumbnail's width in pixels
     * @param height         the thumbnail's height in pixels
     */
    public static ImageFragment newInstance(String url, int[] screenLocation, int width, int height) {
        return newInstance(url, screenLocation, width, height, true);
    }

    /**
     * @param cache false keeps the image out of Glide's memory and disk caches, so an image that
     *              changes under the same URL is downloaded again each time
     */
    public static ImageFragment newInstance(String url, int[] screenLocation, int width, int height, boolean cache) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putIntArray(ARG_LOCATION, screenLocation);
        args.putInt(ARG_WIDTH, width);
        args.putInt(ARG_HEIGHT, height);
        args.putBoolean(ARG_CACHE, cache);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mUrl = args.getString(ARG_URL);
        mScreenLocation = args.getIntArray(ARG_LOCATION);
        mThumbWidth = args.getInt(ARG_WIDTH);
        mThumbHeight = args.getInt(ARG_HEIGHT);
        mCache = args.getBoolean(ARG_CACHE, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        mImage = view.findViewById(R.id.image_fragment_img);
        mProgress = view.findViewById(R.id.image_fragment_progress);
        mBackground = new ColorDrawable(Color.BLACK);
        view.setBackground(mBackground);

        loadImage();

        // A tap on the image shrinks it back and removes the viewer.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runExitAnimation(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                });
            }
        });

        // The enter animation plays only on first creation, not after a state restore.
        final boolean animate = savedInstanceState == null;
        mImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mImage.getViewTreeObserver().removeOnPreDrawListener(this);
                computeDeltas();
                if (animate) {
                    runEnterAnimation();
                }
                return true;
            }
        });
        return view;
    }

    private void loadImage() {
        if (mUrl == null) {
            mProgress.setVisibility(View.GONE);
            mImage.setImageResource(R.drawable.err);
            return;
        }
        DrawableRequestBuilder<?> request;
        if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
            request = Glide.with(this).load(mUrl);
            if (!mCache) {
                request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            }
        } else {
            // A local file is rewritten in place under the same name, so it is never cached.
            String path = mUrl.startsWith("file://") ? mUrl.substring("file://".length()) : mUrl;
            request = Glide.with(this).load(new File(path))
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.dontAnimate().error(R.drawable.err).into(new GlideDrawableImageViewTarget(mImage) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps the laid-out image view onto the thumbnail. Without a thumbnail size or a laid-out view
     * there is nothing to animate from.
     */
    private void computeDeltas() {
        if (mScreenLocation == null || mScreenLocation.length < 2 || mThumbWidth <= 0 || mThumbHeight <= 0
                || mImage.getWidth() <= 0 || mImage.getHeight() <= 0) {
            mHasDeltas = false;
            return;
        }
        int[] location = new int[2];
        mImage.getLocationOnScreen(location);
        mLeftDelta = mScreenLocation[0] - location[0];
        mTopDelta = mScreenLocation[1] - location[1];
        mWidthScale = (float) mThumbWidth / mImage.getWidth();
        mHeightScale = (float) mThumbHeight / mImage.getHeight();
        mHasDeltas = true;
    }

    /**
     * Starts at the thumbnail's place and size and grows to full screen while the black
     * background fades in.
     */
    private void runEnterAnimation() {
        if (!mHasDeltas) {
            return;
        }
        mImage.setPivotX(0);
        mImage.setPivotY(0);
        mImage.setScaleX(mWidthScale);
        mImage.setScaleY(mHeightScale);
        mImage.setTranslationX(mLeftDelta);
        mImage.setTranslationY(mTopDelta);
        mImage.animate().setDuration(ANIM_DURATION)
                .scaleX(1).scaleY(1)
                .translationX(0).translationY(0)
                .setInterpolator(new DecelerateInterpolator());

        ObjectAnimator background = ObjectAnimator.ofInt(mBackground, "alpha", 0, 255);
        background.setDuration(ANIM_DURATION);
        background.start();
    }

    /**
     * 缩回缩略图的位置，结束后执行 endAction（通常是把本 Fragment 出栈）
     */
    public void runExitAnimation(final Runnable endAction) {
        // A second call while shrinking is ignored, so endAction runs once.
        if (mExiting) {
            return;
        }
        mExiting = true;
        if (mImage == null || !mHasDeltas) {
            endAction.run();
            return;
        }
        mImage.setPivotX(0);
        mImage.setPivotY(0);
        mImage.animate().setDuration(ANIM_DURATION)
                .scaleX(mWidthScale).scaleY(mHeightScale)
                .translationX(mLeftDelta).translationY(mTopDelta)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(endAction);

        ObjectAnimator background = ObjectAnimator.ofInt(mBackground, "alpha", 0);
        background.setDuration(ANIM_DURATION);
        background.start();
    }

    /**
     * The hosts add this fragment with addToBackStack, so closing pops that entry.
     */
    private void close() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
