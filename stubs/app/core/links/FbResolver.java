// Stand-in for the Fb video-host link resolver (c.b.a.FbLinkLoader in the code), whose host can't be
// had. Written from this project's calls only: the given link is handed on as one "HD" link.
package app.core.links;

import java.util.ArrayList;

public class FbResolver {

    public static void resolve(String url, LinkResolver.LinkCallback cb) {
        ArrayList<VideoLink> links = new ArrayList<>();
        links.add(new VideoLink(url, "HD", null));
        cb.onLinks(links, false);
    }
}
