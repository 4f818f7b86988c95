package com.studio.link.fullhdboxofficemuvie;

/**
 * A key part that the server requests append.
 */
public class KeyPartTwo {

    // The key is hidden on purpose (README, "Hidden strings"): it is empty text.
    public static String get() {
        return "";
    }
}
