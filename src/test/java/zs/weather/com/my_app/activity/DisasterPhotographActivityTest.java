package zs.weather.com.my_app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.fragment.ImageFragment;
import zs.weather.com.my_app.fragment.ProductFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DisasterPhotographActivityTest extends PhotoTestBase {

    /** n 第一现场 photos, newest "地点0". */
    private void scenePhotos(int n) throws Exception {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            s.append(i > 0 ? "," : "").append("{\"address\":\"地点").append(i).append("\",\"hoursAgo\":").append(i)
                    .append(",\"img\":\"p").append(i).append(".png\"}");
        }
        data("scene_photos.json", s + "]");
    }

    @Test
    public void sceneListFromThePersonalGrid() throws Exception {
        scenePhotos(2);
        startServer();
        DisasterPhotographActivity list = sceneList();
        assertEquals("第一现场", text(list, R.id.title_text));
        RecyclerView grid = list.findViewById(R.id.disaster_photo_recycler);
        assertEquals(Arrays.asList("地点0", "地点1", "没有更多数据了"), texts(grid, false));

        grid.getChildAt(1).performClick();
        DisasterPhotoDetailsActivity details = follow(DisasterPhotoDetailsActivity.class);
        assertEquals("地点1", text(details, R.id.disaster_photoPager_didian));

        list.findViewById(R.id.title_right).performClick();   // not logged in
        follow(LoginActivity.class);
    }

    @Test
    public void livePhotosFromWeatherImageryOpenTheViewer() throws Exception {
        data("live_photos.json", "[{\"title\":\"晚霞\",\"img\":\"l.png\",\"thumb\":\"t.png\",\"hoursAgo\":1}]");
        startServer();
        GridView products = host(new ProductFragment()).findViewById(R.id.product_gridview);
        products.performItemClick(products.getChildAt(1), 1, 1);
        follow(Product_weathershadow_Activity.class).findViewById(R.id.weathershadow_home_weathersactually).performClick();
        DisasterPhotographActivity list = follow(DisasterPhotographActivity.class);
        assertEquals("实况图片", text(list, R.id.title_text));
        assertEquals(View.GONE, list.findViewById(R.id.title_right).getVisibility());
        RecyclerView grid = list.findViewById(R.id.disaster_photo_recycler);
        assertEquals(Arrays.asList("晚霞", "没有更多数据了"), texts(grid, false));

        grid.getChildAt(0).performClick();
        settle();
        ImageFragment viewer = (ImageFragment) list.getSupportFragmentManager().findFragmentById(R.id.disaster_photoPager_container);
        assertEquals("http://127.0.0.1:8089/files/l.png", viewer.getArguments().getString("url"));
        list.onBackPressed();
        settle();
        assertEquals(null, list.getSupportFragmentManager().findFragmentById(R.id.disaster_photoPager_container));
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    /** Pages of 24 load on reaching the footer, each once; a pull starts again from page 1. */
    @Test
    public void pagesLoadOnceEachAndPullReloadsTheFirstPage() throws Exception {
        scenePhotos(30);
        startServer();
        DisasterPhotographActivity list = sceneList();
        RecyclerView grid = list.findViewById(R.id.disaster_photo_recycler);
        assertEquals(25, grid.getAdapter().getItemCount());
        assertEquals("地点0", texts(grid, false).get(0));
        texts(grid, true);                                            // page 2 comes
        java.util.List<String> end = texts(grid, true);
        assertEquals(Arrays.asList("地点29", "没有更多数据了"), end.subList(end.size() - 2, end.size()));
        assertEquals(31, grid.getAdapter().getItemCount());

        grid.scrollToPosition(0);
        settle();
        drag(list.findViewById(R.id.photos_refresh_framelayout), 100, 400);
        assertEquals(25, grid.getAdapter().getItemCount());
        assertEquals("地点0", texts(grid, false).get(0));
    }

    @Test
    public void serverErrorAndEmptyPageShowInTheFooter() throws Exception {
        DisasterPhotographActivity list = sceneList();   // the server is down
        RecyclerView grid = list.findViewById(R.id.disaster_photo_recycler);
        assertEquals(Arrays.asList("加载数据异常"), texts(grid, false));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络或服务器异常"));

        startServer();                                                // up, with no photos
        drag(list.findViewById(R.id.photos_refresh_framelayout), 100, 400);
        assertEquals(Arrays.asList("没有更多数据了"), texts(grid, false));
    }
}
