package app.core.links;

/**
 * One playable or downloadable link: its url, a quality label and the cookie the host needs
 * (null when it needs none).
 */
public class VideoLink {

    private final String url;
    private final String quality;
    private final String cookie;

    public VideoLink(String url, String quality, String cookie) {
        this.url = url;
        this.quality = quality;
        this.cookie = cookie;
    }

    public String getUrl() {
        return url;
    }

    public String getQuality() {
        return quality;
    }

    public String getCookie() {
        return cookie;
    }
}
