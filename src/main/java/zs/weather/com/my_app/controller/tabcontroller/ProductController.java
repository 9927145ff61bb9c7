/*
 * Supplies a tab page showing only a centered red label with a fixed caption, built in code, with
 * no data loading of its own.
 */
package zs.weather.com.my_app.controller.tabcontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import zs.weather.com.my_app.controller.TabPagerController;

public class ProductController extends TabPagerController {

    public ProductController(Context context) {
        super(context);
    }

    @Override
    protected View initContentView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("产品");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(24);
        textView.setTextColor(Color.RED);
        return textView;
    }

    @Override
    public void initData() {
        super.initData();
    }

}
