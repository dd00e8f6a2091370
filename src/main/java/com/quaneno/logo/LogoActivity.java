/*
 * Shows a channel logo full-screen for 2000 ms, then starts the activity whose class name is read
 * from a string resource and finishes itself, so Back does not return to the logo.
 */
package com.quaneno.logo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.welterex.xiaomi.R;

public class LogoActivity extends Activity {
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.qudao_logo);
        setContentView(imageView);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // The target is named by a string resource, so the next activity can change
                // without changing this code.
                intent.setClassName(LogoActivity.this, LogoActivity.this.getString(R.string.qudao_class_name));
                LogoActivity.this.startActivity(intent);
                LogoActivity.this.finish();
            }
        }, 2000);
    }
}
