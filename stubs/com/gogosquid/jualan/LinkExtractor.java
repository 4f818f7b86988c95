// Stand-in for the maker's link extractor com.gogosquid.jualan.LinkExtractor, which no registry serves.
// Written from this project's calls only: the video hosts can't be had, so the given link is handed
// on as one "HD" link; the instance method returns the text at a url.
package com.gogosquid.jualan;

import java.io.IOException;
import java.util.ArrayList;

import app.core.links.LinkResolver;
import app.core.links.VideoLink;

public class LinkExtractor {

    public static void extract(String url, String mode, LinkResolver.LinkCallback cb) {
        ArrayList<VideoLink> links = new ArrayList<>();
        links.add(new VideoLink(url, "HD", null));
        cb.onLinks(links, false);
    }

    // The text at url, null when it can't be had.
    public String extract(String url, String mode) {
        try {
            return AppUtils.httpGet(url);
        } catch (IOException e) {
            return null;
        }
    }
}
