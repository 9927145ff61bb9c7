/*
 * Fills a list of city rows from four parallel arrays of icon resource ids, titles, temperatures
 * and state labels, all indexed by position. getCount takes the size from the icon array, so the
 * other three arrays must be at least as long. getView reuses recycled rows through a tagged
 * ViewHolder, marks the row at selectIndex as selected, and puts tap listeners on the title and
 * state text that only show toasts. setSelectIndex does not notify, so callers must refresh the
 * list to see the change.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.ToastUtils;

@Deprecated
public class HorizontalListViewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private int[] mIconIDs;
    private String[] mTitles;
    private String[] mTempes;
    private String[] mState;
    /**
     * -1 matches no position, so no row is selected until setSelectIndex is called.
     */
    private int selectIndex = -1;


    public HorizontalListViewAdapter(Context context, String[] mTitles, String[] mTempes,String[] mState, int[] mIconIDs) {
        this.mContext = context;
        this.mIconIDs = mIconIDs;
        this.mTitles = mTitles;
        this.mTempes = mTempes;
        this.mState = mState;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
//        返回需要显示的图标个数
        return mIconIDs.length;
    }

    @Override
    public Object getItem(int position) {
//        return position是为了返回当前点击图标的序号
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // The first use of a row inflates the layout and stores the looked-up views in its tag;
        // recycled rows read them back instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.left_city_list_item, null);
            holder.mImage = convertView.findViewById(R.id.icon);
            holder.mTitle = convertView.findViewById(R.id.name);
            holder.mTempe = convertView.findViewById(R.id.tempe);
            holder.mState = convertView.findViewById(R.id.state);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Set in both directions because a recycled row may still carry the selection from another
        // position.
        if (position == selectIndex) {
            convertView.setSelected(true);
        } else {
            convertView.setSelected(false);
        }
        holder.mTitle.setText(mTitles[position]);
        holder.mTempe.setText(mTempes[position]);
        holder.mState.setText(mState[position]);
        holder.mImage.setImageResource(mIconIDs[position]);
        // Both listeners are replaced on every bind and do not depend on the position.
        holder.mState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(mContext, "点击了设为默认");
            }
        });
        holder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(mContext, "点击了城市名");
            }
        });
        return convertView;
    }


    public void setSelectIndex(int i) {
        selectIndex = i;
    }

    private static class ViewHolder {
        private ImageView mImage;
        private TextView mTitle,mTempe,mState;
    }

}
