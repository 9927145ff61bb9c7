/*
 * Fills an about-screen row by inflating a child layout into this view, then setting its
 * description text and trailing image from custom XML attributes; inflation must run before
 * attribute reading because the latter writes into the views it finds.
 */
package zs.weather.com.my_app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zs.weather.com.my_app.R;

/**
 * 关于页面的子控件
 */
public class AboutItemView extends LinearLayout {
    private TextView mDesc;
    private ImageView mMore;

    public AboutItemView(Context context) {
        this(context, null);
    }

    public AboutItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData(attrs);

    }

    private void initData(AttributeSet attrs) {
        // Created from code without XML attributes: nothing to read
        if (attrs == null) {
            return;
        }
        // Falls back to R.drawable.more when the more_img attribute is absent.
        int more_icons = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "more_img", R.drawable.more);
        String desc_text = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "desc");
        mDesc.setText(desc_text);
        mMore.setImageResource(more_icons);
    }

    private void initView() {
        // With a null parent, the root layout_ attributes of the inflated XML are not applied, so
        // addView gives it default LinearLayout params.
        View view = View.inflate(getContext(), R.layout.item_about_childview, null);
        addView(view);
        mDesc = view.findViewById(R.id.about_itemview_tv_desc);
        mMore = view.findViewById(R.id.about_itemview_iv_more);

    }

}
