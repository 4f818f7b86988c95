// Stand-in for the maker's helper library com.gogosquid.jualan.HashHelper, which no registry serves.
// Written from this project's calls only: upper-case hex digests and a link hash.
package com.gogosquid.jualan;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashHelper {

    // Upper-case hex, two digits per byte; null when the algorithm is unknown.
    public static String hash(String text, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    // The hash that goes with a link: MD5 of the link and the mode.
    public String extract(String url, String mode) {
        return hash(url + mode, "MD5");
    }
}
