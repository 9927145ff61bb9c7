/*
 * Declares an activity with no behaviour beyond AppCompatActivity's own.
 */
package zs.weather.com.my_app.activity;

import android.support.v7.app.AppCompatActivity;

public class TyphoonActivity extends AppCompatActivity {

}
