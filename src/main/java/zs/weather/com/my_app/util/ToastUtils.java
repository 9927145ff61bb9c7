/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * one instead of queuing another.
 */
package zs.weather.com.my_app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	// 使用静态菜蔬，保证程序运行期间不被销毁
	public static Toast mToast;

	/**
	 * 显示吐司
	 * 
	 * @param context
	 *            上下文
	 * @param text
	 *            文本内容
	 */
	public static void showToast(Context context, String text) {
		// The first call creates the Toast with its Context, and later calls reuse it with new
		// text.
		if (mToast == null) {
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
}
