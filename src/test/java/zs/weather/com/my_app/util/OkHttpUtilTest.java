/*
 * Tests OkHttpUtil's asynchronous GET and form POST against the local server. Every callback
 * result is appended to the shared results list, and each append asserts that it runs on the main
 * thread. next() settles the looper until a result arrives and then removes the oldest one.
 * onError appends two entries, the exception and then the request, so each failure is read with
 * two calls to next().
 */
package zs.weather.com.my_app.util;

import android.os.Looper;

import com.squareup.okhttp.Request;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zs.weather.com.my_app.AppTestBase;

import static org.junit.Assert.*;

/** Bodies and failures reach the callback on the main thread. */
public class OkHttpUtilTest extends AppTestBase {
    private final List<Object> results = new ArrayList<>();

    private OkHttpUtil.ResultCallback<String> callback() {
        return new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                add(e, request);
            }

            @Override
            public void onResponse(String response) {
                add(response);
            }

            private void add(Object... result) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                results.addAll(java.util.Arrays.asList(result));
            }
        };
    }

    /**
     * This blocks, by settling, until some callback has added a result, then returns results in
     * the order they arrived.
     */
    private Object next() throws Exception {
        settleUntil(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void bodiesOfGetAndFormPost() throws Exception {
        data("web/hello.html", "你好 ${name}");
        data("users.json", "[{\"userName\":\"u1\",\"password\":\"abc12345\",\"phone\":\"13800138000\"}]");
        startServer();
        // The served page fills ${name} from the query, and the Chinese value must arrive intact.
        OkHttpUtil.getAsyn("http://127.0.0.1:8089/web/hello?name=中山", callback());
        assertEquals("你好 中山", next());
        Map<String, String> form = new HashMap<>();
        form.put("userName", "u1");
        form.put("password", "abc12345");
        // The form carries the credentials written into users.json, so the login reply carries
        // code "1" and the user name.
        OkHttpUtil.postAsyn("http://127.0.0.1:8089/api/preson_login_home", callback(), form);
        String body = (String) next();
        assertTrue(body, body.contains("\"code\":\"1\"") && body.contains("u1"));
    }

    @Test
    public void failuresGoToOnError() throws Exception {
        startServer();
        OkHttpUtil.getAsyn("http://127.0.0.1:8089/api/no_such_api", callback());
        // The 404 surfaces as an exception whose text contains the status. The next entry is the
        // request that failed.
        assertTrue(next().toString().contains("404"));
        assertEquals("http://127.0.0.1:8089/api/no_such_api", ((Request) next()).urlString());
        // Nothing listens on port 1, so the connection fails with an IOException. The following
        // next() discards its request.
        OkHttpUtil.postAsyn("http://127.0.0.1:1/api/preson_login_home", callback(), new HashMap<String, String>());
        assertTrue(next() instanceof java.io.IOException);
        next();
        OkHttpUtil.getAsyn("no url", callback());
        // A malformed URL gives an IllegalArgumentException, and no request was ever built, so the
        // paired entry is null.
        assertTrue(next() instanceof IllegalArgumentException);
        assertNull(next());
    }
}
