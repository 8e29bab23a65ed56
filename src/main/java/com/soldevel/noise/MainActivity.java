/*
 * Main screen that pages the shared sound list nine at a time and hosts a rate button, a loop
 * toggle and a banner ad. The pager adapter reads the SoundManager singleton's list whenever it
 * needs a page, and hands each PagerView a nine-item slice of it. The loop button flips
 * SoundManager's looping flag and then redraws itself from that flag. Going back stops any playing
 * sound. The banner view is destroyed with the activity, so onCreate must have assigned it first.
 */
package com.soldevel.noise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidpagecontrol.PageControl;
import com.ads.commons.AppUtils;
import com.ads.commons.InterstitialManager;
import com.ads.commons.RemoteConfig;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MainActivity extends AppCompatActivity {

    ViewPager pager;
    PagerAdapter pagerAdapter;
    MoPubView adView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // SoundManager is a process-wide singleton holding the MediaPlayer, so leaving the screen
        // does not by itself stop playback.
        SoundManager.getInstance().stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openStore(MainActivity.this);
            }
        });

        final Button loopButton = findViewById(R.id.loop_button);
        loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logEvent("Loop_Button_Clicked");
                // The toggle goes through setLooping so that a player already running picks up the
                // change. The flag is then read back to choose the button image.
                SoundManager.getInstance().setLooping(!SoundManager.getInstance().looping);
                loopButton.setBackgroundResource(SoundManager.getInstance().looping ? R.drawable.loop_on_selector : R.drawable.loop_off_selector);
            }
        });

        pager = findViewById(R.id.view_pager);
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // This uses integer division. SoundManager pads its list with nulls to a multiple
                // of nine: 20 names become 27 entries, giving 3 pages. Without that padding, a
                // partly filled last page would be dropped.
                return SoundManager.getInstance().sounds.size() / 9;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PagerView view = (PagerView) LayoutInflater.from(MainActivity.this).inflate(R.layout.pager_cell, container, false);
                container.addView(view);
                // Page 2 gets entries 18 to 26. subList is a view over the shared list, so the
                // cells hold the same SoundItem objects that SoundManager compares with
                // playingSound.
                view.setSounds(SoundManager.getInstance().sounds.subList(position * 9, (position + 1) * 9));
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        pager.setAdapter(pagerAdapter);

        PageControl pageControl = findViewById(R.id.page_control);
        pageControl.setViewPager(pager);
        pageControl.setPosition(0);

        // The activity is attached to the shared interstitial manager, which SoundCellView later
        // asks to show ads.
        InterstitialManager.getInstance().attachActivity(this);

        // AdView
        adView = findViewById(R.id.adView);
        // The ad unit id is read from remote config under Data/MopubBannerID. SoundApplication
        // initializes the MoPub SDK with the same key.
        adView.setAdUnitId(RemoteConfig.getInstance().getString("", "Data", "MopubBannerID"));
        adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        adView.loadAd(MoPubView.MoPubAdSize.HEIGHT_50);
        adView.loadAd();

        adView.setBannerAdListener(new MoPubView.BannerAdListener() {

            @Override
            public void onBannerClicked(MoPubView adView) {
                AppUtils.logEvent("MoPub_Banner_Clicked");
            }

            @Override
            public void onBannerCollapsed(MoPubView adView) {
                AppUtils.logEvent("MoPub_Banner_Collapsed");
            }

            @Override
            public void onBannerExpanded(MoPubView adView) {
                AppUtils.logEvent("MoPub_Banner_Expanded");
            }

            @Override
            public void onBannerFailed(MoPubView adView, MoPubErrorCode errorCode) {
                AppUtils.logEvent("MoPub_Banner_Failed");
            }

            @Override
            public void onBannerLoaded(MoPubView adView) {
                AppUtils.logEvent("MoPub_Banner_Loaded");
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // adView is set in onCreate and released here before the superclass teardown.
        adView.destroy();
        super.onDestroy();
    }
}
