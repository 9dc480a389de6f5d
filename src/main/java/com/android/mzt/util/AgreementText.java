/*
 * Turns a text into a SpannableStringBuilder in which every occurrence of the two agreement titles
 * carries a ClickableSpan. A click opens WebViewActivity with the bracket-free title as the page
 * name and the matching address from URLConstants. Links are drawn in the WebView theme accent
 * colour, without underline.
 */
package com.android.mzt.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.mzt.constants.URLConstants;
import com.android.mzt.ui.activity.WebViewActivity;

/**
 * 协议文字：其中每个《用户协议》《隐私政策》变成可点的链接，打开对应的协议网页。
 * TextView 需设置 LinkMovementMethod 才能点击。
 */
public class AgreementText {
    private static final String USER_AGREEMENT = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";

    public static SpannableStringBuilder create(Context context, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        addLinks(context, builder, text, USER_AGREEMENT, true);
        addLinks(context, builder, text, PRIVACY_POLICY, false);
        return builder;
    }

    private static void addLinks(Context context, SpannableStringBuilder builder, String text, String word, boolean userAgreement) {
        // Offsets found in the plain string apply directly to the builder because the builder
        // starts as an exact copy of text.
        int start = text.indexOf(word);
        while (start >= 0) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 地址在点击时读取，URLConstants 的值可在运行时改
                    String url = userAgreement ? URLConstants.URL_xieyi1 : URLConstants.URL_xieyi2;
                    // substring(1, length - 1) drops the first and last character, so "《用户协议》"
                    // becomes "用户协议".
                    WebViewActivity.startActivity(context, word.substring(1, word.length() - 1), url);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(WebViewTheme.accent(context));
                    ds.setUnderlineText(false);
                }
            }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after this match's end, so matches never overlap and the loop
            // ends when indexOf returns -1.
            start = text.indexOf(word, start + word.length());
        }
    }
}
