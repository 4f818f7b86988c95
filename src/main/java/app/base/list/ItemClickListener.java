package app.base.list;

/**
 * Tap hook of the movie and cast adapters. Nothing is abstract: callers write
 * {@code new ItemClickListener() { }}, and the adapters open the tapped item themselves.
 */
public abstract class ItemClickListener {
}
