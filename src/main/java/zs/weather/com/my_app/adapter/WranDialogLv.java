/*
 * Lists weather warnings in a dialog's ListView. Each row shows an icon and a heading built from
 * the warning's type joined to its level, followed by the warning meaning and its publish time.
 * Rows are recycled through a holder kept as the view's tag. A numeric code string given to the
 * constructor sets the heading color and defaults to "1".
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.CityWeatherBean;
import zs.weather.com.my_app.util.MapUtil;

/**
 * 天气预警信息适配器
 */
public class WranDialogLv extends BaseAdapter{

    private Context mContext;
    private List<CityWeatherBean.WarningBean> mWarningBean;
    /** 存放预警图标对应的map集合*/
    private HashMap<String, Integer> mWranLIconMap;
    /**
     * Parsed with Integer.valueOf on every getView call, so it must be a decimal integer string;
     * the default "1" gives the orange heading.
     */
    private String mForecastWeathercode = "1";
    /**
     * Keeps the default code "1", so every heading is orange.
     */
    public WranDialogLv(Context context,
                        List<CityWeatherBean.WarningBean> warningB) {
        this.mContext = context;
        this.mWarningBean = warningB;
        mWranLIconMap = MapUtil.getWranLIconMap();
    }
    /**
     * code replaces the default; any value above 2 turns the headings blue. A null or non-numeric
     * code is accepted here but throws NumberFormatException when the first row is bound.
     */
    public WranDialogLv(Context context,
                        List<CityWeatherBean.WarningBean> warningB,String code) {
        this.mContext = context;
        this.mWarningBean = warningB;
        mWranLIconMap = MapUtil.getWranLIconMap();
        this.mForecastWeathercode=code;
    }


    @Override
    public int getCount() {
        return mWarningBean.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WranHolder holder ;
        if (convertView == null) {
            // Views are looked up only when a row is first inflated; later calls get them back
            // from the tag.
            convertView = View.inflate(mContext, R.layout.weather_wran_dialog_item, null);
            holder = new WranHolder();
            holder.ic = convertView.findViewById(R.id.wran_dialog_item_icon);
            holder.type = convertView.findViewById(R.id.wran_dialog_item_type);
            holder.pulltime = convertView.findViewById(R.id.wran_dialog_item_pulltime);
            holder.content = convertView.findViewById(R.id.wran_dialog_item_text);
            holder.space = convertView.findViewById(R.id.wran_dialog_item_space);
            convertView.setTag(holder);
        }else{
            holder = (WranHolder) convertView.getTag();
        }
        CityWeatherBean.WarningBean warning = mWarningBean.get(position);
        holder.content.setText(warning.getWarningjbWarnMeaning());
        // Type and level are joined with no separator; the joined string is both the icon map key
        // and the text shown, so the map must hold that exact string or unboxing the lookup fails.
        final String headName = warning.getWarningjbWarnType()+warning.getWarningjbWarnLevel();
        holder.ic.setImageResource( mWranLIconMap.get(headName));
        // The first row hides its top spacer. The else
        // branch is needed so that a recycled first row shows its spacer again at a later
        // position.
        if (position==0) {
            holder.space.setVisibility(View.GONE);
        }else{
            holder.space.setVisibility(View.VISIBLE);
        }
        // E.g. code "3" gives blue and "1" or "2" gives orange; both branches set the color so
        // that a recycled row never keeps the previous color.
        if(Integer.valueOf(mForecastWeathercode).intValue()>2){
            holder.type.setTextColor(mContext.getResources().getColor(R.color.title_bule));
        }else{
            holder.type.setTextColor(mContext.getResources().getColor(R.color.title_orage));
        }
        holder.pulltime.setText("发布时间："+warning.getWarningjbPublishTime());
        holder.type.setText(headName);
        return convertView;
    }
    /**
     * Holds the row's views, found once when the row is inflated and stored as its tag.
     */
    class WranHolder{
        public ImageView ic;
        public TextView type;
        public TextView pulltime;
        public TextView content;
        public View space;
    }
}
