/*
 * Checks that MiniProgramParam turns its param value into a query string: a non-empty value gets a
 * leading '?', while an empty, missing or null source gives an empty string.
 */
package com.android.mzt.util;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramParamTest {
    @Test
    public void paramBecomesQueryString() {
        Gson gson = new Gson();
        assertEquals("?a=1&b=2", gson.fromJson("{\"param\":\"a=1&b=2\"}", MiniProgramParam.class).getParam());
        assertEquals("", gson.fromJson("{\"param\":\"\"}", MiniProgramParam.class).getParam());
        assertEquals("", gson.fromJson("{\"other\":\"x\"}", MiniProgramParam.class).getParam());
        // The map constructor reads only the param key and ignores the others.
        assertEquals("?x", new MiniProgramParam(Map.of("other", "y", "param", "x")).getParam());
        assertEquals("", new MiniProgramParam(null).getParam());
    }
}
