/*
 * Stand-in for the maker's rating dialog (not served by any registry): thumb-up, complain, a
 * don't-ask-again check box and close.
 */
package com.dotools.dtcommon.privacy;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PraiseDialog extends Dialog {

    public interface PraiseBtnClickListener {
        void onThumbUpClick();

        void onComplainClick();

        void onCheckedClick(boolean b);

        void onCloseClick();
    }

    public PraiseDialog(Context context, PraiseBtnClickListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView title = new TextView(context);
        title.setText("喜欢这个应用吗？给个好评吧");
        Button thumbUp = new Button(context);
        thumbUp.setText("好评");
        thumbUp.setOnClickListener(v -> {
            listener.onThumbUpClick();
            dismiss();
        });
        Button complain = new Button(context);
        complain.setText("吐槽");
        complain.setOnClickListener(v -> {
            listener.onComplainClick();
            dismiss();
        });
        CheckBox noMore = new CheckBox(context);
        noMore.setText("不再提示");
        noMore.setOnCheckedChangeListener((v, checked) -> listener.onCheckedClick(checked));
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            listener.onCloseClick();
            dismiss();
        });
        layout.addView(title);
        layout.addView(thumbUp);
        layout.addView(complain);
        layout.addView(noMore);
        layout.addView(close);
        setContentView(layout);
    }
}
