package com.LanneLix.PrivatePhoto.Gallery.util;

import java.util.Locale;

/**
 * Clock text for the video player's position and duration labels.
 */
public class ConverTimeTo {

    /**
     * A position in milliseconds as m:ss, or h:mm:ss from one hour on. 75,000 gives "1:15".
     */
    public static String convertMillisecondsToTime(long ms) {
        long seconds = ms / 1000 % 60;
        long minutes = ms / (1000 * 60) % 60;
        long hours = ms / (1000 * 60 * 60);
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
