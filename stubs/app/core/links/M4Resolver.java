// Stand-in for the M4 video-host link resolver (c.b.a.M4LinkLoader in the code), whose host can't be
// had. Written from this project's calls only: the given link is handed on as one "HD" link.
package app.core.links;

import java.util.ArrayList;

public class M4Resolver {

    public static void resolve(String url, LinkResolver.LinkCallback cb) {
        ArrayList<VideoLink> links = new ArrayList<>();
        links.add(new VideoLink(url, "HD", null));
        cb.onLinks(links, false);
    }
}
