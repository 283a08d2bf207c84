/*
 * Stand-in for the maker's first-run agreement dialog (not served by any registry): the text,
 * the 《用户协议》 and 《隐私政策》 links, and agree / decline buttons. Back and outside taps
 * don't close it.
 */
package com.dotools.dtcommon.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AgreementDialog extends Dialog {

    public interface OnBtnClickListener {
        void onOkClick();

        void onUnOKClick();
    }

    private static final String LINKS = "请阅读并同意《用户协议》和《隐私政策》";
    private final String text;
    private OnBtnClickListener okClick;
    private ClickText.onPrivacyPolicyTextClickListener agreementListener;
    private ClickText.onPrivacyPolicyTextClickListener privacyListener;

    public AgreementDialog(Context context, String text) {
        super(context);
        this.text = text;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setAgreementTextClickListener(ClickText.onPrivacyPolicyTextClickListener listener) {
        agreementListener = listener;
    }

    public void setPrivacyPolicyTextClickListener(ClickText.onPrivacyPolicyTextClickListener listener) {
        privacyListener = listener;
    }

    public void setOkClick(OnBtnClickListener listener) {
        okClick = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);

        TextView links = new TextView(context);
        SpannableString spannable = new SpannableString(LINKS);
        int agreement = LINKS.indexOf("《用户协议》");
        int privacy = LINKS.indexOf("《隐私政策》");
        spannable.setSpan(new ClickText(agreementListener), agreement, agreement + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickText(privacyListener), privacy, privacy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        links.setText(spannable);
        links.setMovementMethod(LinkMovementMethod.getInstance());

        TextView body = new TextView(context);
        body.setText(text);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(body);

        Button ok = new Button(context);
        ok.setText("同意");
        ok.setOnClickListener(v -> {
            dismiss();
            if (okClick != null) okClick.onOkClick();
        });
        Button unOk = new Button(context);
        unOk.setText("不同意");
        unOk.setOnClickListener(v -> {
            dismiss();
            if (okClick != null) okClick.onUnOKClick();
        });

        layout.addView(links);
        layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(ok);
        layout.addView(unOk);
        setContentView(layout);
    }
}
