/*
 * Drives a RecyclerView of tourist cities with three row kinds: a header holding a ViewPager of
 * recommended cities, one content row per element of datas, and a load-more footer. Here datas
 * holds only content, so row p reads datas[p - 1] and the total is datas.size() + 2.
 * requestTopData fetches the recommended cities for mType, stores them in headerDatas and then
 * rebinds the list, which sets the inner TopPagerAdapter on the header's ViewPager again and
 * refreshes its title. Taps on city images open WebActivity with a detail URL built from the city
 * id and mType. Footer taps reach the load listener only in FOOT_STATUS_CLICK.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.WebActivity;
import zs.weather.com.my_app.bean.TouristCityBean;
import zs.weather.com.my_app.util.OkHttpUtil;
import zs.weather.com.my_app.util.ToastUtils;

/**
 * 城市旅游列表项
 */
public class TouristCityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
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
    private ArrayList<TouristCityBean.DataEntity> datas = new ArrayList<>();
    /**
     * Recommended cities for the header pager; empty until requestTopData replaces it with the
     * parsed data list, which may be null, hence the null checks in the title code and getCount.
     */
    private ArrayList<TouristCityBean.DataEntity> headerDatas = new ArrayList<>();
    /**
     * Overwritten by the constructor; it ends the recommendation URL and fills the type parameter
     * of every detail URL.
     */
    private String mType = "3";
    private int mHeaderCount = 1;
    private int mBottomCount = 1;
    private int mFootViewStatus = FOOT_STATUS_CLICK;

    private LoadClickListener mLoadClickListener;

    /**
     * Keeps the caller's list object itself, so later changes to it show after a notify call.
     */
    public TouristCityListAdapter(Context context, ArrayList<TouristCityBean.DataEntity> datas, String type) {
        this.datas = datas;
        this.mType = type;
        this.mContext = context;
        // Must be created here because mTopPagerAdapter is a final field.
        mTopPagerAdapter = new TopPagerAdapter();
        mLayoutInflater = LayoutInflater.from(context);
    }

    //header城市置顶查询
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mTopTitle;
        private ViewPager mViewPager;

        public HeaderViewHolder(View view) {
            super(view);
            mViewPager = view.findViewById(R.id.touristcity_list_top_viewpager);
            mTopTitle = view.findViewById(R.id.touristcity_list_top_title);
        }
    }

    //content列表主体
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvDesc, tvLabel, tvScore;

        public ContentViewHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.iv);
            tvDesc = view.findViewById(R.id.desc);
            tvScore = view.findViewById(R.id.score);
            tvLabel = view.findViewById(R.id.label);
        }
    }

    //bottom刷新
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
     * 内容的item数量
     **/
    public int getContentItemCount() {
        // Unlike the header, content uses every element: 3 cities give 3 content rows.
        return datas.size();
    }

    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    public boolean isBottomView(int position) {
        return mBottomCount != 0 && (position >= (mHeaderCount + getContentItemCount()));
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = getContentItemCount();

        // Example with 3 cities: 0 is the header, 1 to 3 are content, and 4 and beyond are the
        // footer.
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
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.tourist_city_top, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = mLayoutInflater.inflate(R.layout.tourist_city_list_item, parent, false);
            return new ContentViewHolder(view);
        } else if (viewType == ITEM_TYPE_BOTTOM)
            return new BottomViewHolder(mLayoutInflater.inflate(R.layout.rv_footer, parent, false));
        // Reached only for a view type other than the three that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // The top data is requested by the list fragment on each (re)load; its response rebinds
            // this header.
            System.out.println("HeaderViewHolder = ");

            // Setting the adapter on each bind makes the ViewPager build its pages again from the
            // current headerDatas.
            headerHolder.mViewPager.setAdapter(mTopPagerAdapter);
            // The title comes from the list held at bind time and then from page changes.
            if (headerDatas != null && headerDatas.size() > 0) {
                headerHolder.mTopTitle.setText(headerDatas.get(0).getCityName());
            }
            // setOnPageChangeListener replaces any earlier listener, so repeated binds of the same
            // header do not stack listeners.
            headerHolder.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The page position indexes headerDatas directly and reads the list at
                    // selection time, so the title follows the latest response.
                    headerHolder.mTopTitle.setText(headerDatas.get(position).getCityName());
                    System.out.println("mTopPagerData.get(position).getCityName() = " + headerDatas.get(position).getCityName());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentHolder = (ContentViewHolder) holder;

            // Subtract the header row: row 1 reads datas[0], row 3 reads datas[2].
            TouristCityBean.DataEntity dataEntity = datas.get(position - mHeaderCount);
            String imgUrl = dataEntity.getImgUrl();
            int score = dataEntity.getScore();
            final String cityName = dataEntity.getCityName();

            contentHolder.tvDesc.setText(cityName);
            // Both the score and the label view show the score number; adding "" turns the int
            // into text.
            contentHolder.tvScore.setText(score + "");
            contentHolder.tvLabel.setText(score + "");

            Glide.with(mContext).load(imgUrl)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.err)
                    .into(contentHolder.ivPhoto);
            contentHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    // The list is read again at tap time with the bound position, not taken from
                    // dataEntity, so changes to datas after binding affect what opens.
                    intent.putExtra("title", datas.get(position - mHeaderCount).getCityName());
                    // Detail URL: the app_ip string, then the lvyouchengshixiangqing path string,
                    // the city id, and a type parameter taken from mType.
                    intent.putExtra("url", mContext.getString(R.string.app_ip) + mContext.getString(R.string.lvyouchengshixiangqing) + datas.get(position - mHeaderCount).getId() + "&type=" + mType);
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof BottomViewHolder) {
            BottomViewHolder bottomHolder = (BottomViewHolder) holder;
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
                bottomHolder.footProgress.setVisibility(View.GONE);
                bottomHolder.footText.setText("点击加载更多");
                bottomHolder.footText.setVisibility(View.VISIBLE);
            }
            // Taps are forwarded only in FOOT_STATUS_CLICK, and only when a load listener has been
            // set.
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
        // Example: 3 cities give 1 + 3 + 1 = 5 rows; an empty datas still shows the header and the
        // footer.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    /**
     * 设置状态
     **/
    public void setFootViewStatus(int status) {
        this.mFootViewStatus = status;
        // Rebinds every row, header included.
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
        this.mContentItemClickListener = clickListener;
    }

    //城市置顶请求初始化
    public void requestTopData() {
        // The context is captured once so both callbacks use it for their toasts.
        final Context ctx = mContext;
        // Recommendation URL: the myip string, then the tourist_city_recommend path, then mType
        // appended with no separator.
        String myUrl = ctx.getResources().getString(R.string.myip) + ctx.getResources().getString(R.string.tourist_city_recommend) + mType;
        OkHttpUtil.getAsyn(myUrl, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a failed request headerDatas and the pager stay as they were.
                ToastUtils.showToast(ctx, "请检查网络设置");
            }

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jb = new JSONObject(json);
                    // A missing message key makes getString throw JSONException, which is handled
                    // by the catch below.
                    String message = jb.getString("message");
                    if (message.equals("null")) {
                        ToastUtils.showToast(ctx, "数据为空或参数错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(ctx, "请求数据失败");
                    // Text that is no JSON object is not handed to Gson.
                    return;
                }
                // A "null" message only shows a toast. Parsing still runs on the same text.
                Gson gs = new Gson();
                TouristCityBean touristcityBean = gs.fromJson(json, TouristCityBean.class);
                // headerDatas must be replaced before the pager is notified, because getCount
                // reads it to decide how many pages there are.
                headerDatas = touristcityBean.getData();
                // getItemPosition is not overridden, so PagerAdapter keeps pages it has already
                // created; rebinding the header sets the adapter again, which rebuilds the pages
                // and the title.
                mTopPagerAdapter.notifyDataSetChanged();
                // Rebinds the content and footer rows too, not only the header.
                notifyDataSetChanged();
            }
        });
    }

    //置顶的Adapter实例
    private final TopPagerAdapter mTopPagerAdapter;

    /**
     * A non-static inner class, so it reads the outer headerDatas, mContext and mType at call
     * time; each page is a single ImageView.
     */
    private class TopPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero pages while the response has supplied no data list.
            return headerDatas == null ? 0 : headerDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String imgUrl = headerDatas.get(position).getImgUrl();
            ImageView view = new ImageView(mContext);
            Glide.with(mContext).load(imgUrl)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.err)
                    .into(view);
            // PagerAdapter requires the page to be added to the container here; the view itself is
            // returned as the page's key object.
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    // Reads headerDatas at tap time using the page position captured when the page
                    // was created.
                    intent.putExtra("title", headerDatas.get(position).getCityName());
                    intent.putExtra("url", mContext.getString(R.string.app_ip) + mContext.getString(R.string.lvyouchengshixiangqing) + headerDatas.get(position).getId() + "&type=" + mType);
                    mContext.startActivity(intent);
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, since that view is also the key object.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }
    }
}
