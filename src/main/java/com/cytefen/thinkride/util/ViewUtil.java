/*
 * Turns the privacy-agreement sentence into TextView text in which the privacy-policy and
 * user-protocol phrases are colored and clickable. Each click opens its document through
 * GlobalData.openProtocol. Each phrase is found by its first occurrence in the sentence and gets
 * three spans over the same range: a color, a click handler, and an underline span that keeps the
 * color but turns the underline off.
 */
package com.cytefen.thinkride.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.cytefen.thinkride.R;

import unnamed.GlobalData;

public class ViewUtil {

    public static void applyAgreementLinks(final TextView v) {
        if (v == null)
            return;

        final Context ctx = v.getContext();
        final Resources res = ctx.getResources();

        String content = res.getString(R.string.read_and_agree_privacy_agreement);
        // String.format with "%s" returns the string unchanged, so the phrase must appear word for
        // word in the sentence resource for the spans to land.
        String privacyPolicy = String.format("%s", res.getString(R.string.privacy_policy));
        String protocolPolicy = String.format("%s", res.getString(R.string.user_protocol));

        // indexOf gives -1 when the phrase is missing. setSpan then throws on the negative start,
        // the catch below logs the error, and the view keeps its old text with no links.
        int privacyPolicyIndex = content.indexOf(privacyPolicy);
        int privacyPolicyEnd = privacyPolicyIndex + privacyPolicy.length();

        int protocolPolicyIndex = content.indexOf(protocolPolicy);
        int protocolPolicyEnd = protocolPolicyIndex + protocolPolicy.length();

        try {
            SpannableString ss = new SpannableString(content);
            ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.span_tv_color)), privacyPolicyIndex, privacyPolicyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View tv) {
                    GlobalData.openProtocol(ctx, -1, GlobalData.getPrivacyUrl(ctx), false, null);
                }
            }, privacyPolicyIndex, privacyPolicyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new UnderlineSpan() {
                // Overrides the paint the ClickableSpan would otherwise use, forcing the link
                // color and turning the underline off.
                @Override
                public void updateDrawState(final TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(res.getColor(R.color.span_tv_color));
                    tp.setUnderlineText(false);
                }
            }, privacyPolicyIndex, privacyPolicyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.span_tv_color)), protocolPolicyIndex, protocolPolicyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View tv) {
                    GlobalData.openProtocol(ctx, -1, GlobalData.getUserProtocolUrl(ctx), false, null);
                }
            }, protocolPolicyIndex, protocolPolicyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(final TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(res.getColor(R.color.span_tv_color));
                    tp.setUnderlineText(false);
                }
            }, protocolPolicyIndex, protocolPolicyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            v.setText(ss);
            // Without LinkMovementMethod the view does not pass touches to ClickableSpan, so the
            // links would not respond.
            v.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
