/*
 * Shows a grid of movies found for a search text passed in the intent extra. onCreate reads that
 * text and the KONTENTHOME setting, sets up the toolbar and grid, URL-encodes the text and starts
 * SearchTask with a request URL joined from decoded resource strings and the application's key
 * getters. SearchTask fetches the reply off the main thread and turns each entry of its "kalbe"
 * array into a MovieItem added to the shared movies list. Then showList wraps that list in a new
 * adapter and swaps the progress view for either the grid or the not-found view.
 */
package com.studio.link.fullhdboxofficemuvie;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.list.MovieAdapter;
import app.core.data.PrefsManager;
import app.core.models.MovieItem;

import com.gogosquid.jualan.ApiParamBuilder;
import com.gogosquid.jualan.AppUtils;
import com.gogosquid.jualan.SpacingItemDecoration;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search results for the query in the "ibalpunsamo" extra, shown in a grid like jekiruha's. The
 * request is built from the hidden URL parts in the same way.
 */
public class jekiida extends AppCompatActivity {

    /**
     * Never null after onCreate: a missing extra becomes empty text, which is still sent as the
     * search term and shown as the title.
     */
    String query;
    RecyclerView recyclerView;
    /**
     * Filled only by SearchTask.onPostExecute; the adapter is created afterwards in showList, so
     * it sees every parsed entry at once.
     */
    ArrayList<MovieItem> movies;
    MovieAdapter adapter;
    private LinearLayout progressLayout;
    private LinearLayout notFoundLayout;
    /**
     * Parsed from stored text with Boolean.parseBoolean, so anything but "true" (ignoring case),
     * including null, gives false.
     */
    boolean homeContent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_search);

        query = getIntent().getStringExtra("ibalpunsamo");
        if (query == null) {
            query = "";
        }

        PrefsManager prefs = new PrefsManager(getBaseContext());
        homeContent = Boolean.parseBoolean(prefs.getValue("KONTENTHOME"));
        // The settings helper is closed right after its single read.
        prefs.close();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.putiah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.komplek1);
            // The title is set only when an action bar exists.
            setTitle(query);
        }

        movies = new ArrayList<>();
        recyclerView = findViewById(R.id.vertical_courses_list);
        notFoundLayout = findViewById(R.id.lyt_not_found);
        progressLayout = findViewById(R.id.progrez);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, AppUtils.calculateColumns(this, 120.0F)));
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, R.dimen.offsets));

        String encodedQuery;
        try {
            // The text is encoded because it is spliced into a URL, e.g. "star wars" becomes
            // "star+wars"; UTF-8 is a standard charset in Java, so the raw-text fallback should
            // not run.
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedQuery = query;
        }
        // The pieces are joined in a fixed order: each decoded resource piece, decoded with key 1,
        // is followed by the encoded query, KeyPartOne, KeyPartTwo, the access key plus key 2, and
        // the access number. Each getter goes through jekimini.getInstance(), which is set in the
        // application's onCreate before any screen starts.
        new SearchTask().execute(ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                + ApiParamBuilder.decode(getString(R.string.serah), jekimini.getInstance().getApiKey(1))
                + encodedQuery
                + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1))
                + KeyPartOne.get()
                + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1))
                + KeyPartTwo.get()
                + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessNum());
    }

    /**
     * Builds a new adapter over movies in "search" mode on each call. The not-found view shows
     * whenever the list is empty, including when parsing failed before the first entry.
     */
    private void showList() {
        adapter = new MovieAdapter(this, movies, "search", homeContent);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A non-static inner class, so it reaches the activity's views and list directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class SearchTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only the first URL is fetched; an IOException yields null, which onPostExecute
                // treats like an empty reply.
                return AppUtils.httpGet(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // A null or empty body skips parsing and showList, so no adapter is ever set and only
            // the not-found view appears.
            if (json == null || json.length() == 0) {
                Log.w("movuarea", "onPostExecute: " + "gagal");
                progressLayout.setVisibility(View.GONE);
                notFoundLayout.setVisibility(View.VISIBLE);
                return;
            }
            try {
                // A reply that is not an object, or has no "kalbe" array, throws here; the catch
                // below still lets showList run, with an empty list.
                JSONArray array = new JSONObject(json).getJSONArray("kalbe");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject movieObj = array.getJSONObject(i);
                    MovieItem movie = new MovieItem();
                    // getString throws when any of the eight keys is missing. That ends the loop:
                    // earlier entries stay in the list, later ones are dropped.
                    movie.setId(movieObj.getString("unid"));
                    movie.setName(movieObj.getString("unmee"));
                    movie.setRating(movieObj.getString("ratun"));
                    movie.setContent(movieObj.getString("contun"));
                    movie.setThumbnail(movieObj.getString("unthum"));
                    movie.setDescription(movieObj.getString("descun"));
                    movie.setDetail(movieObj.getString("detum"));
                    movie.setYear(movieObj.getString("yago"));
                    movies.add(movie);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showList();
        }
    }
}
