/*
 * Wraps a full-screen dialog, drawn in its own style and nudged slightly off center, that shows
 * the typhoon illustration tip. The dialog is built once in the constructor, shown through show(),
 * and closed by tapping its content.
 */
package zs.weather.com.my_app.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import zs.weather.com.my_app.R;

public class Product_Typhoon_Illustration_Tip {

    private Dialog mDialog;
    private LinearLayout image;


    public Product_Typhoon_Illustration_Tip(Context context) {
        mDialog = new Dialog(context, R.style.product_typhoon_illustration_dialog);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = -30;//左右移动的位置
        layoutParams.y = 20;//上下移动的位置
        window.setAttributes(layoutParams);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.setContentView(R.layout.product_typhoon_illustration_tip);
        mDialog.setFeatureDrawableAlpha(0, 0);

        // Tapping the layout closes the dialog.
        image = mDialog.findViewById(R.id.product_typhoon_illustration_linear);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


    }

    /**
     * Can be called again after a dismissal; the same dialog instance is reused.
     */
    public void show() {
        mDialog.show();
    }
}
