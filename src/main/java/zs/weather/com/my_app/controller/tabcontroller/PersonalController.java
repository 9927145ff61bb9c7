/*
 * Supplies a tab page whose whole content is one centered red text label with a fixed caption,
 * built in code instead of from a layout.
 */
package zs.weather.com.my_app.controller.tabcontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import zs.weather.com.my_app.controller.TabPagerController;

public class PersonalController extends TabPagerController {

    public PersonalController(Context context) {
        super(context);
    }

    @Override
    protected View initContentView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("个人");
        textView.setGravity(Gravity.CENTER);
        // The size of 24 is in scaled pixels, the default unit for this setter.
        textView.setTextSize(24);
        textView.setTextColor(Color.RED);
        return textView;
    }
}
