/*
 * Stand-in for the maker's clickable link text (not served by any registry): a span that runs
 * its listener when tapped.
 */
package com.dotools.dtcommon.privacy;

import android.text.style.ClickableSpan;
import android.view.View;

public class ClickText extends ClickableSpan {

    public interface onPrivacyPolicyTextClickListener {
        void onClick();
    }

    private final onPrivacyPolicyTextClickListener listener;

    public ClickText(onPrivacyPolicyTextClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) listener.onClick();
    }
}
