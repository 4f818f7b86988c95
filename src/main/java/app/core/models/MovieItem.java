/*
 * Mutable bean shared by the adapters and both SQLite stores. Every field is a String, null until
 * set, and the class does no checks or conversion.
 */
package app.core.models;

/**
 * One movie: a list entry, the detail screen's item and a watched or favourite row.
 * content is the view count; resumeWindow and resumePosition are the player's stored resume point.
 */
public class MovieItem {

    /**
     * Used as the unid key in watchedzz and crankzr and sent as the "unid" extra, so two items
     * with one id map to one stored row.
     */
    private String id;
    private String name;
    /**
     * Shown as-is in the rating text, so any formatting must already be in the string.
     */
    private String rating;
    private String content;
    private String thumbnail;
    private String description;
    private String detail;
    private String year;
    /**
     * readRows never sets flag, trailerUrl or either direct url, so items loaded from watchedzz or
     * crankzr have them null.
     */
    private String flag;
    private String trailerUrl;
    private String directUrl;
    private String directUrl2;
    /**
     * Rows from FavoritesDb get null here, because its query selects NULL for both resume columns.
     */
    private String resumeWindow;
    private String resumePosition;

    /**
     * readRows creates each item with this constructor and fills it through the setters.
     */
    public MovieItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }

    public String getDirectUrl2() {
        return directUrl2;
    }

    public void setDirectUrl2(String directUrl2) {
        this.directUrl2 = directUrl2;
    }

    public String getResumeWindow() {
        return resumeWindow;
    }

    public void setResumeWindow(String resumeWindow) {
        this.resumeWindow = resumeWindow;
    }

    public String getResumePosition() {
        return resumePosition;
    }

    public void setResumePosition(String resumePosition) {
        this.resumePosition = resumePosition;
    }
}
