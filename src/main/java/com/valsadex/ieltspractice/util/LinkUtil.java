/*
 * Turns one piece of a TextView's text into a tappable link that calls back a listener.
 */
package com.valsadex.ieltspractice.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkUtil {
    public interface OnLinkClickListener {
        void onLinkClick();
    }

    /**
     * Makes the first occurrence of linkText inside the view's text a link; links made before stay.
     */
    public static void makeLink(TextView textView, String linkText, final OnLinkClickListener listener) {
        // Copying the current text keeps the spans already on it, so earlier links survive.
        SpannableString text = new SpannableString(textView.getText());
        int start = text.toString().indexOf(linkText);
        // When linkText does not occur, the view's text and movement method are left unchanged.
        if (start < 0) {
            return;
        }
        // The end is exclusive. For example, with text "Read terms" and linkText "terms", start is
        // 5 and the span covers 5 to 10.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onLinkClick();
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, ClickableSpans do not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
