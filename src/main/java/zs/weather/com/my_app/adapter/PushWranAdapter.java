/*
 * Binds pushed weather warnings into rows with an icon, name, meaning, publish time and a valid or
 * expired badge. The name is the warning type joined with its level, and the same string is the
 * key into the icon map loaded once in the constructor.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.PushWranBean;
import zs.weather.com.my_app.util.MapUtil;

public class PushWranAdapter extends RecyclerView.Adapter<PushWranAdapter.WranViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<PushWranBean.DataEntity> mWarningBean = new ArrayList<>();
    private HashMap<String,Integer> mWranLIconMap ;
    public PushWranAdapter(Context context,List<PushWranBean.DataEntity> warnings) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mWarningBean = warnings;
        // Fetched once per adapter and reused for every row bound.
        mWranLIconMap=MapUtil.getWranLIconMap();
    }

    @Override
    public WranViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WranViewHolder(inflater.inflate(R.layout.weather_wran_dialog_item, parent, false));
    }
    @Override
    public void onBindViewHolder(WranViewHolder holder, int position) {
        PushWranBean.DataEntity warning = mWarningBean.get(position);
        holder.content.setText(warning.getWarnMeaning());
        // Joined with no separator; e.g. type "A" and level "B" give the key and label "AB".
        String type=warning.getWarnType() + warning.getWarnLevel();
        // The Integer from the map is unboxed to int, so a type and level pair with no map entry
        // gives null and throws NullPointerException here.
        holder.ic.setImageResource(mWranLIconMap.get(type));
        // The first row hides its spacer and the rest show it, set both ways because holders are
        // recycled.
        if (position == 0) {
            holder.space.setVisibility(View.GONE);
        } else {
            holder.space.setVisibility(View.VISIBLE);
        }
        holder.pulltime.setText("发布时间：" + warning.getPublishTime());
        holder.type.setText(type);
        // Made visible on every bind, so a recycled row always shows one of the two badges.
        holder.timeliness.setVisibility(View.VISIBLE);
        // Status 1 shows the valid badge; any other value, including 0, shows the expired badge.
        if (warning.getStatus() == 1) {
            holder.timeliness.setImageResource(R.drawable.push_wran_efficient);
        } else {
            holder.timeliness.setImageResource(R.drawable.push_wran_overdue);
        }
    }

    @Override
    public int getItemCount() {
        return mWarningBean.size();
    }

    class WranViewHolder extends RecyclerView.ViewHolder {
        private ImageView timeliness, ic;
        private TextView content;
        private TextView pulltime;
        private TextView type;
        private View space;
        public WranViewHolder(View view) {
            super(view);
            ic = view.findViewById(R.id.wran_dialog_item_icon);
            type = view.findViewById(R.id.wran_dialog_item_type);
            pulltime = view.findViewById(R.id.wran_dialog_item_pulltime);
            content = view.findViewById(R.id.wran_dialog_item_text);
            space=view.findViewById(R.id.wran_dialog_item_space);
            timeliness=view.findViewById(R.id.wran_dialog_item_timeliness);
        }
    }

}
