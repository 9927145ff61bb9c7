/*
 * Callback that HeaderBottomAdapter's footer fires when tapped in its click-to-load state.
 */
package zs.weather.com.my_app.adapter;

public interface LoadClickListener {
    void onItemClick();
}
