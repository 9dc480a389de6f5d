/*
 * Registers the theme handlers on a bare Activity's web view. It checks that setTheme accepts a
 * mode given as an object's mode field or as a bare JSON string, and that other spellings, shapes
 * and malformed data get one refusal message.
 */
package com.android.mzt.util;

import android.app.Activity;

import com.android.mzt.TestSupport;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WebViewThemeTest {
    @Test
    public void setThemeAcceptsOnlyTheThreeModes() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BridgeWebView web = new BridgeWebView(activity);
        WebViewTheme.register(web, activity);
        String[][] accepted = {{"{\"mode\":\"system\"}", "system"}, {"\"light\"", "light"}, {"{\"mode\":\"dark\"}", "dark"}};
        for (String[] c : accepted) {
            JSONObject answer = new JSONObject(TestSupport.call(web, "setTheme", c[0]));
            assertEquals(c[0], "200", answer.getString("code"));
            assertEquals(c[1], answer.getJSONObject("data").getString("mode"));
        }
        for (String bad : new String[]{"{\"mode\":\"Dark\"}", "\"night\"", "{}", "", "42", "{bad"}) {
            JSONObject answer = new JSONObject(TestSupport.call(web, "setTheme", bad));
            assertEquals(bad, "-1", answer.getString("code"));
            assertEquals("mode 必须为 light、dark 或 system", answer.getString("msg"));
            // The last accepted mode was dark, so each refused call leaves the stored mode
            // unchanged.
            assertEquals("dark", activity.getSharedPreferences("webview_theme", 0).getString("mode", null));
        }
    }
}
