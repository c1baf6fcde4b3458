/*
 * Stand-in for the host's exit dialog: a message with cancel and confirm buttons, built in code.
 * Not the real host.
 */
package com.elvovia.rh.sdk.vw;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SCGameExitDialog extends Dialog {

    private final Button positive;
    private final Button negative;

    public SCGameExitDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText("确定要退出游戏吗？");
        layout.addView(message);
        negative = new Button(context);
        negative.setId(android.R.id.button2);
        negative.setText("取消");
        layout.addView(negative);
        positive = new Button(context);
        positive.setId(android.R.id.button1);
        positive.setText("确定");
        layout.addView(positive);
        setContentView(layout);
    }

    public void setPositiveOnClickListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }

    public void setNegativeOnClickListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
    }
}
