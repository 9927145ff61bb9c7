/*
 * Checks the city-name helpers in StringUtils and PinyinUtils under Robolectric. The helpers cover
 * trimming a located city's suffix, reading a saved list back from its text, and choosing the
 * picker's index letter.
 */
package zs.weather.com.my_app.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** City names: the located city, the saved city list, the picker's letters. */
@RunWith(RobolectricTestRunner.class)
public class CityNameRulesTest {
    @Test
    public void locatedCityDropsOnlyATrailingShi() {
        // Only a trailing 市 is dropped. A leading one, as in 市桥, stays, and longer region names
        // pass unchanged.
        assertEquals("中山", StringUtils.extractCity("中山市"));
        assertEquals("香港特别行政区", StringUtils.extractCity("香港特别行政区"));
        assertEquals("市桥", StringUtils.extractCity("市桥"));
    }

    @Test
    public void savedCityListReadsBackFromItsText() {
        List<String> saved = Arrays.asList("中山", "广州", "北京"), read = new ArrayList<>();
        // The list's own toString form is parsed back into an equal list.
        StringUtils.parseString(read, saved.toString(), true);
        assertEquals(saved, read);
        // Neither "[]" nor null clears or adds to the list, so it still equals saved afterwards.
        StringUtils.parseString(read, "[]", true);
        StringUtils.parseString(read, null, true);
        assertEquals(saved, read);
    }

    @Test
    public void firstLetterOfPinyinOrHeadRow() {
        assertEquals("Z", PinyinUtils.getFirstLetter("zhongshan"));
        assertEquals("A", PinyinUtils.getFirstLetter("Aba"));
        // "0" and "1" select the head rows. An empty or null input falls back to 定位.
        assertEquals("定位", PinyinUtils.getFirstLetter("0"));
        assertEquals("热门", PinyinUtils.getFirstLetter("1"));
        assertEquals("定位", PinyinUtils.getFirstLetter(""));
        assertEquals("定位", PinyinUtils.getFirstLetter(null));
    }
}
