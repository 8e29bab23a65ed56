/*
 * One grid cell that shows a sound's name and image and toggles playback when tapped. It works
 * through SoundManager's shared state. Tapping the cell whose sound is playing stops it and counts
 * a use, and tapping any other cell starts its sound. SoundManager calls setPlaying to show or
 * hide the pause overlay. Child views are looked up in onFinishInflate, so setSound works only on
 * a cell inflated from a layout.
 */
package com.soldevel.noise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.commons.AppUtils;
import com.ads.commons.CommonsApplication;
import com.ads.commons.InterstitialManager;
import com.ht.commons.rate.RateGuideActivity;

public class SoundCellView extends LinearLayout implements View.OnClickListener {

    public SoundItem sound;
    public ImageView soundImage;
    public ImageView pauseImage;
    public TextView nameView;
    /**
     * The font is static, so it is loaded from assets once and shared by every cell.
     */
    static Typeface font;

    public SoundCellView(Context context) {
        super(context);
    }

    public SoundCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if(font == null){
            font = Typeface.createFromAsset(getContext().getAssets(), "cartoon.ttf");
        }

        nameView = findViewById(R.id.sound_name_text_view);
        nameView.setTypeface(font);
        pauseImage = findViewById(R.id.pause_image_view);
        soundImage = findViewById(R.id.sound_image_view);
        soundImage.setOnClickListener(this);
    }

    public void setPlaying(boolean playing){
        pauseImage.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // This is a reference comparison against the SoundItem that SoundManager is currently
        // playing.
        if(SoundManager.getInstance().playingSound == sound){
            SoundManager.getInstance().stop();
            AppUtils.incrementUseCount();
            Context context = getContext();
            if (context instanceof MainActivity) {
                MainActivity activity = (MainActivity) context;
                // Once the use count passes 5, the rate guide is shown if the user has not rated.
                // Otherwise an interstitial may be shown, subject to the configured probability
                // key.
                if (AppUtils.getUseCount() > 5 && !AppUtils.hasRated()) {
                    Intent intent = new Intent(activity, RateGuideActivity.class);
                    intent.putExtra("EXTRA_EMAIL", "feedback@mail.example");
                    intent.putExtra("EXTRA_BODY", "Sound Box Feedback");
                    intent.putExtra("EXTRA_SUBJECT", "Android " + CommonsApplication.getAppContext().getString(R.string.app_name));
                    activity.startActivity(intent);
                    // The app is marked as rated as soon as the guide opens, not when the user
                    // actually rates.
                    AppUtils.markRated();
                    AppUtils.logEvent("Rate_Shown");
                }
                else if(InterstitialManager.getInstance().shouldShow("InterstitialShowProbability")) {
                    InterstitialManager.getInstance().showAd("InterstitialShowProbability", true);
                }
            }
        }
        else
            SoundManager.getInstance().play(sound, this);
    }

    public void setSound(SoundItem sound){
        this.sound = sound;
        // Null entries are the page padding from SoundManager. They are hidden with INVISIBLE
        // rather than GONE, so the grid keeps its shape.
        if(this.sound == null)
            setVisibility(View.INVISIBLE);
        else
            setVisibility(View.VISIBLE);

        // When a page is rebuilt by the pager, the new cell takes over as playingView. Later play
        // and stop calls then update the cell that is actually visible.
        if(this.sound == SoundManager.getInstance().playingSound)
            SoundManager.getInstance().playingView = this;

        if(sound != null) {
            nameView.setText(sound.name);
            // The drawable is found by its name; a missing resource yields an id of 0.
            soundImage.setImageResource(getResources().getIdentifier(sound.getDrawableName(), "drawable", getContext().getPackageName()));
            setPlaying(SoundManager.getInstance().playingSound == sound);
        }
    }
}
