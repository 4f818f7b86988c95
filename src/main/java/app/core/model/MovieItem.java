package app.core.model;

/**
 * One home category tab: its title and the category id that the tab loads.
 */
public class MovieItem {

    private final String title;
    private final Integer id;

    public MovieItem(String title, Integer id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getId() {
        return id;
    }
}
