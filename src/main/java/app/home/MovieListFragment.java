/*
 * Shows one section of a movie catalogue as a grid that loads more pages as the user scrolls and
 * can be re-sorted by rating, views or year from a floating filter menu. onCreateView builds the
 * first-page URL from resource strings decoded with values from jekimini, KeyPartOne and
 * KeyPartTwo plus the section number, then starts a FetchMoviesTask. The task downloads JSON off
 * the main thread, appends the parsed MovieItem objects to the shared movies list and calls
 * showMovies, which attaches or refreshes the adapter. The page and isLoading fields tie the
 * scroll listener to the task: the listener raises the page and sets the flag, and the task clears
 * the flag and rolls the page back on failure.
 */
package app.home;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.list.MovieAdapter;
import app.core.models.MovieItem;
import app.common.ViewToggler;
import app.core.data.PrefsManager;

import com.gogosquid.jualan.AppUtils;
import com.gogosquid.jualan.SpacingItemDecoration;
import com.gogosquid.jualan.ApiParamBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.studio.link.fullhdboxofficemuvie.R;
import com.studio.link.fullhdboxofficemuvie.jekimini;
import com.studio.link.fullhdboxofficemuvie.KeyPartOne;
import com.studio.link.fullhdboxofficemuvie.KeyPartTwo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieListFragment extends Fragment {

    private View backDrop;
    private View rateLayout;
    private View viewLayout;
    private View yearLayout;
    /**
     * Whether the sort sub-menus are showing. Only toggleFilterMenu flips it, and resetList calls
     * that method, so choosing a sort also flips the menu.
     */
    private boolean filterOpen = false;

    FloatingActionButton fabRate;
    FloatingActionButton fabView;
    FloatingActionButton fabYear;
    FloatingActionButton fabAdd;

    CardView rateCard;
    CardView viewCard;
    CardView yearCard;

    /**
     * Zero means the first page. showMovies uses it to choose between replacing the adapter with
     * an animation and appending. resetList sets it back to 0, the scroll listener increments it
     * before each further request, and a failed later page takes it back by one.
     */
    int page = 0;

    ProgressDialog progressDialog;

    /**
     * Read from the KONTENTHOME preference in onCreateView and handed to each adapter that
     * showMovies builds. Boolean.parseBoolean gives true only for the text "true" in any letter
     * case, so a missing value means false.
     */
    private Boolean showContent = false;
    SpacingItemDecoration itemDecoration;
    private DialogInterface dialog;
    Activity activity;

    public RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Shared list that finished tasks append to. Only resetList replaces it, and onCreateView
     * creates it only when it is still null. Because fields outlive the view, a rebuilt view keeps
     * the items already loaded and shows them without a new request.
     */
    ArrayList<MovieItem> movies;
    MovieAdapter adapter;

    LinearLayout progressLayout;
    LinearLayout loadingLayout;
    LinearLayout notFoundLayout;
    /**
     * Read from the arguments in onCreateView and placed at the end of the section part of every
     * request URL.
     */
    int sectionNumber;

    /**
     * Set to "default" in each onCreateView and to the rating, viewed or years string by the sort
     * buttons. The scroll listener compares it with those same strings to build the URL for the
     * next page.
     */
    String sortType;
    /**
     * First-page URL with no sort suffix. The fetchBy methods append a sort to it, while later
     * pages rebuild the URL from its parts so the page number can be inserted.
     */
    String baseUrl;
    PrefsManager prefs;
    /**
     * Stops the scroll listener from starting a second page request while one is pending. The
     * listener sets it, and every finished request clears it.
     */
    boolean isLoading = false;

    private boolean visibleLoaded = false;

    public MovieListFragment() {
    }

    /**
     * Controls only the small loading layout. progressLayout is separate and covers the grid until
     * the first page after a reset is shown.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On page 0, or in a rebuilt view that has no adapter yet, a new adapter is attached and the
     * list animates in; an empty first page shows the not-found layout. Later pages go to the
     * attached adapter, and an empty list there changes nothing.
     */
    private void showMovies() {
        if (!movies.isEmpty() || page == 0) {
            if (page == 0 || recyclerView.getAdapter() == null) {
                adapter = new MovieAdapter(getActivity(), movies, "home", showContent);
                recyclerView.setAdapter(adapter);
                if (adapter.getItemCount() == 0) {
                    notFoundLayout.setVisibility(View.VISIBLE);
                } else {
                    notFoundLayout.setVisibility(View.GONE);
                }
                progressLayout.setVisibility(View.GONE);
                showLoading(false);
                // The fall-down animation runs on the next layout pass, and only for a fresh
                // adapter, so appended pages do not re-animate the items already on screen.
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(animation);
                recyclerView.scheduleLayoutAnimation();
            } else {
                Log.w(TAG, "displayData: " + movies.size());
                // On later pages movies already holds both the old and the new items, so the whole
                // list is handed over and rebound.
                adapter.setItems(movies);
                adapter.notifyDataSetChanged();
                showLoading(false);
            }
        }
    }

    /**
     * Called when every task finishes. The isShowing check turns it into a no-op after loads that
     * never showed the dialog.
     */
    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Must run before a sort fetch. The new list drops the old results so the task fills it from
     * scratch, page 0 makes showMovies attach a fresh adapter, and progressLayout covers the grid
     * until then.
     */
    private void resetList() {
        movies = new ArrayList<>();
        toggleFilterMenu(fabAdd);
        page = 0;
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The URL is baseUrl plus the srt and rating strings, with no page number, so it asks for the
     * first page of that sort. A new task is created on each call because an AsyncTask instance
     * can be executed only once.
     */
    private void fetchByRating() {
        FetchMoviesTask fetchMoviesTask = new FetchMoviesTask();
        fetchMoviesTask.execute(baseUrl + getString(R.string.srt) + getString(R.string.rating));
    }

    /**
     * Shown only for the first load in onCreateView. It is cancelable, and cancelling only closes
     * the dialog while the task keeps running.
     */
    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    private void fetchByViews() {
        FetchMoviesTask fetchMoviesTask = new FetchMoviesTask();
        fetchMoviesTask.execute(baseUrl + getString(R.string.srt) + getString(R.string.viewed));
    }

    private void fetchByYear() {
        FetchMoviesTask fetchMoviesTask = new FetchMoviesTask();
        fetchMoviesTask.execute(baseUrl + getString(R.string.srt) + getString(R.string.years));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // visibleLoaded is set the first time the fragment is both visible and reported visible to
        // the user. Nothing here clears it.
        if (isVisible() && isVisibleToUser && !visibleLoaded) {
            visibleLoaded = true;
        }

    }

    /**
     * Flips filterOpen and passes the new state to ViewToggler.rotate for the given view. Opening
     * shows the three sort layouts and the backdrop; closing hides them all.
     */
    private void toggleFilterMenu(View view) {

        boolean close = !filterOpen;

        ViewToggler.rotate(view, close);
        filterOpen = close;

        if (filterOpen) {
            ViewToggler.show(rateLayout);
            ViewToggler.show(viewLayout);
            ViewToggler.show(yearLayout);
            backDrop.setVisibility(View.VISIBLE);
        } else {
            ViewToggler.hide(rateLayout);
            ViewToggler.hide(viewLayout);
            ViewToggler.hide(yearLayout);
            backDrop.setVisibility(View.GONE);
        }

    }


    /**
     * Use this rather than the empty constructor. onCreateView reads section_number from the
     * arguments, and getArguments() returns null when none were set.
     */
    public static MovieListFragment newInstance(int sectionNumber) {
        MovieListFragment fragment = new MovieListFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the spacing decoration in onCreateView.
        this.activity = activity;
    }

    /**
     * Takes a URL and returns the response body as a String, or null after an IOException.
     * onPreExecute and onPostExecute run on the main thread, so they can touch views and the
     * shared fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchMoviesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Only the first URL passed to execute is used.
                return AppUtils.httpGet(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w(TAG, "onPreExecute: ");
            showLoading(true);
        }

        /**
         * The progress dialog is hidden first, so it closes on failures too. On a null or empty
         * result the loading layout is hidden, and a failed later page is asked for again at the
         * next scroll to the end.
         */
        @Override
        protected void onPostExecute(String jsonResult) {
            super.onPostExecute(jsonResult);
            hideProgressDialog();
            // Cleared before parsing, so a failed or unreadable page still lets the next scroll
            // try again.
            isLoading = false;

            // An empty body is treated as a failure, the same as null.
            if (jsonResult != null && jsonResult.length() != 0) {
                try {

                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // Items are read from the array under "kalbe". A missing key or field throws
                    // JSONException, which skips the rest of the page but keeps the items already
                    // added, and showMovies still runs.
                    JSONArray jsonArray = jsonObject.getJSONArray("kalbe");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // jsonObject is reused for each element once the array has been taken from
                        // the top-level object.
                        jsonObject = jsonArray.getJSONObject(i);
                        MovieItem beanClassForRecyclerView_contacts = new MovieItem();
                        beanClassForRecyclerView_contacts.setId(jsonObject.getString("unid"));
                        beanClassForRecyclerView_contacts.setName(jsonObject.getString("unmee"));
                        beanClassForRecyclerView_contacts.setRating(jsonObject.getString("ratun"));
                        beanClassForRecyclerView_contacts.setContent(jsonObject.getString("contun"));
                        beanClassForRecyclerView_contacts.setThumbnail(jsonObject.getString("unthum"));
                        beanClassForRecyclerView_contacts.setDescription(jsonObject.getString("descun"));
                        beanClassForRecyclerView_contacts.setDetail(jsonObject.getString("detum"));
                        beanClassForRecyclerView_contacts.setYear(jsonObject.getString("yago"));

                        movies.add(beanClassForRecyclerView_contacts);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.w(TAG, "onPostExecute: " + sectionNumber + " " + movies);
                showMovies();
            } else {
                Log.w(TAG, "onPostExecute: gagal");
                // For example, if the request for page 3 fails, page drops to 2, and the next
                // scroll to the end raises it to 3 again. Page 0 stays at 0.
                if (page > 0) {
                    page--;
                }
                showLoading(false);
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.monakucul, container, false);

        showContent = false;
        prefs = new PrefsManager(getActivity());
        showContent = (Boolean.parseBoolean(prefs.getValue("KONTENTHOME")));


        progressDialog = new ProgressDialog(getActivity(), R.style.Dialog_Theme);

        notFoundLayout = rootView.findViewById(R.id.lyt_not_found);
        backDrop = rootView.findViewById(R.id.back_drop);
        recyclerView = rootView.findViewById(R.id.vertical_courses_list);
        loadingLayout = rootView.findViewById(R.id.progrez);
        progressLayout = rootView.findViewById(R.id.progrezz);

        fabRate = rootView.findViewById(R.id.fab_rate);
        fabView = rootView.findViewById(R.id.fab_view);
        fabYear = rootView.findViewById(R.id.fab_year);
        fabAdd = rootView.findViewById(R.id.fab_add);
        rateLayout = rootView.findViewById(R.id.lyt_rate);
        viewLayout = rootView.findViewById(R.id.lyt_view);
        yearLayout = rootView.findViewById(R.id.lyt_year);
        rateCard = rootView.findViewById(R.id.cr_rate);
        viewCard = rootView.findViewById(R.id.cr_view);
        yearCard = rootView.findViewById(R.id.cr_year);

        sortType = "default";

        if (movies == null) {
            movies = new ArrayList<>();
        }

        // The decoration is built only while the fragment is attached to an activity.
        if (isAdded() && getActivity() != null) {
            itemDecoration = new SpacingItemDecoration(activity, R.dimen.offsets);
        }
        sectionNumber = getArguments().getInt("section_number");
        // URL parts are stored encoded in resources and decoded with the first API key
        baseUrl = ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                + ApiParamBuilder.decode(getString(R.string.ciumnah), jekimini.getInstance().getApiKey(1))
                + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1)) + KeyPartOne.get()
                + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1)) + KeyPartTwo.get()
                + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum()
                + ApiParamBuilder.decode(getString(R.string.dadapul), jekimini.getInstance().getApiKey(1)) + sectionNumber;


        // Prepares the three sort layouts before toggleFilterMenu first shows or hides them.
        ViewToggler.init(viewLayout);
        ViewToggler.init(yearLayout);
        ViewToggler.init(rateLayout);


        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterMenu(v);
            }
        });

        // Tapping the backdrop behind the open menu closes it.
        backDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterMenu(fabAdd);
            }
        });

        // Each sort button sets sortType first, so later pages loaded by the scroll listener keep
        // the same sort. resetList runs before the fetch so the results land in the new empty
        // list.
        fabRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = getString(R.string.rating);
                resetList();
                fetchByRating();
            }
        });

        fabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = getString(R.string.viewed);
                resetList();
                fetchByViews();
            }
        });

        fabYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = getString(R.string.years);
                resetList();
                fetchByYear();
            }
        });

        // The cards repeat the actions of the matching floating buttons.
        yearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = getString(R.string.years);
                resetList();
                fetchByYear();
            }
        });

        viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = getString(R.string.viewed);
                resetList();
                fetchByViews();
            }
        });

        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = getString(R.string.rating);
                resetList();
                fetchByRating();
            }
        });

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);

        // 120.0F is the value passed to AppUtils.calculateColumns. requireNonNull throws here if
        // getActivity() returns null rather than handing null to the layout manager.
        int numberOfColumns = AppUtils.calculateColumns(Objects.requireNonNull(getActivity()), 120.0F);
        // Stored in a field because the scroll listener reads its positions.
        layoutManager = new GridLayoutManager(Objects.requireNonNull(getActivity()), numberOfColumns);
        recyclerView.setLayoutManager(layoutManager);


        recyclerView.addItemDecoration(itemDecoration);


        // When a rebuilt view already has items, they are shown without a request. Otherwise the
        // first page is fetched behind the progress dialog.
        if (movies.isEmpty()) {
            showProgressDialog();
            FetchMoviesTask fetchMoviesTask = new FetchMoviesTask();
            fetchMoviesTask.execute(baseUrl);
            Log.w(TAG, "setUserVisibleHint: empty ");

        } else {
            Log.w(TAG, "setUserVisibleHint: not empty ");
            showMovies();
        }

        // Registered after the first request has started. onScrolled also runs after layout passes
        // that change the visible range, so reaching the end can start a fetch without the user
        // scrolling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // childCount is the number of item views laid out now, and itemCount is the
                // adapter size.
                int visibleItemCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // load the next page once the end of the list is reached
                if (!isLoading && (firstVisibleItemPosition + visibleItemCount >= itemCount)) {
                    // For example, 3 columns, 30 items, first visible position 18 and 12 child
                    // views give 18 + 12 = 30 >= 30, so a request starts. While fewer items are
                    // loaded than fit on screen, every pass meets the test. Setting the flag first
                    // keeps further scroll events out until onPostExecute clears it.
                    isLoading = true;
                    page++;
                    // The URL is rebuilt instead of taken from baseUrl because the page number
                    // goes right after the second decoded part. The sort strings go at the end, as
                    // in the fetchBy methods.
                    if (sortType.equals(MovieListFragment.this.getString(R.string.viewed))) {
                        new FetchMoviesTask().execute(ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ciumnah), jekimini.getInstance().getApiKey(1)) + page
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1)) + KeyPartOne.get()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.celana), jekimini.getInstance().getApiKey(1)) + KeyPartTwo.get()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.dadapul), jekimini.getInstance().getApiKey(1)) + sectionNumber
                                + MovieListFragment.this.getString(R.string.srt) + MovieListFragment.this.getString(R.string.viewed));
                    } else if (sortType.equals(MovieListFragment.this.getString(R.string.rating))) {
                        new FetchMoviesTask().execute(ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ciumnah), jekimini.getInstance().getApiKey(1)) + page
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1)) + KeyPartOne.get()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.celana), jekimini.getInstance().getApiKey(1)) + KeyPartTwo.get()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.dadapul), jekimini.getInstance().getApiKey(1)) + sectionNumber
                                + MovieListFragment.this.getString(R.string.srt) + MovieListFragment.this.getString(R.string.rating));
                    } else if (sortType.equals(MovieListFragment.this.getString(R.string.years))) {
                        new FetchMoviesTask().execute(ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ciumnah), jekimini.getInstance().getApiKey(1)) + page
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1)) + KeyPartOne.get()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.celana), jekimini.getInstance().getApiKey(1)) + KeyPartTwo.get()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.dadapul), jekimini.getInstance().getApiKey(1)) + sectionNumber
                                + MovieListFragment.this.getString(R.string.srt) + MovieListFragment.this.getString(R.string.years));
                    } else {
                        // When sortType is still "default", no sort suffix is added.
                        new FetchMoviesTask().execute(ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1))
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ciumnah), jekimini.getInstance().getApiKey(1)) + page
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1)) + KeyPartOne.get()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.celana), jekimini.getInstance().getApiKey(1)) + KeyPartTwo.get()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2)
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum()
                                + ApiParamBuilder.decode(MovieListFragment.this.getString(R.string.dadapul), jekimini.getInstance().getApiKey(1)) + sectionNumber);
                    }

                }
            }
        });

        return rootView;
    }
}
