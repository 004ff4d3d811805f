/*
 * Shows a full-screen, title-less screen with a message from the intent extras, centred in white
 * 20sp text. If a positive timeout was passed, it returns RESULT_OK after that time, with an empty
 * extra whose key comes from the "shown" preference, and then closes itself. On every create it
 * also copies the "integrated" preference into "abhijaya".
 */
package com.lorbetor.butterflyimages;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class cool extends Activity {
    Bundle extras;
    String message;
    long timeoutMillis;
    String resultKey;

    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras, the timeout is 0 and the message is empty, so the screen shows nothing
        // and never closes itself.
        extras = getIntent().getExtras();
        if (extras == null) {
            timeoutMillis = 0;
            message = "";
        } else {
            // getLong returns 0 when "capri" is absent, which ends up on the same no-timer path as
            // missing extras.
            timeoutMillis = extras.getLong("capri");
            message = extras.getString("webhosting");
        }

        prefs = getSharedPreferences("kiran", MODE_PRIVATE);
        // The result key is read once here and used later by the timer; with no stored value the
        // extra's key is the empty string.
        resultKey = prefs.getString("shown", "");
        String ef = prefs.getString("integrated", "");
        prefs.edit().putString("abhijaya", ef).apply();


        // requestWindowFeature must run before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout rl = new RelativeLayout(this);
        TextView tv = new TextView(this);

        rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(0xFFFFFFFF);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        rl.addView(tv, lp);
        setContentView(rl);

        // With a zero or negative timeout no timer starts, so the screen stays until the user
        // leaves it.
        if (timeoutMillis <= 0) {
           return;
        }

        // The tick interval equals the whole duration, so only onFinish does work; for example,
        // capri 5000 sets the result and finishes about 5 seconds after create.
        new CountDownTimer(timeoutMillis, timeoutMillis) {// Use CountDownTimer to perform action for any future time
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(resultKey, "");
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
