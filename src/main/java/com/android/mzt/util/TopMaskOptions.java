/*
 * Parses a JSON object describing a top overlay mask into an immutable value holding visibility,
 * an opaque RGB colour, a final alpha and a duration. parse checks each field in turn, using the
 * number helper for the optional numeric fields and throwing IllegalArgumentException on bad
 * input. The colour is read as #RRGGBB (after expanding #RGB) or as rgb()/rgba(), whose alpha is
 * multiplied by opacity; an invisible mask gets alpha 0.
 */
package com.android.mzt.util;

import android.graphics.Color;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 顶部遮罩层参数解析结果。
 */
public final class TopMaskOptions {
    public final boolean visible;
    public final int color;       // 不含透明度的 RGB 颜色
    public final float alpha;     // 最终 alpha
    public final long duration;   // 时长

    private TopMaskOptions(boolean visible, int color, float alpha, long duration) {
        this.visible = visible;
        this.color = color;
        this.alpha = alpha;
        this.duration = duration;
    }

    /**
     * 解析参数对象。
     * 兼容 #RGB/#RRGGBB/rgb()/rgba()；alpha = colorAlpha × opacity。
     *
     * @throws IllegalArgumentException 参数不合法
     */
    public static TopMaskOptions parse(JSONObject data) throws Exception {
        Object visibleValue = data.opt("visible");
        // Checked with opt first because getBoolean alone would also accept the strings "true" and
        // "false".
        if (!(visibleValue instanceof Boolean)) {
            throw new IllegalArgumentException("visible 必须为布尔值");
        }
        boolean visible = data.getBoolean("visible");
        // Opacity defaults to 1 and must lie in 0..1; duration defaults to 300 and may not exceed
        // 5000.
        double opacity = number(data, "opacity", 1, 1);
        double duration = number(data, "duration", 300, 5000);
        // A JSON null color is JSONObject.NULL, not a String, so it is rejected below.
        Object colorValue = data.has("color") ? data.get("color") : "rgba(0,0,0,0.7)";
        if (!(colorValue instanceof String)) {
            throw new IllegalArgumentException("color 格式无效");
        }

        String color = ((String) colorValue).trim();
        if (color.matches("#[0-9a-fA-F]{3}")) {
            // Example: "#1aF" becomes "#11aaFF".
            color = "#" + color.charAt(1) + color.charAt(1)
                    + color.charAt(2) + color.charAt(2)
                    + color.charAt(3) + color.charAt(3);
        }

        int rgb;
        double alpha = 1;
        if (color.matches("#[0-9a-fA-F]{6}")) {
            rgb = Color.parseColor(color);
        } else {
            Matcher matcher = Pattern.compile("^(rgb|rgba)\\(([^)]+)\\)$", Pattern.CASE_INSENSITIVE).matcher(color);
            if (!matcher.matches()) {
                throw new IllegalArgumentException("color 仅支持 #RGB、#RRGGBB、rgb、rgba");
            }

            // Limit -1 keeps trailing empty parts, so "rgb(1,2,)" still counts three parts and
            // then fails the digit check.
            String[] parts = matcher.group(2).split(",", -1);
            int expected = "rgba".equalsIgnoreCase(matcher.group(1)) ? 4 : 3;
            if (parts.length != expected) {
                throw new IllegalArgumentException("color 格式无效");
            }

            int[] channels = new int[3];
            for (int index = 0; index < expected; index++) {
                String value = parts[index].trim();
                // Only unsigned plain decimals pass, such as "7", "0.5", ".5" or "7."; signs and
                // exponents are refused.
                if (!value.matches("(?:[0-9]+(?:\\.[0-9]*)?|\\.[0-9]+)")) {
                    throw new IllegalArgumentException("color 分量无效");
                }

                double component = Double.parseDouble(value);
                double maximum = index == 3 ? 1 : 255;
                if (Double.isNaN(component) || Double.isInfinite(component)
                        || component < 0 || component > maximum
                        || index < 3 && component != Math.floor(component)) {
                    throw new IllegalArgumentException("color 分量超出范围");
                }

                if (index == 3) {
                    alpha = component;
                } else {
                    channels[index] = (int) component;
                }
            }

            rgb = Color.rgb(channels[0], channels[1], channels[2]);
        }

        // 不可见时 alpha 为 0，否则为 alpha * opacity
        double finalAlpha = visible ? alpha * opacity : 0;
        // Example: the default colour with opacity 0.5 gives alpha 0.7 × 0.5 = 0.35; a duration of
        // 299.6 rounds to 300.
        return new TopMaskOptions(visible, rgb, (float) finalAlpha, Math.round(duration));
    }

    /**
     * Returns the default when the key is absent; otherwise requires a JSON number in 0..maximum,
     * with no NaN or infinity.
     */
    private static double number(JSONObject data, String name, double defaultValue, double maximum) throws Exception {
        if (!data.has(name)) {
            return defaultValue;
        }

        Object value = data.get(name);
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException(name + " 必须为数字");
        }

        double number = ((Number) value).doubleValue();
        if (Double.isNaN(number) || Double.isInfinite(number) || number < 0 || number > maximum) {
            throw new IllegalArgumentException(name + " 超出范围");
        }

        return number;
    }
}
