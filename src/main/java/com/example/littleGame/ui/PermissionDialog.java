package com.example.littleGame.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.txmxz.txmxz.R;

/**
 * 提示对话框：一段说明和一个确认按钮
 */
public class PermissionDialog extends Dialog {

    public interface onYesOnClickListener {
        void onYesClick();
    }

    public PermissionDialog(Activity context) {
        super(context);
        setContentView(R.layout.dialog_permission);
        setCancelable(false);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.permission_message)).setText(message);
    }

    public void setYesOnClickListener(String text, final onYesOnClickListener listener) {
        Button yes = findViewById(R.id.permission_yes);
        yes.setText(text);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }
}
