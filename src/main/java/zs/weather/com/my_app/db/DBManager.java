package zs.weather.com.my_app.db;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import zs.weather.com.my_app.bean.CityBean;

/**
 * 城市数据库: assets/china_cities.csv, UTF-8 text, a header line "name,pinyin" and then one city a
 * line, e.g. "中山,zhongshan" (full pinyin in lower case). copyDBFile copies it into the app's
 * files directory; the queries read that copy, or the asset itself when there is no copy.
 * Plain text rather than SQLite, so it reads the same on every JVM under Robolectric.
 */
public class DBManager {
    private static final String ASSETS_NAME = "china_cities.csv";
    private static final String BREAK = ",";

    private Context mContext;
    private File mDBFile;
    private List<CityBean> mCities;

    public DBManager(Context context) {
        mContext = context;
        mDBFile = new File(context.getFilesDir(), ASSETS_NAME);
    }

    /**
     * 拷贝城市数据库文件: copies the asset over any older copy, so an updated app ships its
     * updated list.
     */
    public void copyDBFile() {
        InputStream is = null;
        OutputStream os = null;
        try {
            mDBFile.getParentFile().mkdirs();
            is = mContext.getAssets().open(ASSETS_NAME);
            os = new FileOutputStream(mDBFile);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(is);
            close(os);
        }
        mCities = null;
    }

    /**
     * @return a new list of every city, sorted by pinyin, so cities of one initial letter stay
     * together (the caller may change it: CityListAdapter inserts its head rows)
     */
    public List<CityBean> getAllCities() {
        return new ArrayList<>(load());
    }

    /**
     * @param keyword part of a city name or of its pinyin (any case), e.g. "中", "zhong"
     * @return a new list of the matching cities, sorted by pinyin; empty when none match
     */
    public List<CityBean> searchCity(String keyword) {
        List<CityBean> result = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return result;
        }
        String key = keyword.trim().toLowerCase(Locale.US);
        if (key.length() == 0) {
            return result;
        }
        for (CityBean city : load()) {
            if (city.getName().contains(key) || city.getPinyin().contains(key)) {
                result.add(city);
            }
        }
        return result;
    }

    private List<CityBean> load() {
        if (mCities != null) {
            return mCities;
        }
        List<CityBean> cities = new ArrayList<>();
        BufferedReader reader = null;
        try {
            InputStream is = mDBFile.exists() ? new FileInputStream(mDBFile)
                    : mContext.getAssets().open(ASSETS_NAME);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = reader.readLine(); // header "name,pinyin"
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split(BREAK);
                if (fields.length == 2 && fields[0].length() > 0 && fields[1].length() > 0) {
                    cities.add(new CityBean(fields[0].trim(), fields[1].trim().toLowerCase(Locale.US)));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(reader);
        }
        Collections.sort(cities, new CityComparator());
        mCities = cities;
        return mCities;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * sort by a-z
     */
    private static class CityComparator implements Comparator<CityBean> {
        @Override
        public int compare(CityBean lhs, CityBean rhs) {
            return lhs.getPinyin().compareTo(rhs.getPinyin());
        }
    }
}
