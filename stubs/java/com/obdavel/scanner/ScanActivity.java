package com.obdavel.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the QR scanner (the camera is a device, not to be had here): the text that a scan
 * would read is typed into its field, and "确定" hands it back to the caller as the extra
 * "result_qr" (empty when nothing was read).
 */
public class ScanActivity extends Activity {

    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        text = new EditText(this);
        text.setHint("二维码内容");
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("result_qr", text.getText().toString()));
            finish();
        });
        root.addView(text);
        root.addView(done);
        setContentView(root);
    }
}
