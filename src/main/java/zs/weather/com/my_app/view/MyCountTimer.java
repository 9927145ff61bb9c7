package zs.weather.com.my_app.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import zs.weather.com.my_app.R;

/**
 * 发送验证码后，获取验证码按钮改为不可点击状态
 * 显示重新发送（60）等倒计时
 */
public class MyCountTimer extends CountDownTimer {
    public final static int TIME_COUNT = 60000;
    private TextView btn;
    private int normalColor;
    private int endStrRid;
    private int timingColor;

    public MyCountTimer(long millisInFuture, long countDownInterval, TextView btn, int endStrRid) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.endStrRid = endStrRid;
    }

    public MyCountTimer(TextView btn, int endStrRid) {
        super(TIME_COUNT, 1000);// 参数依次为总时长,和计时的时间间隔
        this.btn = btn;
        this.endStrRid = endStrRid;
    }

    public MyCountTimer(TextView btn) {
        super(TIME_COUNT, 1000);// 参数依次为总时长,和计时的时间间隔
        this.btn = btn;
        this.endStrRid = R.string.resend_auth_code;
    }

    /**
     * @param btn
     * @param normalColor
     * @param timingColor
     * @desc 初始化
     */
    public MyCountTimer(TextView btn, int normalColor, int timingColor) {
        this(btn);
        this.normalColor = normalColor;
        this.timingColor = timingColor;
    }

    @Override
    public void onFinish() {
        // A color is applied only when not zero, so the default of 0 from the shorter
        // constructors leaves the text color as it is.
        if (normalColor != 0) {
            btn.setTextColor(normalColor);
        }
        btn.setText(endStrRid);
        btn.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {//参数millisUntilFinished    剩余时间
        if (timingColor != 0) {
            btn.setTextColor(timingColor);
        }
        // Disabled again on every tick, so the button stays unclickable until onFinish re-enables
        // it.
        btn.setEnabled(false);
        // Integer division truncates, so 59500 ms remaining shows as 59.
        btn.setText("重新发送(" + millisUntilFinished / 1000 + ")");
    }
}
