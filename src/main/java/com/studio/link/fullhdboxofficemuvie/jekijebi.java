/*
 * Shows the stored favourite movies in a grid. onCreate sets up the toolbar and an adapter over an
 * empty list in "favorite" mode. onResume runs after onCreate and again each time the screen comes
 * back to the front; it reads every row from FavoritesDb, hands the rows to the adapter and shows
 * or hides the empty view.
 */
package com.studio.link.fullhdboxofficemuvie;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.list.MovieAdapter;
import app.core.models.MovieItem;
import app.core.storage.FavoritesDb;

import com.gogosquid.jualan.AppUtils;
import com.gogosquid.jualan.SpacingItemDecoration;

import java.util.ArrayList;

/**
 * The favourites grid (drawer item kamusocanti). It is read again on every resume, so a movie
 * removed on the detail screen is gone on return.
 */
public class jekijebi extends AppCompatActivity {

    RecyclerView recyclerView;
    MovieAdapter adapter;
    private LinearLayout notFoundLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_favorites);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.putiah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.komplek1);
            setTitle(R.string.screen_favorites_title);
        }

        recyclerView = findViewById(R.id.vertical_courses_list);
        notFoundLayout = findViewById(R.id.lyt_not_found);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, AppUtils.calculateColumns(this, 120.0F)));
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, R.dimen.offsets));
        // The grid gets an empty adapter at once, and onResume fills it. The last argument is
        // fixed to true here, while the search screen reads it from settings.
        adapter = new MovieAdapter(this, new ArrayList<MovieItem>(), "favorite", true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database helper is opened and closed inside each resume, so no connection is kept
        // while the screen is in the background.
        FavoritesDb favoritesDb = new FavoritesDb(this);
        ArrayList<MovieItem> movies = favoritesDb.getAll();
        favoritesDb.close();
        // setItems replaces the whole list, and notifyDataSetChanged redraws every cell, since
        // rows may have been added or removed anywhere.
        adapter.setItems(movies);
        adapter.notifyDataSetChanged();
        // The empty view is judged from the rows just read, not from the adapter's earlier state.
        if (movies.isEmpty()) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
