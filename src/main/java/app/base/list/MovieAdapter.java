/*
 * Binds a list of MovieItem to poster cells. onCreateViewHolder picks the layout by type,
 * MovieHolder looks up the three views once per cell, and onBindViewHolder fills them and sets a
 * new tap handler on each bind. The list is held by reference, so a caller that calls setItems
 * must also call notifyDataSetChanged for the grid to redraw; RecentWatchedFragment does this on
 * resume.
 */
package app.base.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.models.MovieItem;

import com.bumptech.glide.Glide;
import com.studio.link.fullhdboxofficemuvie.R;
import com.studio.link.fullhdboxofficemuvie.jekibuntung;

import java.util.ArrayList;

/**
 * Grid of movie posters with name and rating. When showContent is true a tap opens the detail
 * screen with the extras jekibuntung reads. The type "related" uses the fixed-width item of the
 * horizontal related list; other types fill their grid cell.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieHolder> {

    private final Context context;
    /**
     * Not final, so setItems can swap it. A null list is allowed and shows as empty.
     */
    private ArrayList<MovieItem> items;
    private final String type;
    private final boolean showContent;
    private ItemClickListener itemClickListener;

    public MovieAdapter(Context context, ArrayList<MovieItem> items, String type, boolean showContent) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.showContent = showContent;
    }

    public void setItems(ArrayList<MovieItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MovieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Calling equals on the literal keeps a null type from failing: both null and "recent" get
        // item_movie.
        int layout = "related".equals(type) ? R.layout.item_movie_related : R.layout.item_movie;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MovieHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieHolder holder, int position) {
        // Final, so the tap handler below captures this cell's movie. A recycled holder gets a new
        // handler on its next bind, so a tap never opens a previous movie.
        final MovieItem movie = items.get(position);
        holder.name.setText(movie.getName());
        holder.rating.setText(movie.getRating());
        Glide.with(context).load(movie.getThumbnail()).into(holder.poster);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With showContent false the cell still takes the tap but does nothing. The extra
                // keys are the same names as the watchedzz and crankzr columns (unid, unmee and so
                // on), so a row read back from either store carries the same fields.
                if (showContent) {
                    Intent intent = new Intent(context, jekibuntung.class);
                    intent.putExtra("unid", movie.getId());
                    intent.putExtra("unmee", movie.getName());
                    intent.putExtra("unthum", movie.getThumbnail());
                    intent.putExtra("descun", movie.getDescription());
                    intent.putExtra("detum", movie.getDetail());
                    intent.putExtra("ratun", movie.getRating());
                    intent.putExtra("contun", movie.getContent());
                    intent.putExtra("yago", movie.getYear());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind runs before items are set.
        return items == null ? 0 : items.size();
    }

    static class MovieHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView name;
        final TextView rating;

        MovieHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.item_movie_poster);
            name = itemView.findViewById(R.id.item_movie_name);
            rating = itemView.findViewById(R.id.item_movie_rating);
        }
    }
}
