/*
 * Tests the photo list screen in its two uses, 第一现场 from the personal tab and live photos from the
 * weather-imagery screen. It also tests the detail screen and the image viewer. Photo data is
 * written as JSON into the served data directory before the server starts. The list is then read
 * through its laid-out cells and footer. Further tests cover pages of 24 loaded at the footer, a
 * pull restarting from page 1, the older adapter's thumbnail, and the footer texts for a server
 * error and an empty reply.
 */
package zs.weather.com.my_app.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.adapter.DisaterPhotoAdapter;
import zs.weather.com.my_app.bean.DisasterPhotoBean;
import zs.weather.com.my_app.fragment.ProductFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The 第一现场 and live-photo lists (DisasterPhotographActivity) and the photo details. */
public class DisasterPhotographActivityTest extends PhotoTestBase {

    /** n 第一现场 photos, the newest "地点0". */
    private void scenePhotos(int n) throws Exception {
        // Photo i gets the address "地点i" and hoursAgo i, so photo 0 is the newest and comes first.
        // All photos share the thumbnail t.png.
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            s.append(i > 0 ? "," : "").append("{\"address\":\"地点").append(i).append("\",\"hoursAgo\":").append(i)
                    .append(",\"img\":\"p").append(i).append(".png\",\"thumb\":\"t.png\"}");
        }
        data("scene_photos.json", s + "]");
    }

    private static RecyclerView grid(DisasterPhotographActivity list) {
        return list.findViewById(R.id.disaster_photo_recycler);
    }

    @Test
    public void sceneListFromThePersonalGrid() throws Exception {
        // Two photos give two cells followed by the footer.
        scenePhotos(2);
        startServer();
        DisasterPhotographActivity list = sceneList();
        assertEquals("第一现场", text(list, R.id.title_text));
        assertEquals(Arrays.asList("地点0", "地点1", "没有更多数据了"), texts(grid(list), false));
        // Tapping a cell opens the details screen.
        grid(list).getChildAt(1).performClick();
        follow(DisasterPhotoDetailsActivity.class);
        // No one is logged in, so the upload button leads to login.
        click(list, R.id.title_right);                                  // not logged in
        follow(LoginActivity.class);
    }

    @Test
    public void detailsShowAddressAndThumbnailAndOpenTheFullImage() throws Exception {
        scenePhotos(1);
        // The thumbnail file is served so that the details image can load.
        image("t.png");
        startServer();
        grid(sceneList()).getChildAt(0).performClick();
        DisasterPhotoDetailsActivity details = follow(DisasterPhotoDetailsActivity.class);
        assertEquals("详情", text(details, R.id.title_text));
        assertEquals("地点0", text(details, R.id.disaster_photoPager_didian));
        ImageView thumbnail = details.findViewById(R.id.disaster_photo_img);
        assertNotNull(thumbnail.getDrawable());
        // Tapping the thumbnail opens the viewer on the full image, not on the thumbnail.
        thumbnail.performClick();
        settle();
        viewerShows(details, R.id.disaster_photoPager_container, "http://127.0.0.1:8089/files/p0.png");
    }

    @Test
    public void livePhotosFromWeatherImageryOpenTheViewer() throws Exception {
        data("live_photos.json", "[{\"title\":\"晚霞\",\"img\":\"l.png\",\"hoursAgo\":1}]");
        startServer();
        GridView products = host(new ProductFragment()).findViewById(R.id.product_gridview);
        // Product item 1 opens the weather-imagery screen. Its actual-weather button opens the
        // same list activity with live photos.
        products.performItemClick(products.getChildAt(1), 1, 1);
        click(follow(Product_weathershadow_Activity.class), R.id.weathershadow_home_weathersactually);
        DisasterPhotographActivity list = follow(DisasterPhotographActivity.class);
        assertEquals("实况图片", text(list, R.id.title_text));
        // The live-photo list hides the upload button.
        assertEquals(View.GONE, list.findViewById(R.id.title_right).getVisibility());
        assertEquals(Arrays.asList("晚霞", "没有更多数据了"), texts(grid(list), false));
        grid(list).getChildAt(0).performClick();
        settle();
        viewerShows(list, R.id.disaster_photoPager_container, "http://127.0.0.1:8089/files/l.png");
    }

    /** Pages of 24 load on reaching the footer, each once; a pull starts again from page 1. */
    @Test
    public void pagesLoadOnceEachAndPullReloadsTheFirstPage() throws Exception {
        scenePhotos(30);
        startServer();
        DisasterPhotographActivity list = sceneList();
        // Thirty photos give a first page of 24 plus the footer, so 25 items.
        assertEquals(25, grid(list).getAdapter().getItemCount());
        // Reaching the footer loads page 2. The second scroll then reaches the real end: 24 + 6 +
        // 1 footer = 31.
        texts(grid(list), true);                                        // page 2 comes
        List<String> end = texts(grid(list), true);
        assertEquals(Arrays.asList("地点29", "没有更多数据了"), end.subList(end.size() - 2, end.size()));
        assertEquals(31, grid(list).getAdapter().getItemCount());

        // The list is scrolled back to the top first, so that the drag acts as a pull to refresh.
        grid(list).scrollToPosition(0);
        settle();
        pull(list, R.id.photos_refresh_framelayout);
        // A pull reloads only page 1: 24 photos and the footer again.
        assertEquals(25, grid(list).getAdapter().getItemCount());
        assertEquals("地点0", texts(grid(list), false).get(0));
    }

    /** The older photo adapter shows each row's thumbnail. */
    @Test
    public void photoAdapterRowShowsItsThumbnail() throws Exception {
        image("t.png");
        startServer();
        // A bare activity and a laid-out parent give the adapter a context and a parent to inflate
        // its row into.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(a);
        parent.layout(0, 0, 900, 1600);
        // Gson builds one entry whose thumbnailUrl points at the served t.png. The list is a
        // mutable ArrayList.
        DisaterPhotoAdapter adapter = new DisaterPhotoAdapter(a, new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "{address:'地点0',thumbnailUrl:'http://127.0.0.1:8089/files/t.png'}", DisasterPhotoBean.DataEntity.class))));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        // Settling lets the image load into the row.
        settle();
        assertNotNull(((ImageView) row.itemView.findViewById(R.id.disastr_photo_src)).getDrawable());
    }

    @Test
    public void serverErrorAndEmptyPageShowInTheFooter() throws Exception {
        // No server has been started, so the first load fails into the footer and shows a toast.
        DisasterPhotographActivity list = sceneList();                  // the server is down
        assertEquals(Arrays.asList("加载数据异常"), texts(grid(list), false));
        assertTrue(toast().startsWith("网络或服务器异常"));
        // Once the server is up with no photo file, a pull leaves only the no-more-data footer.
        startServer();                                                  // up, with no photos
        pull(list, R.id.photos_refresh_framelayout);
        assertEquals(Arrays.asList("没有更多数据了"), texts(grid(list), false));
    }
}
