/*
 * Process-wide singleton that holds the sound list from remote config and owns the single
 * MediaPlayer. play releases any previous player before creating a new one, and moves the playing
 * flag from the old cell to the new one. stop, and onCompletion when a sound is set, release the
 * player and clear both playingSound and playingView. The looping flag persists across players and
 * is applied to each new one.
 */
package com.soldevel.noise;

import android.media.MediaPlayer;

import com.ads.commons.AppUtils;
import com.ads.commons.CommonsApplication;
import com.ads.commons.Logger;
import com.ads.commons.RemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundManager implements MediaPlayer.OnCompletionListener {

    static SoundManager instance;
    private MediaPlayer player;
    public SoundItem playingSound;
    public SoundCellView playingView;
    public List<SoundItem> sounds = new ArrayList<>();
    public boolean looping = true;

    private SoundManager(){
        // The Data/Sounds config value is cast unchecked to a list of strings. Each name becomes a
        // SoundItem in config order.
        List<String> soundNames = (List<String>) RemoteConfig.getInstance().getList("Data", "Sounds");
        for(String name : soundNames){
            sounds.add(new SoundItem(name));
            Logger.debug("name: " + name);
        }

        //Assemble empty grids
        int lastPageCount = soundNames.size() % 9;
        // With 20 names, 20 % 9 = 2, so 7 nulls are added, giving 27 entries, or three full pages
        // of nine.
        if(lastPageCount != 0){
            for(int i=0; i< 9 - lastPageCount; i++){
                sounds.add(null);
            }
        }
    }

    /**
     * The instance is created lazily, and the method is synchronized so that concurrent first
     * calls create only one instance.
     */
    static synchronized public SoundManager getInstance(){
        if(instance == null)
            instance = new SoundManager();
        return instance;
    }

    public void play(SoundItem sound, SoundCellView cellView){
        if(playingView != null) {
            playingView.setPlaying(false);
        }

        playingSound = sound;
        playingView = cellView;
        playingView.setPlaying(true);

        if(player != null) {
            // The old player's listener is cleared before it stops, so that its onCompletion
            // cannot call stop and wipe the state just set for the new sound.
            player.setOnCompletionListener(null);
            player.stop();
            player.release();
        }

        Map<String, String> params = new HashMap<>();
        params.put("name", sound.name);
        AppUtils.logEvent("Sound_Played", params);

        // getIdentifier returns 0 when no raw resource has that name, which the next lines treat
        // as nothing to play.
        int resId = CommonsApplication.getAppContext().getResources().getIdentifier(sound.getRawName(), "raw", CommonsApplication.getAppContext().getPackageName());
        // A sound with no bundled file, or one that can't be opened, plays nothing and resets the
        // cell.
        player = resId == 0 ? null : MediaPlayer.create(CommonsApplication.getAppContext(), resId);
        if(player == null) {
            stop();
            return;
        }
        // The completion listener is set only for players that were created successfully.
        player.setOnCompletionListener(this);
        player.setLooping(looping);
        player.start();
    }

    public void setLooping(boolean loop){
        looping = loop;
        if(player != null)
            player.setLooping(looping);
    }

    public void stop(){
        playingSound = null;
        if(player!= null) {
            player.setOnCompletionListener(null);
            player.stop();
            player.release();
            player = null;
        }

        if(playingView != null){
            playingView.setPlaying(false);
            playingView = null;
            playingSound = null;
        }

        AppUtils.logEvent("Sound_Stopped");
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The guard skips stop when playback has already been cleared.
        if(playingSound != null)
            stop();
    }
}
