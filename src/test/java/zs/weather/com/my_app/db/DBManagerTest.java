/*
 * Checks the city picker's data source: DBManager copies the city file into app storage and
 * answers searches from it. copyDBFile runs before any search, and an older file is planted first
 * to show that the copy overwrites it.
 */
package zs.weather.com.my_app.db;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.bean.CityBean;

import static org.junit.Assert.*;

/** The city picker's list and search on the shipped city file. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    /**
     * Maps cities to their names so that whole result lists compare as one string.
     */
    private static List<String> names(List<CityBean> cities) {
        List<String> names = new ArrayList<>();
        for (CityBean c : cities) names.add(c.getName());
        return names;
    }

    @Test
    public void searchByNameOrPinyinSortedByPinyin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // an older copy is replaced by the shipped list
        File old = new File(context.getFilesDir(), "china_cities.csv");
        Files.write(old.toPath(), "name,pinyin\n旧城,jiucheng\n".getBytes(StandardCharsets.UTF_8));
        DBManager db = new DBManager(context);
        db.copyDBFile();
        assertTrue(db.searchCity("旧城").isEmpty());

        assertEquals("[巴中, 汉中, 晋中, 中山, 中卫]", names(db.searchCity("中")).toString());
        // A leading space and capitals still match, and pinyin matches add 吴忠, whose name lacks 中;
        // results sort by pinyin, so 巴中 (bazhong) comes before 中山 (zhongshan).
        assertEquals("[巴中, 汉中, 晋中, 吴忠, 中山, 中卫]", names(db.searchCity(" ZHONG")).toString());
        assertTrue(db.searchCity("qqq").isEmpty());
        // Unmatched and empty queries both give an empty list.
        assertTrue(db.searchCity("").isEmpty());

        List<CityBean> all = db.getAllCities();
        assertEquals(331, all.size());
        // All 331 cities come back in non-decreasing pinyin order.
        for (int i = 1; i < all.size(); i++) {
            assertTrue(all.get(i - 1).getPinyin().compareTo(all.get(i).getPinyin()) <= 0);
        }
    }
}
