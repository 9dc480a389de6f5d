/*
 * Extracts the "param" entry from a string map and exposes it as a query-string suffix.
 */
package com.android.mzt.util;

import android.text.TextUtils;

import java.util.Map;

public class MiniProgramParam {

    private String param;

    public MiniProgramParam(Map<String, String> _params) {

        if (_params == null) {
            return;
        }

        for (String key : _params.keySet()) {
            if (TextUtils.equals(key, "param")) {
                param = _params.get(key);
            }
        }
    }

    public String getParam() {
        // Example: param "id=5" yields "?id=5"; a null map, a missing key or an empty value yields
        // "".
        return  param != null && param.length() > 0 ? "?" + param : "";
    }
}
