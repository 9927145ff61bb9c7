/*
 * Fills a RecyclerView with photo cells, each showing a thumbnail loaded by Glide and a caption.
 * Cells are sized from the parent's dimensions when they are created. Tapping a photo opens
 * DisasterPhotoDetailsActivity with the chosen image URL, caption and thumbnail URL as extras. The
 * list is held by reference and read each time a cell is bound.
 */
package zs.weather.com.my_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.activity.DisasterPhotoDetailsActivity;
import zs.weather.com.my_app.bean.DisasterPhotoBean;

@Deprecated
public class DisaterPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * This empty list is replaced by the constructor's argument.
     */
    private ArrayList<DisasterPhotoBean.DataEntity> photoPaths = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public DisaterPhotoAdapter(Context context, ArrayList<DisasterPhotoBean.DataEntity> photoPaths) {
        this.photoPaths = photoPaths;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.disaster_photo_item, parent,false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each image is a third of the parent's width and a quarter of its height. A 1080 by 1920
        // parent, for example, gives 360 by 480 pixel cells, and the size is fixed when the holder
        // is created.
        holder.ivPhoto.setLayoutParams( new RelativeLayout.LayoutParams(parent.getWidth()/3, parent.getHeight()/4));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PhotoViewHolder mHolder = (PhotoViewHolder) holder;
        // The full image prefers imgData and falls back to imgUrl when that is null or empty. The
        // caption prefers address and falls back to title only when address is null, so an empty
        // address stays empty.
        String  photourl = photoPaths.get(position).getImgData();
        String thumbnailUrl = photoPaths.get(position).getThumbnailUrl();
        String title = photoPaths.get(position).getAddress();
        if(photourl==null||photourl.equals("")){
            photourl=photoPaths.get(position).getImgUrl();
        }
        if(title==null){
            title=photoPaths.get(position).getTitle();
        }
        // Only the thumbnail URL is loaded here. thumbnail(0.1f) shows a version at a tenth of the
        // size first, while the thumbnail itself loads.
        Glide.with(mContext).load(thumbnailUrl).centerCrop().thumbnail(0.1f).into(mHolder.ivPhoto);

        mHolder.tvDesc.setText(title);

        // Copies into final locals so the click listener keeps the values chosen for this
        // position.
        final String imgUrl = photourl;
        final String text = title;
        mHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DisasterPhotoDetailsActivity.class);
                // Passes one URL under "photos" with "current_item" set to 0, along with the
                // caption as "didian" and the thumbnail URL.
                intent.putExtra("current_item", 0);
                intent.putExtra("photos", imgUrl);
                intent.putExtra("didian", text);
                intent.putExtra("thumbnailUrl",thumbnailUrl);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }


    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;
        private TextView tvDesc;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.disastr_photo_src);
            tvDesc = itemView.findViewById(R.id.disastr_photo_desc);
        }
    }
}
