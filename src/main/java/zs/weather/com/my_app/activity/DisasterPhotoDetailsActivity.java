/*
 * Shows one disaster photo's location text and thumbnail, both taken from the launching intent. A
 * tap on the thumbnail opens the full photo in an ImageFragment laid over the page. The tap passes
 * the thumbnail's on-screen position and size into the fragment, and the fragment is added to the
 * back stack. The back key first plays the fragment's exit animation and only then pops it.
 */
package zs.weather.com.my_app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.fragment.ImageFragment;

public class DisasterPhotoDetailsActivity extends AppCompatActivity {

    private ImageFragment pagerFragment;

    /**
     * Holds the fragment most recently added by addImagePagerFragment, so onBackPressed can check
     * whether it is showing and animate it out.
     */
    private ImageFragment imagePagerFragment;
    /**
     * 当前显示第几个item
     */
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    /**
     * 要显示的图片
     */
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_SHOW_DELETE = "show_delete";
    public static final String DIDIAN = "didian";
    public static final String THUMBNAIL_URL="thumbnailUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disaster_photo_details);
        getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        final String photos = getIntent().getStringExtra(EXTRA_PHOTOS);
        String didian = getIntent().getStringExtra(DIDIAN);
        String thumbnailUrl = getIntent().getStringExtra(THUMBNAIL_URL);
        final List<String> photos1=new ArrayList<>();
        photos1.add(photos);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_text= findViewById(R.id.title_text);
        TextView disaster_photoPager_didian= findViewById(R.id.disaster_photoPager_didian);
        final ImageView disaster_photo_img= findViewById(R.id.disaster_photo_img);
        title_text.setText("详情");
        disaster_photoPager_didian.setText(didian);
        // The thumbnail comes from the THUMBNAIL_URL extra, while the tap below hands the
        // EXTRA_PHOTOS string to the fragment, so the two extras may name different images.
        Glide.with(this).load(thumbnailUrl).asBitmap().into(disaster_photo_img);
        disaster_photo_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLocationOnScreen fills index 0 with the x and index 1 with the y of the
                // view's top-left corner, in screen pixels.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                ImageFragment instance = ImageFragment.newInstance(photos, location,
                        v.getWidth(), v.getHeight());
                addImagePagerFragment(instance);
            }
        });

    }
    public void addImagePagerFragment(ImageFragment fragment) {
        this.imagePagerFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace puts the fragment in the container, and addToBackStack(null) lets popBackStack
        // remove it later; each tap adds one more entry.
        fragmentManager.beginTransaction()
                .replace(R.id.disaster_photoPager_container, imagePagerFragment)
                .addToBackStack(null).commit();
    }
    @Override
    public void onBackPressed() {
        if (imagePagerFragment != null && imagePagerFragment.isVisible()) {
            // The pop waits until the exit animation calls back, and runs only if an entry exists;
            // with no visible fragment the default back behaviour finishes the activity.
            imagePagerFragment.runExitAnimation(new Runnable() {
                @Override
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
