package com.ht.commons.rate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ads.commons.AppUtils;
import com.ads.commons.ResIds;

/**
 * Rating screen: asks how the app is liked, then mails feedback or leads to the store page.
 * Its buttons are joined by android:onClick in its layouts.
 */
public class RateGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.ActivityIds.activity_rate_guide);
    }

    public void onBad(View v) {
        // Mail fields come from the prompting intent's extras; an extra that is absent is passed
        // on as null.
        Intent intent = getIntent();
        AppUtils.sendEmail(this, intent.getStringExtra("EXTRA_EMAIL"), intent.getStringExtra("EXTRA_SUBJECT"), intent.getStringExtra("EXTRA_BODY"));
        finish();
    }

    public void onOk(View v) {
        finish();
    }

    public void onGood(View v) {
        // Swaps the layout and stays open; the screen ends only through one of the other buttons.
        setContentView(ResIds.ActivityIds.activity_final_rate);
    }

    public void onRate(View v) {
        AppUtils.openStore(this);
        finish();
    }

    public void onLater(View v) {
        finish();
    }
}
