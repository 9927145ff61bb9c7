// Stand-in for the vendor module's com.hf.live.activity.FyjpWelcomeActivity: a welcome screen showing the user name it was started with.
package com.hf.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Extras: "userName" (shown); "passWord" is not read. The layout is built in code.
 */
public class FyjpWelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userName = getIntent().getStringExtra("userName");

        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (24 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);

        TextView welcome = new TextView(this);
        welcome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        welcome.setGravity(Gravity.CENTER);
        welcome.setText("欢迎");
        root.addView(welcome);

        TextView user = new TextView(this);
        user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        user.setGravity(Gravity.CENTER);
        user.setPadding(0, pad / 2, 0, pad);
        user.setText(userName != null ? userName : "");
        root.addView(user);

        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back);

        setContentView(root);
    }
}
