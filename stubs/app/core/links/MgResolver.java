// Stand-in for the Mg video-host link resolver (c.b.a.MgLinkLoader in the code), whose host can't be
// had. Written from this project's calls only: the given link is handed on as one "HD" link.
package app.core.links;

import android.content.Context;

import java.util.ArrayList;

public class MgResolver {

    public void resolve(Context ctx, String url, LinkResolver.LinkCallback cb) {
        ArrayList<VideoLink> links = new ArrayList<>();
        links.add(new VideoLink(url, "HD", null));
        cb.onLinks(links, false);
    }
}
