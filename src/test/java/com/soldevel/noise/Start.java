package com.soldevel.noise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * The phone's part: starts the app from its manifest as the launcher would, prints the sound names
 * on the first page and draws the main screen into target/main-screen.png. Run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The device decodes sounds; Robolectric needs to be told that every source plays. */
    static void playAnySound() {
        // Without media info for a source, Robolectric's player fails when that source is set, so
        // every source gets empty info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** The manifest's launcher activity, started as the phone's launcher would. */
    static Activity launch() throws Exception {
        playAnySound();
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the MAIN/LAUNCHER activity from the manifest; with none declared this gives
        // null and the next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup makes the activity visible, so the views are measured and laid out before anything
        // reads or draws them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        for (SoundCellView cell : ((PagerView) pager.getChildAt(0)).cells) {
            System.out.println(cell.nameView.getText());
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the screen must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen drawn into target/main-screen.png");
    }
}
