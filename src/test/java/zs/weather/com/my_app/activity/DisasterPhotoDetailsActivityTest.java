package zs.weather.com.my_app.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.fragment.ImageFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DisasterPhotoDetailsActivityTest extends PhotoTestBase {

    @Test
    public void showsAddressAndThumbnailAndOpensTheFullImage() throws Exception {
        data("scene_photos.json", "[{\"address\":\"岐江桥\",\"hoursAgo\":1,\"img\":\"big.png\",\"thumb\":\"small.png\"}]");
        image("small.png");
        startServer();
        RecyclerView grid = sceneList().findViewById(R.id.disaster_photo_recycler);
        grid.getChildAt(0).performClick();
        DisasterPhotoDetailsActivity details = follow(DisasterPhotoDetailsActivity.class);
        assertEquals("详情", text(details, R.id.title_text));
        assertEquals("岐江桥", text(details, R.id.disaster_photoPager_didian));
        ImageView thumbnail = details.findViewById(R.id.disaster_photo_img);
        assertNotNull(thumbnail.getDrawable());

        thumbnail.performClick();
        settle();
        ImageFragment viewer = (ImageFragment) details.getSupportFragmentManager().findFragmentById(R.id.disaster_photoPager_container);
        assertEquals("http://127.0.0.1:8089/files/big.png", viewer.getArguments().getString("url"));
        details.onBackPressed();
        settle();
        assertNull(details.getSupportFragmentManager().findFragmentById(R.id.disaster_photoPager_container));
        assertFalse(details.isFinishing());
        details.onBackPressed();
        assertTrue(details.isFinishing());
    }
}
