package com.tencent.mm.opensdk.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 一条上报事件：事件名、取值和发生时间（毫秒）。
 */
public final class f {

    final String H;
    final Map<String, Object> I;
    final long J;

    public f(String name, Map<String, Object> values, long time) {
        this.H = name;
        this.I = values;
        this.J = time;
    }

    /** 事件的 JSON；没有事件名时返回 null（不上报）。 */
    JSONObject b() {
        if (H == null || H.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("event", H);
            json.put("time", J);
            if (I != null) {
                json.put("values", new JSONObject(I));
            }
            return json;
        } catch (JSONException ex) {
            return null;
        }
    }
}
