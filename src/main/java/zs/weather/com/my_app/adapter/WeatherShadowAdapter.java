/*
 * Binds a list of video entries to RecyclerView rows. Each row shows the entry's title and upload
 * time, loads the cover image from its URL with Glide, and opens the video player activity when
 * the cover is tapped. The activity receives the entry's video URL under the extra key "imgsId".
 * Each ViewHolder looks up its three views once, when its row is inflated, and reuses them for
 * every later bind.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.product_weatherprogram_videoplayer;
import zs.weather.com.my_app.bean.WeatherShadowBean;

public class WeatherShadowAdapter extends RecyclerView.Adapter<WeatherShadowAdapter.ShadowViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this initial empty list with the list it is given, and that list is
     * used directly for the count and for binding.
     */
    private List<WeatherShadowBean.DataEntity> mDatas = new ArrayList<>();

    public WeatherShadowAdapter(List<WeatherShadowBean.DataEntity> shadowBeanList, Context mContext) {
        this.mDatas = shadowBeanList;
        this.mContext = mContext;
    }

    @Override
    public ShadowViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with no parent; the holder then sets the scale type once per row,
        // and Glide's centerCrop applies the same cropping to the loaded image.
        View rootView = View.inflate(mContext, R.layout.weather_shadow_item, null);
        ShadowViewHolder holder = new ShadowViewHolder(rootView);
        holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置imageView的放大方式
        return holder;
    }

    @Override
    public void onBindViewHolder(ShadowViewHolder shadowViewHolder, int i) {
        WeatherShadowBean.DataEntity bean = mDatas.get(i);
        // Both values are final so the click listener created below can capture them for this
        // position.
        final String imgUrl = bean.getImgUrl();
        final String videoId = bean.getVideoUrl();
        shadowViewHolder.tvDesc.setText(bean.getTitle());
        shadowViewHolder.tvdate.setText(bean.getUpTime());
        //使用Glide加载封面以及添加视频点击事件,进入视频播放页面
        Glide.with(mContext)
                .load(imgUrl)
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.err)
                .into(shadowViewHolder.ivPhoto);
        // A new listener is set on every bind and replaces the one from the item this row showed
        // before, so a tap always opens the current item's video.
        shadowViewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value stored under "imgsId" is the video URL, not an image id; the player
                // activity must read the same key.
                Intent intent = new Intent(mContext, product_weatherprogram_videoplayer.class);
                intent.putExtra("imgsId", videoId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * An inner class, so the adapter can read its private view fields directly in
     * onBindViewHolder.
     */
    class ShadowViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private TextView tvDesc;
        private TextView tvdate;

        public ShadowViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.shadow_image);
            tvDesc = itemView.findViewById(R.id.shadow_desc);
            tvdate = itemView.findViewById(R.id.shadow_date);
        }
    }

}
