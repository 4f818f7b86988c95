// Stand-in for the Sv video-host link resolver, whose host can't be had. Written from this project's
// calls only: the given link is added to out as one "HD" link.
package app.core.links;

import java.util.ArrayList;

public class SvResolver {

    public static void resolve(String url, String mode, ArrayList<VideoLink> out) {
        out.add(new VideoLink(url, "HD", null));
    }
}
