/*
 * Starts a MyCountTimer on a TextView, advances the main looper's clock with idleFor, and checks
 * the button's text, colour and enabled state during and after the countdown.
 */
package zs.weather.com.my_app.view;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import zs.weather.com.my_app.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The SMS code button: grey and locked while counting down, red and open again after a minute. */
@RunWith(RobolectricTestRunner.class)
public class MyCountTimerTest {
    @Test
    public void countdownLocksAndColoursTheButton() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        // The first colour is the one checked once the countdown ends; the second is the one shown
        // while it runs.
        new MyCountTimer(button, 0xfff30008, 0xff969696).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s, the seconds shown must lie between 50 and 59.
        assertTrue(button.getText().toString().matches("重新发送\\(5\\d\\)"));
        assertEquals(0xff969696, button.getCurrentTextColor());
        assertFalse(button.isEnabled());
        // Another 60 s makes 61.5 s in all, which is past the minute the timer runs, so its finish
        // must have been delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(button.getContext().getString(R.string.resend_auth_code), button.getText().toString());
        assertEquals(0xfff30008, button.getCurrentTextColor());
        assertTrue(button.isEnabled());
    }
}
