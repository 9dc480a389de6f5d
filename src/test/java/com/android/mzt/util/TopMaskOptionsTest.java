/*
 * Checks how TopMaskOptions.parse turns a lenient org.json object into a colour, an alpha and a
 * duration. It refuses bad input with an IllegalArgumentException whose message names the field.
 */
package com.android.mzt.util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TopMaskOptionsTest {
    private static TopMaskOptions parse(String json) throws Exception {
        return TopMaskOptions.parse(new JSONObject(json));
    }

    /**
     * The JSON text is passed as the assertion message, so a failure shows which case broke.
     */
    private static void check(String json, int color, float alpha, long duration) throws Exception {
        TopMaskOptions options = parse(json);
        assertEquals(json, color, options.color);
        assertEquals(json, alpha, options.alpha, 1e-6);
        assertEquals(json, duration, options.duration);
    }

    @Test
    public void acceptedForms() throws Exception {
        check("{visible:true}", 0xFF000000, 0.7f, 300);
        // Whitespace is trimmed, #RGB doubles each digit (0, a, F become 00, AA, FF), and a
        // fractional duration rounds, so 300.5 becomes 301.
        check("{visible:true,color:' #0aF ',opacity:0.5,duration:300.5}", 0xFF00AAFF, 0.5f, 301);
        check("{visible:true,color:'#A1B2C3',opacity:0,duration:0}", 0xFFA1B2C3, 0f, 0);
        // With a colour but no opacity the alpha is 1, not the 0.7 used when both are absent; 5000
        // ms is still accepted.
        check("{visible:true,color:'rgb( 1, 2 ,3)',duration:5000}", 0xFF010203, 1f, 5000);
        // Function names ignore case, and 255. and .5 read as numbers. The rgba alpha multiplies
        // into the alpha, 0.5 × 0.5 = 0.25, while the colour stays opaque.
        check("{visible:true,color:'RGBA(10,20,255.,.5)',opacity:0.5}", 0xFF0A14FF, 0.25f, 300);
        // A hidden mask gets alpha 0 whatever its colour.
        check("{visible:false,color:'rgba(0,0,0,1)'}", 0xFF000000, 0f, 300);
    }

    @Test
    public void refusals() throws Exception {
        String[][] cases = {
                {"{}", "visible 必须为布尔值"},
                {"{visible:'true'}", "visible 必须为布尔值"},
                {"{visible:true,opacity:'1'}", "opacity 必须为数字"},
                {"{visible:true,opacity:1.01}", "opacity 超出范围"},
                {"{visible:true,opacity:-0.1}", "opacity 超出范围"},
                {"{visible:true,duration:5001}", "duration 超出范围"},
                {"{visible:true,color:123}", "color 格式无效"},
                {"{visible:true,color:'red'}", "color 仅支持 #RGB、#RRGGBB、rgb、rgba"},
                {"{visible:true,color:'#12345'}", "color 仅支持 #RGB、#RRGGBB、rgb、rgba"},
                {"{visible:true,color:'rgb(1,2)'}", "color 格式无效"},
                {"{visible:true,color:'rgba(1,2,3)'}", "color 格式无效"},
                {"{visible:true,color:'rgb(1,2,3,)'}", "color 格式无效"},
                {"{visible:true,color:'rgb(-1,2,3)'}", "color 分量无效"},
                {"{visible:true,color:'rgb(1e2,2,3)'}", "color 分量无效"},
                {"{visible:true,color:'rgb(50%,2,3)'}", "color 分量无效"},
                {"{visible:true,color:'rgb(256,2,3)'}", "color 分量超出范围"},
                {"{visible:true,color:'rgb(1.5,2,3)'}", "color 分量超出范围"},
                {"{visible:true,color:'rgba(1,2,3,1.5)'}", "color 分量超出范围"},
        };
        for (String[] c : cases) {
            try {
                parse(c[0]);
                // fail throws AssertionError, which the catch below does not take, so a case that
                // is accepted ends the test as a failure.
                fail("accepted " + c[0]);
            } catch (IllegalArgumentException e) {
                assertEquals(c[0], c[1], e.getMessage());
            }
        }
    }
}
