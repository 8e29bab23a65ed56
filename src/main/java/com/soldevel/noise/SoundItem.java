package com.soldevel.noise;

public class SoundItem {
    public String name;
    private String fileKey;

    public SoundItem(String n){
        name = n;
        // Spaces, apostrophes and exclamation marks are stripped to form a resource name. For
        // example, "Dog's Bark!" becomes "DogsBark", so both names are "sound_DogsBark".
        fileKey = name.replace(" ", "").replace("'", "").replace("!", "");
    }

    public String getDrawableName(){
        return "sound_" + fileKey;
    }

    public String getRawName(){
        return "sound_" + fileKey;
    }
}
