/*
 * Shows photo rows followed by one footer row whose text and tap behaviour follow a load status.
 * getItemCount adds the header and footer counts to the list size, getItemViewType maps each
 * position to header, content or footer, and onCreateViewHolder and onBindViewHolder switch on
 * that type. Content rows take either disaster photo entries or photography competition pictures
 * from the same untyped list. Callers change the footer with setFootViewStatus, which rebinds
 * every row, and receive taps through the two listener interfaces.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.bean.DisasterPhotoBean;
import zs.weather.com.my_app.bean.PhotographyCompetitionBean;

/**
 * 带有Header和Bottom的Adapter
 */
public class HeaderBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 主内容的类型
     */
    public static final int ITEM_TYPE_CONTENT = 1;

    /**
     * Header的类型
     */
    public static final int ITEM_TYPE_HEADER = 0;


    /**
     * Bottom的类型
     */
    public static final int ITEM_TYPE_BOTTOM = 2;

    /**
     * 数据
     */
    private ArrayList datas = new ArrayList();

    /**
     * Context
     */
    private Context mContext;

    /**
     * LayoutInflater
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Content的点击事件
     */
    private ContentItemClickListener mContentItemClickListener;

    /**
     * 加载更多的点击事件
     */
    private LoadClickListener mLoadClickListener;

    /**
     * Header的个数
     */
    private int mHeaderCount = 0;

    /**
     * Bottom的个数
     */
    private int mBottomCount = 1;

    /**
     * Footer status codes for setFootViewStatus; onBindViewHolder shows the spinner only for
     * LOADING, hides both views for GONE, and displays any unnamed value the same way as CLICK.
     */
    public static final int FOOT_STATUS_LOADING = 1;

    public static final int FOOT_STATUS_EMPTY = 2;

    public static final int FOOT_STATUS_CLICK = 3;

    public static final int FOOT_STATUS_ERR = 4;

    public static final int FOOT_STATUS_GONE = 5;

    /**
     * Starts as CLICK, so before any call to setFootViewStatus the footer reads "click to load
     * more" and a tap asks for a load.
     */
    private int mFootViewStatus = FOOT_STATUS_CLICK;

    public HeaderBottomAdapter(Context context, ArrayList data) {
        // The caller's list is kept by reference, replacing the empty default, so later changes to
        // it appear once a notify method is called.
        datas = data;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Clears Glide's in-memory image cache each time an adapter is built, so images from
        // earlier screens are not served from memory.
        Glide.get(context).clearMemory();
    }

    public int getContentItemCount() {
        return datas.size();
    }

    //判断是否是Header
    public boolean isHeaderView(int position) {
        // With mHeaderCount at 0, as it is here, no position counts as a header.
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    //判断是否是Bottom
    public boolean isBottomView(int position) {
        // With one footer and 5 items, positions 0 to 4 fail this test and only position 5 passes.
        return mBottomCount != 0 && (position >= (mHeaderCount + getContentItemCount()));
    }

    @Override
    public int getItemViewType(int position) {
        // Same tests as isHeaderView and isBottomView; e.g. no header, 3 items and one footer give
        // 4 rows, positions 0 to 2 content and 3 the footer.
        int contentItemCount = getContentItemCount();
        if (mHeaderCount != 0 && position < mHeaderCount) {//头部
            return ITEM_TYPE_HEADER;
        }
        if (mBottomCount != 0 && position >= (mHeaderCount + contentItemCount)) {//底部
            return ITEM_TYPE_BOTTOM;
        }
        //内容
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside the three constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE_HEADER) {
            holder = new HeaderViewHolder(mLayoutInflater.inflate(R.layout.rv_header, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = mLayoutInflater.inflate(R.layout.disaster_photo_item, parent, false);
            holder = new ContentViewHolder(view);
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            holder = new BottomViewHolder(mLayoutInflater.inflate(R.layout.rv_footer, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (holder instanceof HeaderViewHolder) {

        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // The adapter position is used directly as the list index; this lines up with the
            // content index while mHeaderCount is 0, since no header rows come first.
            Object o = datas.get(position);
            String imgUrl = "";
            String describe = "";
            // Disaster entries show the address, or the title when the address is null;
            // competition pictures show their title; any other object keeps both defaults.
            if (o instanceof DisasterPhotoBean.DataEntity) {
                DisasterPhotoBean.DataEntity disasterPhotoBean = (DisasterPhotoBean.DataEntity) o;
                 imgUrl = disasterPhotoBean.getThumbnailUrl();//使用缩略图
                String address = disasterPhotoBean.getAddress();
                describe = address != null ? address : disasterPhotoBean.getTitle();
            } else if (o instanceof PhotographyCompetitionBean.DataEntity.PicsEntity) {
                PhotographyCompetitionBean.DataEntity.PicsEntity picsEntity = (PhotographyCompetitionBean.DataEntity.PicsEntity) o;
                 imgUrl = picsEntity.getThumbnailUrl();//使用缩略图
                 describe = picsEntity.getTitle();
            }
            // Crops the thumbnail to fill the view, shows a one-tenth size version first, skips
            // the disk cache, and uses the placeholder while loading and the error drawable on
            // failure.
            Glide.with(mContext)
                    .load(imgUrl)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.err)
                    .into(contentHolder.ivPhoto);
            contentHolder.tvDesc.setText(describe);

            // A new listener replaces the old one on each bind and reports the position captured
            // at bind time, only when a content listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContentItemClickListener != null) {
                        mContentItemClickListener.onContentItemClick(holder.itemView, position);
                    }
                }
            });
        } else if (holder instanceof BottomViewHolder) {
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            View view = bottomViewHolder.itemView;
            if (mFootViewStatus == FOOT_STATUS_LOADING) {
                bottomViewHolder.footProgress.setVisibility(View.VISIBLE);
                bottomViewHolder.footText.setText("正在加载");
                bottomViewHolder.footText.setVisibility(View.VISIBLE);
            } else if (mFootViewStatus == FOOT_STATUS_EMPTY) {
                bottomViewHolder.footProgress.setVisibility(View.GONE);
                bottomViewHolder.footText.setText("没有更多数据了");
                bottomViewHolder.footText.setVisibility(View.VISIBLE);
            } else if (mFootViewStatus == FOOT_STATUS_ERR) {
                bottomViewHolder.footProgress.setVisibility(View.GONE);
                bottomViewHolder.footText.setText("加载数据异常");
                bottomViewHolder.footText.setVisibility(View.VISIBLE);
            } else if (mFootViewStatus == FOOT_STATUS_GONE) {
                bottomViewHolder.footProgress.setVisibility(View.GONE);
                bottomViewHolder.footText.setVisibility(View.GONE);
            } else {
                bottomViewHolder.footProgress.setVisibility(View.GONE);
                bottomViewHolder.footText.setText("点击加载更多");
                bottomViewHolder.footText.setVisibility(View.VISIBLE);
            }
            // A tap starts a load only in CLICK state with a listener set, so a footer that is
            // loading, empty, in error or gone ignores taps.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLoadClickListener != null && mFootViewStatus == FOOT_STATUS_CLICK) {
                        mLoadClickListener.onItemClick();
                    }
                }
            });
        }
    }

    public ArrayList getDatas() {
        return datas;
    }

    /**
     * Replaces the list without notifying, so the caller must call a notify method for
     * RecyclerView to pick up the new size.
     */
    public void setDatas(ArrayList datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so an empty list still gives one row: the footer at
        // position 0.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    public void setFootViewStatus(int status) {
        this.mFootViewStatus = status;
        // Rebinds every visible row, not only the footer, so content rows also run their Glide
        // loads again.
        notifyDataSetChanged();
    }

    public void setLoadClickListener(LoadClickListener loadClickListener) {
        mLoadClickListener = loadClickListener;
    }

    public void setContentItemClickListener(ContentItemClickListener contentItemClickListener) {
        mContentItemClickListener = contentItemClickListener;
    }

    //头部ViewHolder
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    //主内容ViewHolder
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvDesc;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so binding does not search the view tree again.
            ivPhoto = itemView.findViewById(R.id.disastr_photo_src);
            tvDesc = itemView.findViewById(R.id.disastr_photo_desc);
        }
    }

    //底部ViewHolder
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar footProgress;
        private TextView footText;

        public BottomViewHolder(View itemView) {
            super(itemView);
            // The footer's spinner and label, switched per status in onBindViewHolder.
            footProgress = itemView.findViewById(R.id.foot_progress);
            footText = itemView.findViewById(R.id.foot_text);
        }
    }

}
