/*
 * Stand-in for the maker's permission explanation pop-up (not served by any registry): the
 * message and an agree button.
 */
package com.dotools.dtcommon.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PermissionAlertPopWin extends Dialog {

    public interface onClickCallback {
        void onClickAgree();
    }

    public PermissionAlertPopWin(Context context, String message, onClickCallback callback) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(context);
        text.setText(message);
        Button agree = new Button(context);
        agree.setText("同意");
        agree.setOnClickListener(v -> callback.onClickAgree());
        layout.addView(text);
        layout.addView(agree);
        setContentView(layout);
    }
}
