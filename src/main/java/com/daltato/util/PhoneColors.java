package com.daltato.util;

/**
 * Allows the conversion from a usually long and uneditable phone ID to a Color.
 */
public final class PhoneColors {

    // Red, green, cyan, yellow, magenta, gray
    private static final int[] palette = new int[] { 0xFFFF0000, 0xFF00FF00, 0xFF00FFFF,
            0xFFFFFF00, 0xFFFF00FF, 0xFF888888 };

    /** 
     * Return an int denoting a color on the standard palette
     * This is a pure function.
     * @param phoneId The id of the phone
     */
    public static int colorFor(String phoneId) {
        // String.hashCode depends only on content, so an id always gets the same color. With six
        // entries, distinct ids can share one.
        return palette[Math.abs(phoneId.hashCode() % palette.length)];
    }
}
