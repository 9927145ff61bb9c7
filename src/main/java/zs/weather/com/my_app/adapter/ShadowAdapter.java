/*
 * Feeds a RecyclerView of weather video entries. The first element of datas fills a large header
 * row, the other elements fill content rows, and one extra footer row shows a load-more state.
 * Positions map straight onto list indexes: the header at 0 reads datas[0], content at p reads
 * datas[p], and the footer sits at datas.size(). Header and content image taps open the video
 * player with the entry's video URL, unless a content listener is set. Footer taps reach the load
 * listener only while the status is FOOT_STATUS_CLICK, and callers change that status through
 * setFootViewStatus.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.product_weatherprogram_videoplayer;
import zs.weather.com.my_app.bean.WeatherShadowBean;

public class ShadowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private android.content.Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * RecyclerView状态
     */
    public static final int FOOT_STATUS_LOADING = 1, FOOT_STATUS_EMPTY = 2, FOOT_STATUS_CLICK = 3, FOOT_STATUS_ERR = 4, FOOT_STATUS_GONE = 5;
    /**
     * 资源静态管理
     */
    public static final int ITEM_TYPE_HEADER = 0, ITEM_TYPE_CONTENT = 1, ITEM_TYPE_BOTTOM = 2;
    /**
     * 存放数据
     */
    private ArrayList<WeatherShadowBean.DataEntity> datas = new ArrayList<>();
    /**
     * Fixed at 1; getContentItemCount also subtracts it from datas.size(), because the header uses
     * datas[0] rather than adding an extra element.
     */
    private int mHeaderCount = 1;
    private int mBottomCount = 1;
    /**
     * Starts at FOOT_STATUS_CLICK, so the footer first reads as a tap-to-load prompt and its taps
     * are forwarded.
     */
    private int mFootViewStatus = FOOT_STATUS_CLICK;

    private LoadClickListener mLoadClickListener;

    /**
     * Keeps the caller's list object itself, not a copy, so later changes to it show after a
     * notify call; a null list fails at the first size() call.
     */
    public ShadowAdapter(Context context, ArrayList<WeatherShadowBean.DataEntity> datas) {
        this.datas = datas;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

    }

    //header
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvDesc;
        private TextView tvdate;

        public HeaderViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.shadow_header_img);
            tvDesc = view.findViewById(R.id.shadow_header_title);
            tvdate = view.findViewById(R.id.shadow_header_date);

        }
    }

    //content
    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;
        private TextView tvDesc;
        private TextView tvdate;

        public ContentViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.shadow_image);
            tvDesc = view.findViewById(R.id.shadow_desc);
            tvdate = view.findViewById(R.id.shadow_date);
        }
    }

    //bottom
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar footProgress;
        private TextView footText;

        public BottomViewHolder(View view) {
            super(view);
            footProgress = view.findViewById(R.id.foot_progress);
            footText = view.findViewById(R.id.foot_text);
        }
    }

    /**
     * 内容的item数量（第一条数据作为header）
     **/
    public int getContentItemCount() {
        // Counts the elements after the header entry: 5 entries give 4 content rows, while an
        // empty list gives -1, which getItemCount offsets to a total of 1.
        return datas.size() - mHeaderCount;
    }

    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    public boolean isBottomView(int position) {
        // Same test as the bottom branch of getItemViewType: with 5 entries, position 5 and beyond
        // count as the footer.
        return mBottomCount != 0 && (position >= (mHeaderCount + getContentItemCount()));
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = getContentItemCount();
        // Example with 5 entries: itemCount is 4, so 0 is the header, 1 to 4 are content and 5 is
        // the footer.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= (mHeaderCount + itemCount)) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.rv_header, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = mLayoutInflater.inflate(R.layout.weather_shadow_item, parent, false);
            return new ContentViewHolder(view);
        } else if (viewType == ITEM_TYPE_BOTTOM)
            return new BottomViewHolder(mLayoutInflater.inflate(R.layout.rv_footer, parent, false));
        // Reached only for a view type other than the three that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The size check matters for an empty list: its single row is typed as a header but there
        // is no datas[0], so the row is left unbound.
        if (holder instanceof HeaderViewHolder && datas.size() >= 1) {

            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // position is 0 in this branch, so this is the first entry.
            WeatherShadowBean.DataEntity dataEntity = datas.get(position);
            String imgUrl = dataEntity.getImgUrl();
            final String videoId = dataEntity.getVideoUrl();

            headerHolder.tvDesc.setText(dataEntity.getTitle());
            headerHolder.tvdate.setText(dataEntity.getUpTime());
            // Glide shows the placeholder while loading, a 10% size thumbnail first, then the
            // center-cropped image, and the err drawable if the load fails.
            Glide.with(mContext).load(imgUrl)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.err)
                    .into(headerHolder.ivPhoto);

            headerHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, product_weatherprogram_videoplayer.class);
                    // The imgsId extra carries the entry's video URL, captured when the row was
                    // bound.
                    intent.putExtra("imgsId", videoId);
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;

            // No offset is subtracted: content position p reads datas[p], since the header already
            // used index 0.
            WeatherShadowBean.DataEntity dataEntity = datas.get(position);
            String imgUrl = dataEntity.getImgUrl();
            final String videoId = dataEntity.getVideoUrl();

            contentHolder.tvDesc.setText(dataEntity.getTitle());
            contentHolder.tvdate.setText(dataEntity.getUpTime());
            Glide.with(mContext).load(imgUrl)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.err)
                    .into(contentHolder.ivPhoto);

            contentHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A registered content listener takes the tap; otherwise the video plays.
                    if (mContentItemClickListener != null) {
                        // The position passed is the one captured when this row was bound.
                        mContentItemClickListener.onContentItemClick(v, position);
                        return;
                    }
                    Intent intent = new Intent(mContext, product_weatherprogram_videoplayer.class);
                    intent.putExtra("imgsId", videoId);
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof BottomViewHolder) {
            final BottomViewHolder bottomHolder = (BottomViewHolder) holder;
            View view = bottomHolder.itemView;
            // Each branch sets both the spinner and the text visibility, because a recycled footer
            // view keeps whatever the previous bind left.
            if (mFootViewStatus == FOOT_STATUS_LOADING) {
                bottomHolder.footProgress.setVisibility(View.VISIBLE);
                bottomHolder.footText.setText("正在加载");
                bottomHolder.footText.setVisibility(View.VISIBLE);
            } else if (mFootViewStatus == FOOT_STATUS_EMPTY) {
                bottomHolder.footProgress.setVisibility(View.GONE);
                bottomHolder.footText.setText("没有更多数据了");
                bottomHolder.footText.setVisibility(View.VISIBLE);
            } else if (mFootViewStatus == FOOT_STATUS_ERR) {
                bottomHolder.footProgress.setVisibility(View.GONE);
                bottomHolder.footText.setText("加载数据异常");
                bottomHolder.footText.setVisibility(View.VISIBLE);
            } else if (mFootViewStatus == FOOT_STATUS_GONE) {
                bottomHolder.footProgress.setVisibility(View.GONE);
                bottomHolder.footText.setVisibility(View.GONE);
            } else {
                // Any other status, including the starting FOOT_STATUS_CLICK, prompts a tap.
                bottomHolder.footProgress.setVisibility(View.GONE);
                bottomHolder.footText.setText("点击加载更多");
                bottomHolder.footText.setVisibility(View.VISIBLE);
            }
            // Attached in every status, but it forwards taps only in FOOT_STATUS_CLICK, so taps
            // while loading, empty, failed or hidden do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadClickListener != null) {
                        if (mFootViewStatus == FOOT_STATUS_CLICK) {
                            mLoadClickListener.onItemClick();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 entries give 1 + 4 + 1 = 6 rows; an empty list gives 1 + (-1) + 1 = 1, with
        // no footer.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    /**
     * 设置状态
     **/
    public void setFootViewStatus(int status) {
        this.mFootViewStatus = status;
        // A full rebind, so the footer redraws with the new status; the header and content rows
        // are rebound as well.
        notifyDataSetChanged();
    }

    /**
     * 设置尾部监听的点击
     **/
    public void setLoadClickListener(LoadClickListener clickListener) {
        this.mLoadClickListener = clickListener;
    }

    private ContentItemClickListener mContentItemClickListener;

    /**
     * 设置内容项监听的点击
     **/
    public void setContentItemClickListener(ContentItemClickListener clickListener) {
        // While set, this listener takes content image taps in place of opening the player; header
        // taps still always open the player.
        this.mContentItemClickListener = clickListener;
    }
}
