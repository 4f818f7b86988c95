/*
 * Binds a fixed list of Category entries to image-and-name chips. The list is set once in the
 * constructor and has no setter, so a new list needs a new adapter. Each bind loads the image with
 * Glide and installs a tap handler that captures that position's category.
 */
package app.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.list.ItemClickListener;
import app.core.models.Category;

import com.bumptech.glide.Glide;
import com.studio.link.fullhdboxofficemuvie.R;
import com.studio.link.fullhdboxofficemuvie.jekiruha;

import java.util.ArrayList;

/**
 * Cast or category chips of the detail screen: image and name. When enabled a tap opens the
 * category list (jekiruha) with "which" = id and "title" = name.
 */
public class CastAdapter extends RecyclerView.Adapter<CastAdapter.CastHolder> {

    private final Context context;
    private final ArrayList<Category> items;
    /**
     * A Boolean object rather than a primitive, so it may be null; the tap check below treats null
     * like false.
     */
    private final Boolean enabled;
    private ItemClickListener itemClickListener;

    public CastAdapter(Context context, ArrayList<Category> items, Boolean enabled) {
        this.context = context;
        this.items = items;
        this.enabled = enabled;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public CastHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cast, parent, false);
        return new CastHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CastHolder holder, int position) {
        // Final, so the click handler keeps this entry. The handler is replaced on every bind, so
        // a recycled holder opens its current category.
        final Category category = items.get(position);
        holder.name.setText(category.getName());
        Glide.with(context).load(category.getImage()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Boolean.TRUE.equals avoids unboxing a null flag. The id goes out as a String
                // extra, since Category keeps ids as text.
                if (Boolean.TRUE.equals(enabled)) {
                    Intent intent = new Intent(context, jekiruha.class);
                    intent.putExtra("which", category.getId());
                    intent.putExtra("title", category.getName());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    static class CastHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        CastHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_cast_image);
            name = itemView.findViewById(R.id.item_cast_name);
        }
    }
}
