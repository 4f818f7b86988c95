/*
 * Shows a grid of movies for the category passed in the "which" extra. Items are fetched page by
 * page from a remote JSON endpoint, except for category "09090909", which shows
 * jekibuntung.relatedMovies with no network and no paging. onCreate builds the first request
 * address, wires the filter buttons and starts the first load. LoadMoviesTask runs each HTTP GET
 * off the main thread, appends parsed MovieItem objects to the shared movies list and calls
 * showList, which builds the adapter for page 0 or refreshes it for later pages. The page, loading
 * and sortOrder fields are shared by the scroll listener, the filter handlers and the task, so a
 * sort change must reset the page and the list before its request is built.
 */
package com.studio.link.fullhdboxofficemuvie;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ViewToggler;
import app.core.models.MovieItem;
import app.base.list.ItemClickListener;
import app.base.list.MovieAdapter;
import app.core.data.PrefsManager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.gogosquid.jualan.HashHelper;
import com.gogosquid.jualan.ApiParamBuilder;
import com.gogosquid.jualan.AppUtils;
import com.gogosquid.jualan.SpacingItemDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jekiruha extends AppCompatActivity {

    /**
     * Category id from the "which" extra. It is spliced into every request address and compared
     * with "09090909" to choose the local list.
     */
    public String category;
    public RecyclerView recyclerView;
    String title;
    /**
     * Address of the first page with no sort suffix, built once in onCreate. Later pages and
     * sorted loads build their own addresses.
     */
    String requestUrl;
    /**
     * Items shown in the grid. Each successful reply appends to it, and resetList swaps in a new
     * empty list so a sorted load starts fresh.
     */
    ArrayList<MovieItem> movies;
    MovieAdapter adapter;
    LinearLayoutManager layoutManager;
    private LinearLayout progressLayout;
    CardView rateCard;
    CardView viewCard;
    CardView yearCard;
    FloatingActionButton rateFab;
    FloatingActionButton viewFab;
    FloatingActionButton yearFab;
    FloatingActionButton addFab;
    /**
     * Either "default" or the text of the rating, viewed or years string resource. The scroll
     * listener reads it to choose the request for the next page.
     */
    String sortOrder;


    private View rateLayout;
    private View viewLayout;
    private View yearLayout;
    private View backDrop;

    private LinearLayout bannerLayout;
    private LinearLayout bannerLayoutSecond;
    LinearLayout fabLayout;
    private LinearLayout notFoundLayout;
    PrefsManager prefs;
    /**
     * True while a later page is in flight, so further scrolling does not start a second request.
     */
    private boolean loading = false;
    /**
     * Zero-based page number sent as the p parameter. At 0 the next reply builds a new adapter;
     * above 0 it refreshes the existing one.
     */
    private int page = 0;
    /**
     * Whether the rate, view and year options are open. Only toggleFilter flips it.
     */
    private boolean filterShown = false;
    boolean homeContent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // signature check: the package hash must start with "B"
        if (!Objects.requireNonNull(HashHelper.hash(getApplicationContext().getPackageName(), "MD5")).substring(0, 1).equals("B")) {
            finishAffinity();
        }
        setContentView(R.layout.monarese);

        Intent intent = getIntent();
        // Each instance keeps its own category, which its scroll listener pages with.
        category = intent.getStringExtra("which");
        title = intent.getStringExtra("title");
        intent.getStringExtra("image");

        prefs = new PrefsManager(getBaseContext());

        prefs.getValue("IDS");
        prefs.getValue("BANNER");
        prefs.getValue("ID");
        prefs.getValue("BANNERFB");
        prefs.getValue("STATUS");
        // Boolean.parseBoolean yields true only for "true" in any letter case, so a missing or
        // other value gives false. The flag is passed on to the adapter.
        homeContent=Boolean.parseBoolean(prefs.getValue("KONTENTHOME"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.putiah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.komplek1);
            setTitle(title);
        }


        movies = new ArrayList<>();
        recyclerView = findViewById(R.id.vertical_courses_list);
        notFoundLayout = (LinearLayout) findViewById(R.id.lyt_not_found);

        SpinKitView spinKitView = findViewById(R.id.spin_kit);
        progressLayout = findViewById(R.id.progrez);
        backDrop = findViewById(R.id.back_drop);


        fabLayout = findViewById(R.id.fab);
        rateFab = findViewById(R.id.fab_rate);
        viewFab = findViewById(R.id.fab_view);
        yearFab = findViewById(R.id.fab_year);
        addFab = findViewById(R.id.fab_add);
        rateLayout = findViewById(R.id.lyt_rate);
        viewLayout = findViewById(R.id.lyt_view);
        yearLayout = findViewById(R.id.lyt_year);
        rateCard = findViewById(R.id.cr_rate);
        viewCard = findViewById(R.id.cr_view);
        yearCard = findViewById(R.id.cr_year);
        bannerLayout = findViewById(R.id.bannerss);
        bannerLayoutSecond = findViewById(R.id.bannerss2);


        sortOrder = "default";

        jekidekil.loadAdmobBannerAds(this, bannerLayout,bannerLayoutSecond);

        // The first page address joins decoded string resources, the category, page 0, the
        // KeyPartOne and KeyPartTwo values and the access key and number from the jekimini
        // singleton. Each resource is decoded with getApiKey(1).
        requestUrl = ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                + ApiParamBuilder.decode(getString(R.string.sebuahlagu), jekimini.getInstance().getApiKey(1))
                + category + "&p=" + page
                + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1))
                + KeyPartOne.get()
                + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1))
                + KeyPartTwo.get()
                + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessNum()
                + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessNum();


        // Only server-backed categories get the filter controls. The local related list gets none,
        // and the scroll listener gives it no paging either.
        if (!Objects.equals(category, "09090909")) {
            // Titles of four characters or fewer never get the year option. It is hidden here, and
            // toggleFilter skips it using the same length test.
            if (title.length() <= 4) {
                yearLayout.setVisibility(View.GONE);
            }
            ViewToggler.init(viewLayout);
            ViewToggler.init(yearLayout);
            ViewToggler.init(rateLayout);


            addFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFilter(view);


                }
            });

            // Tapping the backdrop closes the filter through the same toggle as the add button, so
            // the add button's rotation stays in step with filterShown.
            backDrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFilter(addFab);
                }
            });

            // Each sort option first sets sortOrder, because the scroll listener reads it for
            // later pages. It then calls resetList so page is 0 before the load builds its
            // address. With page at 0, the reply makes showList build a new adapter over the new
            // list. The card handlers below do the same as their matching buttons.
            rateFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.w("movuarea", "clickrate: ");
                    sortOrder = getString(R.string.rating);
                    resetList();
                    loadByRating();
                }
            });

            viewFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = getString(R.string.viewed);
                    resetList();
                    loadByViews();
                }
            });

            yearFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = getString(R.string.years);
                    resetList();
                    loadByYear();
                }
            });

            yearCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = getString(R.string.years);
                    resetList();
                    loadByYear();
                }
            });

            viewCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = getString(R.string.viewed);
                    resetList();
                    loadByViews();
                }
            });

            rateCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = getString(R.string.rating);
                    resetList();
                    loadByRating();
                }
            });
        } else {

            // For the local related list the whole filter block is hidden.
            fabLayout.setVisibility(View.GONE);
        }


        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        int numberOfColumns = getResources().getInteger(R.integer.number_col);
        recyclerView.setHasFixedSize(true);

        int posterWidth = AppUtils.dpToPx(getApplicationContext(), 120.0F);

        layoutManager = new GridLayoutManager(this, numberOfColumns);
        recyclerView.setLayoutManager(layoutManager);


        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, R.dimen.offsets);
        recyclerView.addItemDecoration(itemDecoration);


        Handler handler = new Handler();
        // The spinner is shown before the first load. It stays up until showList, or a failed
        // request, hides it.
        setProgressVisible(true);

        Log.w("movuarea", "onCreate: " + category);

        loadData();

        // Runs on every scroll event. When the end of the grid is on screen, it asks for the next
        // page using the current page and sort order.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // The local related list never pages.
                if (!Objects.equals(category, "09090909")) {
                    if (!loading) {

                        // Paging fires when the last item is on screen. For example, first visible
                        // 12 plus 8 visible reaches a total of 20, so page 1 is asked for. The
                        // loading flag keeps this to one request at a time. The page > 0 branch
                        // of showList and a failed request clear it.
                        if (firstVisibleItemPosition + visibleItemCount >= totalItemCount && firstVisibleItemPosition >= 0) {
                            // loading is set and page is raised before the address is built,
                            // because the address reads page. A failed reply steps page back
                            // again.
                            loading = true;
                            ++page;

                            // Later pages repeat the current sort as a suffix, so every page
                            // follows the order that the first sorted page used.
                            if (sortOrder.equals(getString(R.string.viewed))) {
                                new LoadMoviesTask().execute(ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                                        + ApiParamBuilder.decode(getString(R.string.sebuahlagu), jekimini.getInstance().getApiKey(1))
                                        + category + "&p=" + page
                                        + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1))
                                        + KeyPartOne.get()
                                        + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1))
                                        + KeyPartTwo.get()
                                        + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1))
                                        + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                                        + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                                        + jekimini.getInstance().getAccessNum()
                                        + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                                        + jekimini.getInstance().getAccessNum() + getString(R.string.srt) + getString(R.string.viewed));
                            } else if (sortOrder.equals(getString(R.string.rating))) {
                                new LoadMoviesTask().execute(ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                                        + ApiParamBuilder.decode(getString(R.string.sebuahlagu), jekimini.getInstance().getApiKey(1))
                                        + category + "&p=" + page
                                        + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1))
                                        + KeyPartOne.get()
                                        + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1))
                                        + KeyPartTwo.get()
                                        + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1))
                                        + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                                        + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                                        + jekimini.getInstance().getAccessNum()
                                        + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                                        + jekimini.getInstance().getAccessNum() + getString(R.string.srt) + getString(R.string.rating));
                            } else if (sortOrder.equals(getString(R.string.years))) {
                                new LoadMoviesTask().execute(ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                                        + ApiParamBuilder.decode(getString(R.string.sebuahlagu), jekimini.getInstance().getApiKey(1))
                                        + category + "&p=" + page
                                        + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1))
                                        + KeyPartOne.get()
                                        + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1))
                                        + KeyPartTwo.get()
                                        + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1))
                                        + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                                        + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                                        + jekimini.getInstance().getAccessNum()
                                        + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                                        + jekimini.getInstance().getAccessNum() + getString(R.string.srt) + getString(R.string.years));
                            } else {
                                // With the default order, the next-page address stops after the
                                // first access number and carries no sort suffix, so it is shorter
                                // than requestUrl.
                                new LoadMoviesTask().execute(ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                                        + ApiParamBuilder.decode(getString(R.string.sebuahlagu), jekimini.getInstance().getApiKey(1))
                                        + category + "&p=" + page
                                        + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1))
                                        + KeyPartOne.get()
                                        + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1))
                                        + KeyPartTwo.get()
                                        + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1))
                                        + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                                        + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                                        + jekimini.getInstance().getAccessNum());
                            }
                        }
                    }
                }
            }
        });




    }

    /**
     * The local category takes its items straight from jekibuntung.relatedMovies and shows them at
     * once. Page stays 0, so showList builds the adapter. Any other category starts the network
     * request built in onCreate.
     */
    private void loadData() {
        if (Objects.equals(category, "09090909")) {
            movies = jekibuntung.relatedMovies;
            showList();
        } else {
            new LoadMoviesTask().execute(requestUrl);
        }
    }


    /**
     * Called once movies holds the current data. For page 0 it makes a new adapter, shows the
     * not-found view when the list is empty, hides the spinner and plays the fall-down layout
     * animation. For later pages it clears loading at once, then one second later hands the grown
     * list to the adapter and hides the spinner.
     */
    private void showList() {
        if (page == 0) {
            adapter = new MovieAdapter(this, movies, "search",homeContent);
            recyclerView.setAdapter(adapter);
            // The not-found view is set both ways here, so a successful first page hides a
            // not-found view left by an earlier failure.
            if (adapter.getItemCount() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
            } else {
                notFoundLayout.setVisibility(View.GONE);
            }
            setProgressVisible(false);

            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);

            recyclerView.setLayoutAnimation(controller);
            adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
            adapter.setOnItemClickListener(new ItemClickListener() {

            });
        } else {
            // loading is cleared before the delay, so a scroll during that second can already
            // request the next page.
            loading = false;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    adapter.setItems(movies);
                    adapter.notifyDataSetChanged();
                    setProgressVisible(false);

                }
            }, 1000);

        }
    }

    /**
     * Prepares a sorted reload. It swaps in a new empty list so the reply does not append to old
     * items, toggles the filter closed when it is open, and sets page back to 0 so showList builds
     * a fresh adapter. Callers run this before building the request, since the address reads page.
     */
    private void resetList() {
        movies = new ArrayList<>();
        toggleFilter(addFab);
        page = 0;
    }

    /**
     * Shown after a failed request and cannot be cancelled. OK starts this activity again with the
     * same intent and extras, without finishing the current instance.
     */
    private void showErrorDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.nioikoperob));
        alertDialogBuilder.setMessage(getString(R.string.cingakdet));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(
                "OK",
                (dialog, id) -> {
                    dialog.dismiss();
                    startActivity(getIntent());
                });
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Requests the current page with the rating sort suffix. Page is 0 here because the callers
     * run resetList first.
     */
    private void loadByRating() {
        new LoadMoviesTask().execute(ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                + ApiParamBuilder.decode(getString(R.string.sebuahlagu), jekimini.getInstance().getApiKey(1))
                + category + "&p=" + page
                + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1))
                + KeyPartOne.get()
                + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1))
                + KeyPartTwo.get()
                + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessNum()
                + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessNum() + getString(R.string.srt) + getString(R.string.rating));
    }

    /**
     * Same address as loadByRating, but with the viewed sort suffix.
     */
    private void loadByViews() {
        new LoadMoviesTask().execute(ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                + ApiParamBuilder.decode(getString(R.string.sebuahlagu), jekimini.getInstance().getApiKey(1))
                + category + "&p=" + page
                + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1))
                + KeyPartOne.get()
                + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1))
                + KeyPartTwo.get()
                + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessNum()
                + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessNum() + getString(R.string.srt) + getString(R.string.viewed));
    }

    /**
     * Same address as loadByRating, but with the years sort suffix.
     */
    private void loadByYear() {
        new LoadMoviesTask().execute(ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                + ApiParamBuilder.decode(getString(R.string.sebuahlagu), jekimini.getInstance().getApiKey(1))
                + category + "&p=" + page
                + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1))
                + KeyPartOne.get()
                + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1))
                + KeyPartTwo.get()
                + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessNum()
                + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1))
                + jekimini.getInstance().getAccessNum() + getString(R.string.srt) + getString(R.string.years));
    }

    /**
     * Inflates the toolbar menu and wires its SearchView. Losing focus collapses the view and
     * clears its text. A submitted query opens jekiida with the text under the ibalpunsamo extra
     * and then drops focus.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manuutamo, menu);
        final MenuItem searchItem = menu.findItem(R.id.ibalpunsamo);

        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    searchItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Intent intent = new Intent(jekiruha.this, jekiida.class);
                intent.putExtra("ibalpunsamo", s);
                startActivity(intent);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The toolbar's up arrow acts as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Flips filterShown and opens or closes the options together with the backdrop, then passes
     * the new state to ViewToggler.rotate for the given view. The year option is touched only when
     * the title is longer than four characters, which matches the hide in onCreate.
     */
    private void toggleFilter(View view) {
        filterShown = !filterShown;
        ViewToggler.rotate(view, filterShown);

        if (filterShown) {

            ViewToggler.show(rateLayout);
            ViewToggler.show(viewLayout);
            if (title.length() > 4) {
                ViewToggler.show(yearLayout);
            }
            backDrop.setVisibility(View.VISIBLE);
        } else {
            ViewToggler.hide(rateLayout);
            ViewToggler.hide(viewLayout);
            if (title.length() > 4) {
                ViewToggler.hide(yearLayout);
            }
            backDrop.setVisibility(View.GONE);
        }
    }


    /**
     * The progress view is shown by onPreExecute for every request. It is hidden in showList and
     * when a request fails.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one address off the main thread, then parses the reply into the shared movies list
     * on the main thread. Every load, whether first page, sorted or later page, uses a new
     * instance of this task.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadMoviesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // An IOException leaves result null, which onPostExecute handles as a failed request.
            String result = null;
            try {
                result = AppUtils.httpGet(params[0]);


            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("movuarea", "onPreExecute: " + category);


            setProgressVisible(true);
        }


        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // A null or empty reply shows the not-found view and the error dialog. It leaves the
            // list untouched, hides the spinner and takes a failed later page back by one.
            if (json == null || json.length() == 0) {

                notFoundLayout.setVisibility(View.VISIBLE);
                Log.w("movuarea", "onPostExecute: " + "gagal");
                if (page > 0) {
                    page--;
                }
                loading = false;
                setProgressVisible(false);
                showErrorDialog();
            } else {
                try {

                    // The reply is an object whose "kalbe" array holds one object per movie. All
                    // eight fields are read with getString, which throws when a key is missing.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("kalbe");

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject movieObj = array.getJSONObject(i);
                        MovieItem movie = new MovieItem();

                        movie.setId(movieObj.getString("unid"));
                        movie.setName(movieObj.getString("unmee"));
                        movie.setRating(movieObj.getString("ratun"));
                        movie.setContent(movieObj.getString("contun"));
                        movie.setThumbnail(movieObj.getString("unthum"));

                        movie.setDescription(movieObj.getString("descun"));
                        movie.setDetail(movieObj.getString("detum"));
                        movie.setYear(movieObj.getString("yago"));
                        // Items are appended, so a later page extends the earlier pages. After
                        // resetList they go into the new empty list.
                        movies.add(movie);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.w("movuarea", "onPostExecute: " + movies);
                // showList hides the spinner, and for later pages it also clears loading.
                showList();

            }
        }
    }

}
