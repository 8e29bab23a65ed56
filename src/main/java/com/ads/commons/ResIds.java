/*
 * Holds fixed integer identifiers grouped into activity, drawable and animation sets. They are
 * plain literals, some written in decimal and some in hex, so nothing updates them if the resource
 * identifiers of the build change.
 */
package com.ads.commons;

public final class ResIds {
    public static final class ActivityIds {
        public static final int activity_final_rate = 2131361820;
        public static final int activity_rate_guide = 2131361822;
    }

    public static final class DrawableIds {
       public static final int final_rate_bg = 2131165320;
       public static final int final_rate_later_button = 0x7F070089;
       public static final int final_rate_ok_button = 0x7F07008A;
       public static final int guide_rate_bad_button = 0x7F070092;
       public static final int guide_rate_good_button = 0x7F070093;
       public static final int guide_rate_ok_button = 0x7F070094;
       public static final int rate_guide_bg = 2131165382;
    }
    
    public static final class AnimIds {
        public static final int fade_out             = 2130771993;
    }
    
}
