package app.core.models;

/**
 * A remote info entry: its title and detail text.
 */
public class InfoItem {

    private String title;
    private String detail;

    public InfoItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
