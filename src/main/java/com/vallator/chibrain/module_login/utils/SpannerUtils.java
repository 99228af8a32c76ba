/*
 * Text helpers for the login screens. One colors the first match of a keyword inside a string, one
 * tests that a string holds only ASCII letters and digits, and one builds an agreement sentence
 * whose two titled parts are colored, underlined links that open a page through the "WEBVIEW"
 * route.
 */
package com.vallator.chibrain.module_login.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.vallator.chibrain.base.R;
import com.vallator.chibrain.home.IntentRouter;
import com.vallator.common.BaseConstant;

public class SpannerUtils {
    public static SpannableString getSpannable(Context context, CharSequence total, CharSequence keyword, int color) {
        // Null text gives an empty spannable instead of failing.
        if(total == null){
            return new SpannableString("");
        }
        String totalString = total.toString();
        String keywordString = keyword.toString();
        SpannableString spannableString = new SpannableString(total.toString());
        // color is a color resource id that is resolved through the context, not an ARGB value.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(color));
        // Only the first occurrence is colored: total "abcabc" with keyword "bc" gives start 1 and
        // end 3, so the second "bc" stays plain.
        int startIndex = totalString.indexOf(keywordString);
        // keyword absent: leave the text unstyled
        if (startIndex < 0) {
            return spannableString;
        }
        int endIndex = startIndex + keyword.length();
        // With EXCLUSIVE_INCLUSIVE, text inserted later right after the keyword takes the color,
        // while text inserted before it does not.
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static boolean isLetterDigit(String str) {
        String regex = "^[a-z0-9A-Z]+$";
        // The whole string must match one or more ASCII letters or digits: "ab12" passes, while
        // "ab_1" and "中1" fail.
        return str.matches(regex);
    }


    /**
     * The spans respond to taps only when the hosting TextView has a movement method such as
     * LinkMovementMethod set.
     */
    public static SpannableStringBuilder getSpannableStringBuilder(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("我已经阅读并同意");
//用户服务协议
        SpannableString spannableString1 = new SpannableString("《用户服务协议》");
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));
        spannableString1.setSpan(colorSpan1, 0, spannableString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//指定部分变色
        // Tapping the first title opens the service-agreement page through the home module's
        // router, passing the address under WEB_URL.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString(BaseConstant.WEB_URL, "https://oss.appvendor.example/policy/service.html");
                IntentRouter.go(context, "WEBVIEW", bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the link color that super applies, so both links are drawn underlined
                // in the same fixed color.
                ds.setColor(Color.parseColor("#278EFF"));
                ds.setUnderlineText(true);
            }
        };
        spannableString1.setSpan(clickableSpan, 0, spannableString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString1);

        spannableStringBuilder.append("和");

//隐私政策
        SpannableString spannableString2 = new SpannableString("《隐私政策》");
        spannableString2.setSpan(colorSpan1, 0, spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//指定部分变色
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // Same routing as the first link; only the address differs.
                bundle.putString(BaseConstant.WEB_URL, "https://oss.appvendor.example/policy/privacy.html");
                IntentRouter.go(context, "WEBVIEW", bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#278EFF"));
                ds.setUnderlineText(true);
            }
        };
        spannableString2.setSpan(clickableSpan1, 0, spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString2);

        return spannableStringBuilder;
    }
}
