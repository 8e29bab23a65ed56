package com.soldevel.noise;

import java.util.Locale;

public class SoundItem {
    public String name;
    private String fileKey;

    public SoundItem(String name){
        this.name = name;
        // Spaces, apostrophes and exclamation marks are stripped, and the rest is lowercased, to
        // form a resource name. For example, "Dog's Bark!" becomes "dogsbark", so both names are
        // "sound_dogsbark".
        fileKey = name.replace(" ", "").replace("'", "").replace("!", "").toLowerCase(Locale.ROOT);
    }

    public String getDrawableName(){
        return "sound_" + fileKey;
    }

    public String getRawName(){
        return "sound_" + fileKey;
    }
}
