/*
 * Binds a list of pushed alert messages into rows showing the alert text, type and publish time.
 * The list is held by reference and its size is the row count, so the caller must notify after
 * changing it.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.PushMsgBean;

public class PushMsgAdapter extends RecyclerView.Adapter<PushMsgAdapter.WranViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts empty, but the constructor replaces it with the caller's list.
     */
    private List<PushMsgBean.DataEntity> mMsgBean = new ArrayList<>();
    public PushMsgAdapter(Context context,List<PushMsgBean.DataEntity> messages) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mMsgBean = messages;
    }

    @Override
    public WranViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WranViewHolder(inflater.inflate(R.layout.weather_remind_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WranViewHolder holder, int position) {
        PushMsgBean.DataEntity message = mMsgBean.get(position);
        holder.content.setText(message.getAlertContent());
        String alertType = message.getAlertType();
        String publishTime = message.getPublishTime();
        // Only the first row hides the spacer, so gaps appear between rows but not above the
        // first; both branches run because holders are recycled.
        if (position == 0) {
            holder.space.setVisibility(View.GONE);
        } else {
            holder.space.setVisibility(View.VISIBLE);
        }
        // The publish time is shown as received, after a fixed label, with no formatting.
        holder.pulltime.setText("发布时间：" + publishTime);
        holder.type.setText(alertType);
    }

    @Override
    public int getItemCount() {
        return mMsgBean.size();
    }

    class WranViewHolder extends RecyclerView.ViewHolder {
        private TextView content;
        private TextView pulltime;
        private TextView type;
        private View space;
        public WranViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.wran_dialog_item_type);
            pulltime = view.findViewById(R.id.wran_dialog_item_pulltime);
            content = view.findViewById(R.id.wran_dialog_item_text);
            space=view.findViewById(R.id.wran_dialog_item_space);
        }
    }

}
