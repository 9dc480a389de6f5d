/*
 * Holds one event's name, value map and time, and builds from them a JSON object with keys event
 * and time, plus values when a map is present.
 */
package com.tencent.mm.opensdk.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 一条上报事件：事件名、取值和发生时间（毫秒）。
 */
public final class ReportEvent {

    final String name;
    final Map<String, Object> values;
    final long time;

    public ReportEvent(String name, Map<String, Object> values, long time) {
        this.name = name;
        this.values = values;
        this.time = time;
    }

    /** 事件的 JSON；没有事件名时返回 null（不上报）。 */
    JSONObject toJson() {
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("event", name);
            json.put("time", time);
            if (values != null) {
                json.put("values", new JSONObject(values));
            }
            return json;
        } catch (JSONException ex) {
            // Any JSONException also yields null, so PayReporter's batch builder skips this event
            // just as it skips an unnamed one.
            return null;
        }
    }
}
