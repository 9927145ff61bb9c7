/*
 * Shows one grid cell per product and starts that product's screen when the cell is tapped. Three
 * parallel arrays, NAMES, SCREENS and COLORS, are indexed by grid position in both the adapter and
 * the click handler, so they must keep the same length and order. The adapter's count comes from
 * NAMES, so a shorter SCREENS or COLORS would throw ArrayIndexOutOfBoundsException for the extra
 * cells.
 */
package zs.weather.com.my_app.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.PhotographyCompetitionActivity;
import zs.weather.com.my_app.activity.Product_Meteorological_Activity;
import zs.weather.com.my_app.activity.Product_weathershadow_Activity;
import zs.weather.com.my_app.activity.TouristCityActivity;
import zs.weather.com.my_app.activity.TrafficWeatherActivity;

/**
 * 产品标签页：每个产品一个入口，点击打开对应页面
 */
public class ProductFragment extends Fragment {

    private static final String[] NAMES = {"气象科普", "天气影像", "旅游城市", "交通气象", "摄影大赛"};
    /**
     * Same order as NAMES.
     */
    private static final Class<?>[] SCREENS = {
            Product_Meteorological_Activity.class,
            Product_weathershadow_Activity.class,
            TouristCityActivity.class,
            TrafficWeatherActivity.class,
            PhotographyCompetitionActivity.class};
    /**
     * ARGB colours with full alpha (0xff), one per entry of NAMES.
     */
    private static final int[] COLORS = {0xff4caf50, 0xff1e88e5, 0xffff9800, 0xff009688, 0xffe91e63};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        GridView gridView = view.findViewById(R.id.product_gridview);
        gridView.setAdapter(new ProductAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes SCREENS directly, matching the order of NAMES.
                startActivity(new Intent(getActivity(), SCREENS[position]));
            }
        });
        return view;
    }

    /**
     * Item ids are the positions, and items are the names.
     */
    class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is; every field below is set again, so a recycled cell
            // never keeps another product's colour or text.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_product_item, parent, false);
            }
            TextView icon = convertView.findViewById(R.id.product_item_icon);
            TextView name = convertView.findViewById(R.id.product_item_name);
            // The icon is a coloured circle holding the first character of the name.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(COLORS[position]);
            icon.setBackground(circle);
            // The first character of the name, e.g. "气象科普" gives "气"; each name must be non-empty
            // or substring throws.
            icon.setText(NAMES[position].substring(0, 1));
            name.setText(NAMES[position]);
            return convertView;
        }
    }
}
