/*
 * Shows one movie's detail screen. It starts from values passed in the launching intent, then
 * fetches the movie's full record from a remote JSON endpoint to fill the category, sub-category
 * and related lists, the source and subtitle lists, and the play and download controls. Play and
 * download share one path: a click sets playRequested, and requestPlay checks the connection and
 * warns on mobile data. playMovie then either opens the player activity with the collected
 * sources, or filters the server list and offers a chooser. A chosen server goes to a per-host
 * resolver whose callback probes the file size before DownloadHelper starts, with an optional
 * interstitial ad shown first. The background tasks write instance fields in onPostExecute on the
 * main thread, and click handlers read them later; currentItem and favoritesDb are only set once
 * the detail fetch succeeds.
 */
package com.studio.link.fullhdboxofficemuvie;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.adapters.CastAdapter;
import app.base.list.ItemClickListener;
import app.core.fragments.RelatedFragment;
import app.core.links.DbResolver;
import app.core.links.DownloadHelper;
import app.core.links.FbResolver;
import app.core.links.ForshareResolver;
import app.core.links.LinkResolver;
import app.core.links.M4Resolver;
import app.core.links.MgResolver;
import app.core.util.PreferenceHelper;
import app.core.links.RuResolver;
import app.core.links.SvResolver;
import app.core.links.TbResolver;
import app.core.links.TwResolver;
import app.core.links.VbResolver;
import app.core.links.VideoLink;
import app.core.models.Category;
import app.core.models.InfoItem;
import app.core.models.MovieItem;
import app.core.storage.FavoritesDb;
import app.core.data.PrefsManager;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.gogosquid.hiyahiya.NetworkUtils;
import com.gogosquid.jualan.ApiParamBuilder;
import com.gogosquid.jualan.AppUtils;
import com.gogosquid.jualan.HashHelper;
import com.gogosquid.jualan.LinkExtractor;
import com.google.android.material.snackbar.Snackbar;
import com.prongbang.eptv.ExpandableTextView;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail activity for a single movie; it owns the fetch tasks, the dialogs and the ad views for
 * that screen.
 */
public class jekibuntung extends AppCompatActivity {

    /**
     * Feature switches parsed in onCreate with Boolean.parseBoolean, which yields false for
     * anything but "true" (any case), including an empty stored value. They are static, so the
     * next instance's onCreate overwrites them for every holder of the class.
     */
    private static Boolean relatedEnabled = false;
    private static Boolean catEnabled = false;
    private static Boolean castEnabled = false;
    private static Boolean playEnabled = false;
    private static Boolean downloadEnabled = false;
    /**
     * Read only in onDestroy, where it decides whether downloadHelper.release is called; it is
     * public and static, so code outside this class can set it.
     */
    public static Boolean exitAdEnabled = false;
    /**
     * Static, so it outlives the activity; onCreate only replaces it with a non-empty list, and
     * only the first element's title is used, as the text shown in the report dialog.
     */
    public static ArrayList<InfoItem> cachedMovies;
    /**
     * Replaced with a fresh list on every onCreate, filled from the "morelike" array and handed to
     * RelatedFragment.
     */
    public static ArrayList<MovieItem> relatedMovies;
    public static ArrayList<HttpCookie> cookies;
    CastAdapter categoryAdapter;
    CastAdapter subCategoryAdapter;
    ArrayList<Category> categoryItems, subCategoryItems;
    ArrayList<MovieItem> movieItems;
    /**
     * subtitleNames and subtitleUrls are parallel lists, so index i of one belongs to index i of
     * the other; both are sent to the player as extras.
     */
    ArrayList<String> subtitleNames = new ArrayList<>();
    ArrayList<String> subtitleUrls = new ArrayList<>();
    /**
     * Three parallel lists filled from the "drecturl" entries of a NORMAL item; every entry adds
     * one element to each, keeping the indexes aligned. The first link becomes playUrl.
     */
    ArrayList<String> sourceNames = new ArrayList<>();
    ArrayList<String> sourceTypes = new ArrayList<>();
    ArrayList<String> sourceLinks = new ArrayList<>();
    MovieItem currentItem;
    ImageView backdropImage;
    private MaterialRippleLayout playLayout;
    ImageView channelImage;
    TextView rateView;
    TextView viewCountView;
    TextView yearView;
    TextView channelText;
    RecyclerView categoryRecycler;
    RecyclerView subCategoryRecycler;
    FancyButton downloadButton;
    FancyButton shareButton;
    FancyButton favButton;
    FancyButton viewAllButton;
    FancyButton reportButton;
    private ExpandableTextView descriptionView;
    ProgressDialog progressDialog;
    ImageView playButton;
    /**
     * Rebuilt by StreamResolveTask, which always leaves exactly one label and one link.
     */
    ArrayList<String> qualityLabels;
    ArrayList<String> qualityLinks;
    /**
     * Parallel download-server lists. ServerFetchTask replaces them before each fetch, and
     * resolveServers removes entries from both at the same index so that a dialog position still
     * selects the matching link.
     */
    ArrayList<String> serverNames = new ArrayList<>();
    ArrayList<String> serverLinks = new ArrayList<>();
    String movieId;
    String movieTitle;
    String thumbnailUrl;
    String description;
    String detailInfo;
    String rating;
    String viewCount;
    String year;
    String commTitle;
    String rateLabel;
    String playUrl;
    String playDownloadStatus;
    String status;
    String priorLink;
    String selectedQualityLink;
    String serverLink;
    String serverName;
    String authKey;
    String returnedValue;
    ContentValues favoriteValues;
    FavoritesDb favoritesDb;
    NativeAd nativeAd;
    PrefsManager prefsManager;
    View rootView;
    View parentLayoutView;
    String nativeAdId;
    private InterstitialAd interstitialAd;
    /**
     * True when the play icon started the flow, false for the download button; playMovie branches
     * on it after the connection checks.
     */
    private boolean playRequested;
    /**
     * Whether the link-error dialog offers the button that reopens the server list. onCreate sets
     * it true; an empty server list or an empty stream result sets it false.
     */
    private boolean retryAllowed;
    /**
     * Holds only a StreamResolveTask, so onDestroy can cancel it.
     */
    private AsyncTask runningTask;
    /**
     * Replaced just before each showInterstitial call, so the most recent caller's continuation is
     * the one that runs.
     */
    LinkResolver.AdCallback interstitialCallback;
    /**
     * Set once in onCreate and shared by every resolver that startServer calls.
     */
    LinkResolver.LinkCallback linkCallback;
    private LinearLayout relatedLayout, nativeLayout;
    private SpinKitView spinner;
    Dialog reportDialog;
    TextView reportContent;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    /**
     * Filled from the "pr" field of each "gotyoudata" entry, so the last entry wins; it stays null
     * until that parse runs.
     */
    Integer priority;
    private androidx.fragment.app.FragmentManager fragmentManager;
    private LinearLayout materialLayout, materialLayout2, categoryLayout, subCategoryLayout;
    String reportPayload;
    /**
     * Mirrors the NEVER_SHOW flag in the default preferences; the rating bar sets that flag when a
     * user rates above 4, and updateLaunchCount skips the rating dialog while it is true.
     */
    boolean neverShow;
    /**
     * Set once the rating dialog is scheduled, so later onRestart calls in the same instance don't
     * schedule it again.
     */
    boolean ratingPending;
    /**
     * The stored launch count at which updateLaunchCount shows the rating dialog.
     */
    Integer launchTarget = 1;
    /**
     * The last link passed to startStream.
     */
    VideoLink selectedLink = null;
    DownloadHelper downloadHelper;
    private DialogInterface openDialog;
    WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        // The activity's own setup has to run before any view lookup.
        super.onCreate(savedInstanceState);
        // The package name is hashed with MD5 and only the single character at index 21 is
        // compared. finishAffinity closes this activity and those below it in the task when that
        // character is not "7". The call doesn't return from onCreate, so the rest of the setup
        // still runs. requireNonNull throws if the hash comes back null.
        String kalbeName = HashHelper.hash(getApplicationContext().getPackageName(), "MD5");
        String kalbeNameMD5 = Objects.requireNonNull(kalbeName).substring(21, 22);
        if (kalbeNameMD5.compareTo("7") != 0) {
            finishAffinity();
        }
        setContentView(R.layout.monacitan);
        progressDialog = new ProgressDialog(jekibuntung.this, R.style.Dialog_Theme);
        // Every extra may be missing, in which case the matching field is null; the same keys are
        // written back by toggleFavorite.
        Intent detIntent = getIntent();
        movieId = detIntent.getStringExtra("unid");
        movieTitle = detIntent.getStringExtra("unmee");
        thumbnailUrl = detIntent.getStringExtra("unthum");
        description = detIntent.getStringExtra("descun");
        detailInfo = detIntent.getStringExtra("detum");
        rating = detIntent.getStringExtra("ratun");
        viewCount = detIntent.getStringExtra("contun");
        year = detIntent.getStringExtra("yago");
        rateView = findViewById(R.id.txt_rate);
        // The label is the raw rating string followed by a string resource.
        rateLabel = rating + getString(R.string.tenten);
        rateView.setText(rateLabel);
        viewCountView = findViewById(R.id.txt_view);
        viewCountView.setText(viewCount);
        yearView = findViewById(R.id.txt_year);
        yearView.setText(year);
        descriptionView = findViewById(R.id.tvDescription);
        // The description is rendered as HTML, so tags in the text become formatting.
        descriptionView.setText(Html.fromHtml(description));
        // Both views share clickListener, which dispatches on the view id.
        descriptionView.setOnClickListener(clickListener);
        parentLayoutView = findViewById(R.id.lyt_parent);
        parentLayoutView.setOnClickListener(clickListener);
        channelText = findViewById(R.id.txt_channel_detail);
        channelText.setText(detailInfo);
        channelImage = (ImageView) findViewById(R.id.img_channel);
        DrawableCrossFadeFactory.Builder crossFadeBuilder = new DrawableCrossFadeFactory.Builder();
        crossFadeBuilder.setCrossFadeEnabled(true);
        crossFadeBuilder.build();
        // The thumbnail is loaded twice: into the channel image with the zoom animation, and into
        // the backdrop with no transition.
        com.bumptech.glide.Glide.with(this)
                .load(thumbnailUrl)
                .transition(com.bumptech.glide.GenericTransitionOptions.with(R.anim.zoom))
                .into(channelImage);
        backdropImage = (ImageView) findViewById(R.id.image);
        LinearLayout bannerLayout = findViewById(R.id.banners12);
        LinearLayout secondBannerLayout = findViewById(R.id.banners11);
        com.bumptech.glide.Glide.with(this).load(thumbnailUrl).into(backdropImage);

        // The play container and play icon are revealed later, by bindMovieDetails, once a source
        // link exists.
        playLayout = findViewById(R.id.lyt_parentz);
        rootView = findViewById(android.R.id.content);
        favButton = findViewById(R.id.btnfav);
        downloadButton = findViewById(R.id.btndown);
        shareButton = findViewById(R.id.btnshare);
        reportButton = findViewById(R.id.btnreport);
        playButton = findViewById(R.id.img_play);
        nativeLayout = findViewById(R.id.laynativ);
        spinner = findViewById(R.id.spin_kit);
        // Reset here so the first link error of this screen offers the retry button.
        retryAllowed = true;
        getPackageName();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.edit();
        // Read once; a rating given later in this instance updates the preference but not this
        // field.
        neverShow = prefs.getBoolean("NEVER_SHOW", false);
        prefsManager = new PrefsManager(getBaseContext());
        prefsManager.getValue("IDS");
        prefsManager.getValue("BANNER");
        prefsManager.getValue("BANNERFB");
        prefsManager.getValue("ID");
        prefsManager.getValue("INTERSTITIAL");
        prefsManager.getValue("INTERSTITIALFB");
        // Read before loadNativeAd runs, because that method builds the ad from this placement id.
        nativeAdId = prefsManager.getValue("NATIVEFB");
        // Only logged later, in requestPlay.
        status = prefsManager.getValue("STATUS");
        playDownloadStatus = prefsManager.getValue("PLAYDOWNLOAD");
        relatedEnabled = Boolean.parseBoolean(prefsManager.getValue("KONTENTRELATED"));
        catEnabled = Boolean.parseBoolean(prefsManager.getValue("KONTENTCAT"));
        castEnabled = Boolean.parseBoolean(prefsManager.getValue("KONTENTCAST"));
        playEnabled = Boolean.parseBoolean(prefsManager.getValue("PLAY"));
        downloadEnabled = Boolean.parseBoolean(prefsManager.getValue("DOWNLOAD"));
        // Empty stored values fall back to "0".
        if (status.isEmpty()) {
            status = "0";
        }
        if (playDownloadStatus.isEmpty()) {
            playDownloadStatus = "0";
        }
        // Banner ads go into the two banner containers through a static helper on jekidekil.
        jekidekil.loadAdmobBannerAds(getApplicationContext(), secondBannerLayout, bannerLayout);
        // A non-empty list from jekinaga replaces the static cache; otherwise the value kept from
        // an earlier instance stays.
        if (jekinaga.infoItems != null && !jekinaga.infoItems.isEmpty()) {
            cachedMovies = jekinaga.infoItems;
        }
        // The cache only ever receives a non-empty list in this method, so get(0) has an element
        // here.
        if (cachedMovies != null) {
            InfoItem gotyou = cachedMovies.get(0);
            commTitle = gotyou.getTitle();
            gotyou.getDetail();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.putiah));
        toolbar.setTitleTextAppearance(this, R.style.fonts);
        // The home button shown here reaches onBackPressed through onOptionsItemSelected.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(movieTitle);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.komplek1);
        }
        // The ad request runs in parallel with the detail fetch; its callbacks only touch the ad
        // views.
        loadNativeAd();
        // These lists must exist before fetchDetails, because the fetch task's onPostExecute
        // appends to them.
        movieItems = new ArrayList<>();
        categoryItems = new ArrayList<>();
        subCategoryItems = new ArrayList<>();
        relatedMovies = new ArrayList<>();
        qualityLabels = new ArrayList<>();
        qualityLinks = new ArrayList<>();
        cookies = new ArrayList<>();
        // Starts the asynchronous detail fetch; the category, related and movie sections appear
        // when it completes.
        fetchDetails();
        new LinkResolver(this);
        // Resolver outcomes: a multi-quality result shows the quality picker, a multi result with
        // a null list goes to the error path, and a single result uses the first link. A failure
        // reports a null link, which shows the link-error dialog.
        setLinkCallback(new LinkResolver.LinkCallback() {
            @Override
            public void onLinks(ArrayList<VideoLink> links, boolean isMultiple) {
                if (isMultiple) {
                    if (links != null) {
                        showQualityDialog(links);
                    } else {
                        onLinkResolved(null);
                    }
                } else {
                    onLinkResolved(links.get(0));
                }
            }

            @Override
            public void onFailed() {
                onLinkResolved(null);
            }
        });
        // The download helper is created once per activity and released in onDestroy only when
        // exitAdEnabled is set.
        downloadHelper = new DownloadHelper(this);
        downloadHelper.setCallback(DownloadCallback.INSTANCE);
    }

    /**
     * Called after the "cates" array is parsed. Eight or more categories are laid out in two
     * horizontal rows, fewer in one; for example 8 items give two rows of four columns. With an
     * empty list only a warning is logged and the section is not made visible.
     */
    private void setupCategories() {
        if (!categoryItems.isEmpty()) {
            categoryLayout = findViewById(R.id.cate);
            categoryLayout.setVisibility(View.VISIBLE);
            categoryRecycler = findViewById(R.id.cat_mov);
            categoryRecycler.setHasFixedSize(true);
            categoryRecycler.setNestedScrollingEnabled(false);
            if (categoryItems.size() >= 8) {
                categoryRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
            } else {
                categoryRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
            }
            // The adapter receives castEnabled, not catEnabled, so the cast switch governs this
            // list.
            categoryAdapter = new CastAdapter(this, categoryItems, castEnabled);
            categoryRecycler.setAdapter(categoryAdapter);
            // The listener overrides no method, so the interface's own defaults apply to item
            // clicks.
            categoryAdapter.setOnItemClickListener(new ItemClickListener() {
            });
        } else {
            Log.w("detailmovie", "setResult: cast empty");
        }
    }

    /**
     * Same pattern as setupCategories, but always a single horizontal row, and the adapter
     * receives catEnabled.
     */
    private void setupSubCategories() {
        if (!subCategoryItems.isEmpty()) {
            subCategoryLayout = findViewById(R.id.cate2);
            subCategoryLayout.setVisibility(View.VISIBLE);
            subCategoryRecycler = findViewById(R.id.cat_mov2);
            subCategoryRecycler.setHasFixedSize(true);
            subCategoryRecycler.setNestedScrollingEnabled(false);
            subCategoryRecycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
            subCategoryAdapter = new CastAdapter(this, subCategoryItems, catEnabled);
            subCategoryRecycler.setAdapter(subCategoryAdapter);
            subCategoryAdapter.setOnItemClickListener(new ItemClickListener() {
            });
        } else {
            Log.w("detailmovie", "setResult: kat empty");
        }
    }

    /**
     * Runs after "morelike" is parsed. It shows the section, wires the view-all button, and adds
     * one RelatedFragment into the container. Each call adds another fragment, and the fetch that
     * calls it runs once per onCreate.
     */
    private void setupRelated() {
        if (!relatedMovies.isEmpty()) {
            fragmentManager = getSupportFragmentManager();
            relatedLayout = findViewById(R.id.lyt_may_you);
            relatedLayout.setVisibility(View.VISIBLE);
            viewAllButton = findViewById(R.id.viewall);
            viewAllButton.setOnClickListener(clickListener);
            RelatedFragment relatedMovie = RelatedFragment.newInstance(relatedMovies, relatedEnabled);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.Container, relatedMovie);
            fragmentTransaction.commit();
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside, so one of its buttons must be used. The
     * retry button appears only while retryAllowed is true and reopens the server list as it
     * currently stands.
     */
    private void showLinkError() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(jekibuntung.this);
        builder.setTitle(R.string.linkprob);
        builder.setMessage(R.string.broklink);
        builder.setCancelable(false);
        if (retryAllowed) {
            builder.setPositiveButton(R.string.piliahlahcu, (dialog, which) -> {
                dialog.dismiss();
                showServerDialog();
            });
        }
        builder.setNegativeButton(R.string.niokalua, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * One listener serves all buttons. The play icon and the download button differ in
     * playRequested, which later picks the player or the download chooser. Download refetches the
     * server list every time instead of reusing the last one.
     */
    public View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.img_play:
                playRequested = true;
                onPlayClick();
                break;
            case R.id.tvDescription:
                descriptionView.l();
                break;
            case R.id.viewall:
                openViewAll();
                break;
            case R.id.btnreport:
                // Opens the shared dialog in report mode, without finishing the activity on close.
                showRatingDialog(false, true);
                break;
            case R.id.btnfav:
                toggleFavorite();
                break;
            case R.id.btnshare:
                shareMovie();
                break;
            case R.id.btndown:
                playRequested = false;
                fetchServers();
                break;
        }
    };

    /**
     * The extras mirror this activity's own inputs plus the parsed sources, subtitles, priority
     * fields and auth value. The title goes under "title" rather than "unmee". Request code 100 is
     * the one onActivityResult checks.
     */
    private void openPlayer() {
        Intent playerIntent = new Intent(this, jekirumah.class);
        playerIntent.putExtra("unid", movieId);
        playerIntent.putExtra("title", movieTitle);
        playerIntent.putExtra("ratun", rating);
        playerIntent.putExtra("contun", viewCount);
        playerIntent.putExtra("yago", year);
        playerIntent.putExtra("unthum", thumbnailUrl);
        playerIntent.putExtra("detum", detailInfo);
        playerIntent.putExtra("descun", description);
        playerIntent.putExtra("subs", this.subtitleNames);
        playerIntent.putExtra("subs_url", this.subtitleUrls);
        playerIntent.putExtra("src", this.sourceNames);
        playerIntent.putExtra("type", this.sourceTypes);
        playerIntent.putExtra("link", this.sourceLinks);
        playerIntent.putExtra("linkprior", priorLink);
        playerIntent.putExtra("prior", priority);
        playerIntent.putExtra("cikidipap", authKey);
        startActivityForResult(playerIntent, 100);
    }

    /**
     * Called only after the "gotyoudata" array has been parsed, so the action buttons have no
     * listeners and favoritesDb is null until the fetch succeeds. The favorite icon reflects the
     * stored state at this moment.
     */
    private void bindMovieDetails() {
        favoritesDb = new FavoritesDb(getApplicationContext());
        favoriteValues = new ContentValues();
        if (favoritesDb.isFavorite(movieId)) {
            favButton.setIconResource(R.drawable.komplek6);
        }
        downloadButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        favButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        reportButton.setOnClickListener(clickListener);
        // Only the first movie entry drives the screen; later entries only contribute to the
        // shared source and subtitle lists.
        if (!movieItems.isEmpty()) {
            currentItem = movieItems.get(0);
            if (currentItem.getFlag().equals("NORMAL")) {
                materialLayout = findViewById(R.id.material);
                materialLayout.setVisibility(View.VISIBLE);
                materialLayout2 = findViewById(R.id.material2);
                materialLayout2.setVisibility(View.VISIBLE);
                // The play controls are revealed after a 1000 ms delay, and only when at least one
                // source link was parsed.
                if (this.sourceLinks != null && !this.sourceLinks.isEmpty()) {
                    playUrl = this.sourceLinks.get(0);
                    Handler playHandler = new Handler();
                    playHandler.postDelayed(() -> {
                        playLayout.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                    }, 1000);
                }
            } else {
                playLayout.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                playUrl = currentItem.getTrailerUrl() + movieTitle + ApiParamBuilder.decode(getString(R.string.maenyuk), jekimini.getInstance().getApiKey(1));
            }
        }
        // Closes the spinner that CategoryFetchTask.onPreExecute opened.
        hideProgress();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode,
                                     Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("detailmovie", "onActivityResult: " + requestCode + resultCode);
        // Only results from the player launched with request code 100 are handled; the returned
        // string is kept for onRestart.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                returnedValue = data.getStringExtra("editTextValue");
                Log.w("detailmovie", "onActivityResult: " + returnedValue);
            }
        }
    }

    /**
     * Returning from the player restarts this activity. Once the player has handed back a value
     * and no rating dialog is pending, the launch counter is updated, which may schedule the
     * rating dialog.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        Log.w("detailmovie", "onActivityResult: " + returnedValue);
        if (returnedValue != null && !ratingPending) {
            updateLaunchCount();
        }
    }

    /**
     * Requests one native ad for the stored placement id. The listener ignores any callback whose
     * ad is not the current field value.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(getBaseContext(), nativeAdId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                if (jekibuntung.this.nativeAd != ad) {
                    return;
                }
                Log.d("detailmovie", "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Identity comparison, so a late callback from an ad replaced since then is
                // dropped.
                if (jekibuntung.this.nativeAd == null || jekibuntung.this.nativeAd != ad) {
                    // Ignore ads other than the current one
                    return;
                }
                // Unregister last ad
                jekibuntung.this.nativeAd.unregisterView();
                jekibuntung.this.nativeLayout.setVisibility(View.VISIBLE);
                jekibuntung.this.nativeAdContainer = jekibuntung.this.findViewById(R.id.native_ad_container);
                jekibuntung.this.nativeAdContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(jekibuntung.this);
                // Add the Ad view into the ad container.
                jekibuntung.this.nativeAdView = (LinearLayout) inflater.inflate(R.layout.monaspluh, jekibuntung.this.nativeAdContainer, false);
                jekibuntung.this.nativeAdContainer.addView(jekibuntung.this.nativeAdView);

                // Add the AdOptionsView
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(jekibuntung.this, jekibuntung.this.nativeAd, jekibuntung.this.nativeAdContainer);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                MediaView nativeAdIcon = jekibuntung.this.nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = jekibuntung.this.nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = jekibuntung.this.nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = jekibuntung.this.nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = jekibuntung.this.nativeAdView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = jekibuntung.this.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = jekibuntung.this.nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(jekibuntung.this.nativeAd.getAdvertiserName());
                nativeAdBody.setText(jekibuntung.this.nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(jekibuntung.this.nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(jekibuntung.this.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(jekibuntung.this.nativeAd.getAdCallToAction());
                sponsoredLabel.setText(jekibuntung.this.nativeAd.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                jekibuntung.this.nativeAd.registerViewForInteraction(
                        jekibuntung.this.nativeAdView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        jekibuntung.this.nativeAd.loadAd(
                jekibuntung.this.nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .build());
    }

    /**
     * The adapter is filled in the order of serverNames, so the tapped position indexes
     * serverNames and serverLinks directly. The chosen name and link are stored in fields, because
     * startServer dispatches on serverName.
     */
    private void showServerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.monakuku);
        builder.setTitle(R.string.serv);
        int p;
        for (p = 0; p < serverNames.size(); p++) {
            arrayAdapter.add(serverNames.get(p));
        }
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            String strName = arrayAdapter.getItem(which);
            Log.d("TAG", String.valueOf(which));
            // The loop only fires for the position equal to which, so exactly one server starts
            // per tap.
            for (int p1 = 0; p1 < serverNames.size(); p1++) {
                if (which == p1) {
                    Log.d("TAG", serverNames.get(p1));
                    Log.w("detailmovie", "Show server : release player ");
                    serverLink = serverLinks.get(p1);
                    serverName = serverNames.get(p1);
                    startServer(p1);
                }
            }
        });
        builder.show();
    }

    /**
     * Entry point for the play icon; all checks happen in requestPlay.
     */
    public void onPlayClick() {
        requestPlay();
    }

    /**
     * Reached only after the connectivity and mobile-data checks; playRequested picks the player
     * path or the download path.
     */
    private void playMovie() {
        if (playRequested) {
            playFromButton();
        } else {
            resolveServers();
        }
    }

    /**
     * Download path. A movie flagged ABNORMAL opens playUrl with whatever app handles ACTION_VIEW;
     * other movies get the filtered server chooser.
     */
    private void resolveServers() {
        if (currentItem.getFlag().equals("ABNORMAL")) {
            Intent torrentIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playUrl));
            startActivity(torrentIntent);
        } else {
            // permitAll lifts every StrictMode check, including network on the main thread, for
            // the calling thread from here on.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // When the permission is missing, a dialog is shown and nothing else happens here;
            // after a grant, onRequestPermissionsResult opens the server list directly.
            if (checkStoragePermission()) {
                // Each loop keeps overwriting its index, so only the last entry named "OL" and the
                // last named "TB" (any case) are found and removed.
                int openloadIndex = -1;
                for (int i = 0; i < (int) serverNames.size(); i++) {
                    String name = serverNames.get(i).toUpperCase();
                    if (name.equals("OL")) {
                        openloadIndex = i;
                    }
                }
                int tube8Index = -1;
                for (int i = 0; i < (int) serverNames.size(); i++) {
                    String name = serverNames.get(i).toUpperCase();
                    if (name.equals("TB")) {
                        tube8Index = i;
                    }
                }
                // Example: names ["OL","MG","TB"] give indexes 0 and 2. Removing index 0 leaves
                // ["MG","TB"], the TB index drops from 2 to 1, and removing it leaves ["MG"].
                // Without the adjustment the second removal would take the wrong entry or go out
                // of bounds.
                if (openloadIndex != -1) {
                    serverNames.remove(openloadIndex);
                    serverLinks.remove(openloadIndex);
                    if (tube8Index > openloadIndex) {
                        // The removal above shifted the later entry down by one
                        tube8Index--;
                    }
                }
                if (tube8Index != -1) {
                    serverNames.remove(tube8Index);
                    serverLinks.remove(tube8Index);
                }

                // With nothing left to choose, the error dialog is shown without a retry button,
                // since retrying would reopen an empty list.
                if (!serverNames.isEmpty()) {
                    showServerDialog();
                } else {
                    retryAllowed = false;
                    showLinkError();
                }
            }
        }
    }

    /**
     * Opens the list screen with a fixed "which" value and a title from resources; offline it only
     * shows a snackbar.
     */
    private void openViewAll() {
        if (NetworkUtils.isConnected(this)) {
            Intent nIntent = new Intent(jekibuntung.this, jekiruha.class);
            nIntent.putExtra("which", "09090909");
            nIntent.putExtra("title", getString(R.string.waangdo));
            startActivity(nIntent);
        } else {
            Snackbar.make(rootView, R.string.kipehden, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The request URL is the concatenation of decoded resource fragments, the movie id, two key
     * parts and the access values from the jekimini singleton. fetchServers sends the same URL,
     * and the two tasks read different parts of the same response.
     */
    private void fetchDetails() {
        if (NetworkUtils.isConnected(this)) {
            new CategoryFetchTask().execute(
                    ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1)) + ApiParamBuilder.decode(getString(R.string.dapatkan), jekimini.getInstance().getApiKey(1)) + movieId + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1)) + KeyPartOne.get() + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1)) + KeyPartTwo.get() + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2) + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum());
        } else {
            Snackbar.make(rootView, R.string.kipehden, Snackbar.LENGTH_SHORT).show();
        }
    }


    /**
     * Refetches the same record as fetchDetails, but ServerFetchTask only collects the download
     * servers and then continues into requestPlay.
     */
    private void fetchServers() {
        if (NetworkUtils.isConnected(this)) {
            new ServerFetchTask().execute(
                    ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1)) + ApiParamBuilder.decode(getString(R.string.dapatkan), jekimini.getInstance().getApiKey(1)) + movieId + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1)) + KeyPartOne.get() + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1)) + KeyPartTwo.get() + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2) + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum());
        } else {
            Snackbar.make(rootView, R.string.kipehden, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Relies on favoritesDb and favoriteValues from bindMovieDetails, which is why the favorite
     * button is only wired there. The row uses the same keys as the incoming intent, so a stored
     * favorite can rebuild these extras. favoriteValues is reused, and each put overwrites the
     * previous value for its key.
     */
    public void toggleFavorite() {
        if (favoritesDb.isFavorite(movieId)) {
            favoritesDb.delete(movieId);
            favButton.setIconResource(R.drawable.komplek5);
            Snackbar.make(rootView, R.string.laimangarati, Snackbar.LENGTH_SHORT).show();
        } else {
            favoriteValues.put("unid", movieId);
            favoriteValues.put("unmee", movieTitle);
            favoriteValues.put("ratun", rating);
            favoriteValues.put("contun", viewCount);
            favoriteValues.put("yago", year);
            favoriteValues.put("unthum", thumbnailUrl);
            favoriteValues.put("detum", detailInfo);
            favoriteValues.put("descun", description);
            favoritesDb.insert("crankzr", favoriteValues, null);
            favButton.setIconResource(R.drawable.komplek6);
            Snackbar.make(rootView, R.string.alahsagah, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * For NORMAL movies the player opens whether the interstitial closes or fails, so an ad
     * problem never blocks playback; with playEnabled false it opens at once. Other movies open
     * the second direct URL in an external viewer.
     */
    private void playFromButton() {
        Log.w("detailmovie", "clickplay: play " + currentItem.getFlag());
        if (currentItem.getFlag().equals("NORMAL")) {
            if (playEnabled) {
                setInterstitialCallback(new LinkResolver.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        openPlayer();
                    }

                    @Override
                    public void onAdFailed() {
                        openPlayer();
                    }
                });
                jekidekil.showInterstitial(jekibuntung.this, playEnabled, interstitialCallback);

            } else {
                openPlayer();
            }
        } else {
            // Both branches end up with an ACTION_VIEW intent carrying the same URI; the
            // resolveActivity check only decides whether the data is set on the existing intent or
            // on a new one.
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            if (webIntent.resolveActivity(getPackageManager()) == null) {
                webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentItem.getDirectUrl2()));
            } else {
                webIntent.setData(Uri.parse(currentItem.getDirectUrl2()));
            }
            startActivity(webIntent);
        }
    }

    /**
     * Same check as NetworkUtils.isConnected, plus a toast when offline; startServer uses it as a
     * gate.
     */
    public boolean isOnline() {
        boolean connected = NetworkUtils.isConnected(this);
        if (!connected) {
            Toast.makeText(this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /**
     * On API 23 and above the write-storage permission is checked at runtime. When it is missing,
     * an explanation dialog is shown and false returns immediately, so the caller stops. Choosing
     * Allow then asks the system. Below API 23 the method always returns true.
     */
    public boolean checkStoragePermission() {

        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                Log.e("Permission grandted", "You have permission");

                return true;
            } else {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setMessage("You need to give permission to continue download this file");
                builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestStoragePermission();
                    }
                });

                builder.show();

                return false;
            }
        } else {
            Log.e("Permission error", "You already have the permission");
            return true;
        }
    }

    /**
     * Shared gate for the play icon and for the download flow after ServerFetchTask. On mobile
     * data a cancelable warning is shown, and dismissing it without OK abandons the action.
     * Offline it only shows a snackbar.
     */
    public void requestPlay() {
        if (NetworkUtils.isConnected(this)) {
            Log.w("detailmovie", "clickplay: play " + playDownloadStatus + status);
            if (NetworkUtils.isMobileData(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                builder.setTitle(getString(R.string.warn));
                builder.setCancelable(true);
                builder.setMessage(getString(R.string.paniang));
                builder.setPositiveButton(
                        ("OK"),
                        (dialog, which) -> {
                            dialog.dismiss();
                            playMovie();
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                playMovie();
            }


        } else {
            Snackbar.make(rootView, R.string.kutakgas, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 1; the result arrives in onRequestPermissionsResult.
     */
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * The request code is not checked, so any request whose first permission is granted reopens
     * the server list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showServerDialog();
        }
    }

    /**
     * d is the position chosen in showServerDialog, and serverName was set to the matching name
     * just before. serverName is compared with string resources for each host; a name that matches
     * none does nothing. Most branches hand the link to a resolver that reports through
     * linkCallback.
     */
    private void startServer(int d) {
        if (isOnline() && checkStoragePermission()) {
            if (serverName.equals(getString(R.string.sv))) {
                // This branch does nothing when downloadEnabled is false. Otherwise the resolver
                // fills linksp, and its first element is read only once the interstitial closes or
                // fails.
                if (downloadEnabled) {
                    ArrayList<VideoLink> linksp = new ArrayList<>();
                    SvResolver.resolve(serverLinks.get(d), "Normal", linksp);
                    setInterstitialCallback(new LinkResolver.AdCallback() {
                        @Override
                        public void onAdClosed() {
                            startStream(linksp.get(0));
                        }

                        @Override
                        public void onAdFailed() {
                            startStream(linksp.get(0));
                        }
                    });
                    jekidekil.showInterstitial(jekibuntung.this, downloadEnabled, interstitialCallback);

                }
            } else if (serverName.equals(getString(R.string.md))) {
                LinkExtractor.extract(serverLinks.get(d), "down", linkCallback);
            } else if (serverName.equals(getString(R.string.mf))) {
                LinkExtractor.extract(serverLinks.get(d), "down", linkCallback);
            } else if (serverName.equals(getString(R.string.tw))) {
                TwResolver.resolve(serverLinks.get(d), linkCallback);
            } else if (serverName.equals(getString(R.string.vb))) {
                VbResolver.resolve(serverLinks.get(d), linkCallback);
            } else if (serverName.equals(getString(R.string.tb))) {
                TbResolver.resolve(jekibuntung.this, serverLinks.get(d), authKey, linkCallback);
            } else if (serverName.equals(getString(R.string.ru))) {
                RuResolver.resolve(serverLinks.get(d), linkCallback);
            } else if (serverName.equals(getString(R.string.fb))) {
                FbResolver.resolve(serverLinks.get(d), linkCallback);
            } else if (serverName.equals(getString(R.string.forshare))) {
                ForshareResolver.resolve(jekibuntung.this, serverLinks.get(d), linkCallback);
            } else if (serverName.equals(getString(R.string.mg))) {
                MgResolver file = new MgResolver();
                file.resolve(jekibuntung.this, serverLinks.get(d), linkCallback);
            } else if (serverName.equals(getString(R.string.m4))) {
                M4Resolver.resolve(serverLinks.get(d), linkCallback);
            } else if (serverName.contains(getString(R.string.dv))) {
                runningTask = new StreamResolveTask().execute();
            } else if (serverName.equals(getString(R.string.db))) {
                DbResolver.resolve(jekibuntung.this, serverLinks.get(d), linkCallback);
            }
        }
    }

    /**
     * Connects to the link in the background with a browser user agent and the link's cookie, if
     * any, and turns the reported content length into a readable size. An IOException yields null.
     * Either result reaches onSizeKnown on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void probeSize(VideoLink link) {
        new AsyncTask<Void, Void, String>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            protected String doInBackground(Void... voids) {
                String ret = null;
                if (link.getUrl() != null) {
                    try {
                        URL url = new URL(link.getUrl());
                        URLConnection conection = url.openConnection();
                        conection.addRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.99 Safari/537.36");
                        if (link.getCookie() != null)
                            conection.setRequestProperty("Cookie", link.getCookie());
                        conection.connect();
                        // getContentLengthLong returns -1 when the server gives no length;
                        // formatSize turns that into "0", which onSizeKnown treats as a failure.
                        ret = formatSize(conection.getContentLengthLong());
                        conection.getInputStream().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return ret;
            }

            @Override
            protected void onPostExecute(String size) {
                super.onPostExecute(size);
                onSizeKnown(size, link);
            }
        }.execute();
    }

    /**
     * The link is recorded before the download starts under the movie title.
     */
    private void startStream(VideoLink link) {
        selectedLink = link;
        downloadHelper.start(selectedLink, movieTitle);
    }

    /**
     * Each item is labelled by the link's quality, and a tap passes that link on. The OK button
     * only closes the dialog without choosing anything.
     */
    private void showQualityDialog(ArrayList<VideoLink> links) {
        CharSequence[] items = new CharSequence[links.size()];
        for (int p = 0; p < links.size(); p++) {
            items[p] = links.get(p).getQuality();
        }
        AlertDialog linkDialog = new AlertDialog.Builder(this)
                .setTitle("Quality!")
                .setItems(items, (dialog, which) -> onLinkResolved(links.get(which)))
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * A resolved link is size-probed before any download; a null link shows the link-error dialog.
     */
    private void onLinkResolved(VideoLink link) {
        if (link != null) {
            Log.w("detailmovie", "success: " + link.getUrl());
            probeSize(link);
        } else {
            Log.w("detailmovie", "fail: ");
            showLinkError();
        }
    }

    /**
     * A null size or "0" means the probe failed or the server reported no length, and the error
     * dialog appears. Otherwise the download starts, after an interstitial when downloadEnabled is
     * set; a failed ad still starts it.
     */
    private void onSizeKnown(String size, VideoLink link) {
        if (size != null && !size.equals("0")) {
            if (downloadEnabled) {
                setInterstitialCallback(new LinkResolver.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startStream(link);
                    }

                    @Override
                    public void onAdFailed() {
                        startStream(link);
                    }
                });
                jekidekil.showInterstitial(jekibuntung.this, downloadEnabled, interstitialCallback);
            } else {
                startStream(link);
            }
        } else {
            Log.w("detailmovie", "fail: ");
            showLinkError();
        }
    }

    /**
     * Does nothing if the dialog is already showing, so nested tasks don't stack spinners; the
     * user may cancel it.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Stores the callback every resolver call in startServer uses.
     */
    public void setLinkCallback(LinkResolver.LinkCallback callback) {
        linkCallback = callback;
    }

    /**
     * Stored so the ad helper can call back once the interstitial ends.
     */
    public void setInterstitialCallback(LinkResolver.AdCallback callback) {
        interstitialCallback = callback;
    }

    /**
     * Non-positive sizes, including the -1 for an unknown length, return "0".
     */
    private String formatSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        // digitGroups is floor(log base 1024 of size). For 1,572,864 bytes log10 gives 6.197 /
        // 3.010 = 2.06, so group 2; 1,572,864 / 1024² = 1.5, giving "1.5 MB". 1,023 bytes give
        // group 0 and "1,023 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Fetches the movie record again to build the download-server list, then continues into
     * requestPlay with playRequested false.
     */
    @SuppressLint("StaticFieldLeak")
    private class ServerFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any IOException turns into a null result, which onPostExecute treats like an
                // empty response.
                return (AppUtils.httpGet(params[0]));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
            // Fresh lists replace the previous ones, so refetching doesn't append duplicates.
            serverNames = new ArrayList<>();
            serverLinks = new ArrayList<>();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && result.length() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject secObject = jsonObject.getJSONObject("kalbe");
                    JSONArray jsonArray = secObject.getJSONArray("gotyoudata");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        MovieItem movieObject = new MovieItem();
                        JSONObject jsonObj = jsonArray.getJSONObject(index);
                        if (jsonObj.getString("flag").equals("NORMAL")) {
                            JSONArray jsonObj2 = jsonArray.getJSONObject(index).getJSONArray("drecturl");
                            for (int j2 = 0; j2 < jsonObj2.length(); j2++) {
                                JSONObject jsonObj3 = jsonObj2.getJSONObject(j2);
                                // Servers named "DV" or "DB" are left out of the download chooser,
                                // although the detail fetch keeps DV entries as player sources.
                                if (!"DV".equals(jsonObj3.getString("src")) && !"DB".equals(jsonObj3.getString("src"))) {
                                    serverNames.add(jsonObj3.getString("src"));
                                    serverLinks.add(jsonObj3.getString("link"));
                                }
                            }
                        } else {
                            String presentoutline = jsonObj.getString("drecturl");
                            movieObject.setDirectUrl(presentoutline);
                        }

                    }
                    // The progress dialog closes before the mobile-data warning can appear.
                    hideProgress();
                    requestPlay();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                hideProgress();
                Snackbar.make(rootView, R.string.kipehden, Snackbar.LENGTH_SHORT).show();
            }
            // Runs on success and failure alike, so the play icon becomes visible after any server
            // fetch.
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the detail record once per onCreate and fills every section from one response.
     */
    @SuppressLint("StaticFieldLeak")
    private class CategoryFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                return (AppUtils.httpGet(params[0]));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the spinner that bindMovieDetails or the failure branch closes.
            showProgress();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The response is parsed in four separate try blocks, so a missing or malformed
            // "cates", "cates2" or "morelike" array only skips its own section. Each section's
            // setup runs right after its parse, whether or not items were found.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject secObject = jsonObject.getJSONObject("kalbe");
                    JSONArray jsonArray = secObject.getJSONArray("cates");
                    if (jsonArray.length() > 0) {
                        for (int d = 0; d < jsonArray.length(); d++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(d);
                            Category categories = new Category();
                            categories.setId(jsonObj.getString("cid"));
                            categories.setName(jsonObj.getString("name"));
                            categories.setImage(jsonObj.getString("imgs"));
                            categoryItems.add(categories);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setupCategories();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject secObject = jsonObject.getJSONObject("kalbe");
                    JSONArray jsonArray = secObject.getJSONArray("cates2");
                    if (jsonArray.length() > 0) {
                        for (int dh = 0; dh < jsonArray.length(); dh++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(dh);
                            Category categories = new Category();
                            categories.setId(jsonObj.getString("cid"));
                            categories.setName(jsonObj.getString("name"));
                            categories.setImage(jsonObj.getString("imgs"));
                            subCategoryItems.add(categories);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setupSubCategories();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject secObject = jsonObject.getJSONObject("kalbe");
                    JSONArray jsonArray = secObject.getJSONArray("morelike");
                    if (jsonArray.length() > 0) {
                        for (int dah = 0; dah < jsonArray.length(); dah++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(dah);
                            MovieItem rMoive = new MovieItem();
                            rMoive.setId(jsonObj.getString("sisi_el"));
                            rMoive.setName(jsonObj.getString("cname_el"));
                            rMoive.setRating(jsonObj.getString("cnrat_el"));
                            rMoive.setContent(jsonObj.getString("cncount_el"));
                            rMoive.setThumbnail(jsonObj.getString("cntumb_el"));
                            rMoive.setDescription(jsonObj.getString("cnsynop_el"));
                            rMoive.setDetail(jsonObj.getString("cndetail_el"));
                            rMoive.setYear(jsonObj.getString("yago_el"));
                            relatedMovies.add(rMoive);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setupRelated();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject secObject = jsonObject.getJSONObject("kalbe");
                    JSONArray jsonArray = secObject.getJSONArray("gotyoudata");
                    // Each entry overwrites priority, priorLink and authKey, so with several
                    // entries the last one's values are what the player and the TB resolver
                    // receive.
                    if (jsonArray.length() > 0) {
                        for (int index = 0; index < jsonArray.length(); index++) {
                            MovieItem movieObject = new MovieItem();
                            JSONObject jsonObj = jsonArray.getJSONObject(index);
                            movieObject.setId(jsonObj.getString("unid"));
                            priority = jsonObj.getInt("pr");
                            priorLink = jsonObj.getString("lp");
                            authKey = jsonObj.getString("auth");
                            movieObject.setDirectUrl2(jsonObj.getString("drecturl2"));
                            movieObject.setTrailerUrl(jsonObj.getString("trailurl"));
                            movieObject.setFlag(jsonObj.getString("flag"));
                            if (jsonObj.getString("flag").equals("NORMAL")) {
                                try {
                                    JSONArray jsonObj2 = jsonArray.getJSONObject(index).getJSONArray("drecturl");
                                    if (jsonObj2.length() > 0) {
                                        // DV sources get generated names numbered in order of
                                        // appearance, with type "one"; others keep their own src
                                        // and type. Example: sources DV, XX, DV produce the names
                                        // "Source 1", "XX", "Source 2".
                                        int that = 1;
                                        for (int j2 = 0; j2 < jsonObj2.length(); j2++) {
                                            JSONObject jsonObj3 = jsonObj2.getJSONObject(j2);
                                            if ("DV".equals(jsonObj3.getString("src"))) {
                                                sourceNames.add("Source " + that);
                                                sourceTypes.add("one");
                                                sourceLinks.add(jsonObj3.getString("link"));
                                                that = that + 1;
                                            } else {
                                                sourceNames.add(jsonObj3.getString("src"));
                                                sourceTypes.add(jsonObj3.getString("type"));
                                                sourceLinks.add(jsonObj3.getString("link"));
                                            }
                                        }
                                    }
                                    Log.w("detailmovie", "onPostExecute: src " + sourceNames);
                                    Log.w("detailmovie", "onPostExecute: prior " + priorLink);
                                    Log.w("detailmovie", "onPostExecute: prior " + authKey);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String presentoutline = jsonObj.getString("drecturl");
                                movieObject.setDirectUrl(presentoutline);
                            }
                            // Added for every entry, flagged or not; bindMovieDetails only reads
                            // the first.
                            movieItems.add(movieObject);
                            // Subtitles from all entries are appended to the same two lists. A
                            // missing "cnsubtitle" array throws and skips the rest of this block,
                            // including bindMovieDetails.
                            JSONArray subtitleObj = jsonArray.getJSONObject(index).getJSONArray("cnsubtitle");
                            if (subtitleObj.length() > 0) {
                                for (int su = 0; su < subtitleObj.length(); su++) {
                                    JSONObject jsonObj4 = subtitleObj.getJSONObject(su);
                                    subtitleNames.add(jsonObj4.getString("cnsub_cuc"));
                                    subtitleUrls.add(jsonObj4.getString("cnsub_curl"));
                                }
                            }
                        }
                    }
                    // Reached only when the whole "gotyoudata" block parses; it wires the buttons
                    // and closes the spinner.
                    bindMovieDetails();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                hideProgress();
                Snackbar.make(rootView, R.string.kipehden, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets up the toolbar search; the query opens jekiida rather than filtering this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manuutamo, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.ibalpunsamo);

        final SearchView searchView = (SearchView) searchMenuItem.getActionView();

        // Losing focus collapses the search field and clears its text, so it never stays half
        // open.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                searchMenuItem.collapseActionView();
                searchView.setQuery("", false);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent kueri = new Intent(jekibuntung.this, jekiida.class);
                kueri.putExtra("ibalpunsamo", query);
                startActivity(kueri);
                searchView.clearFocus();
                // Returning false leaves the SearchView's default submit handling in place after
                // the search screen is started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back never returns to the previous screen directly; it always starts jekidekil and finishes
     * this one. With a recent tab the existing instance is brought forward via CLEAR_TOP and
     * SINGLE_TOP; otherwise the flags ask for the task to be cleared.
     */
    @Override
    public void onBackPressed() {
        if (webView != null) {
            webView.destroy();
            webView.removeAllViews();
        }
        Intent intent = new Intent(this, jekidekil.class);
        if (jekidekil.hasRecentTab) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow follows the same route as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * exit makes cancel, feedback and the back key also finish the activity; every call here
     * passes false. report shows the report section, otherwise the rating section; the feedback
     * section appears only after a rating of 4 or less.
     */
    public void showRatingDialog(boolean exit, boolean report) {
        reportDialog = new Dialog(this);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(R.layout.monacitans);
        reportContent = reportDialog.findViewById(R.id.content);
        reportContent.setText(commTitle);
        LinearLayout linearLayoutRate;
        LinearLayout linearLayoutReport;
        LinearLayout linearLayoutFeedBack;
        final PreferenceHelper ratestorage = new PreferenceHelper(getApplicationContext());
        linearLayoutReport = reportDialog.findViewById(R.id.linear_layout_report);
        linearLayoutRate = reportDialog.findViewById(R.id.linear_layout_rate);
        linearLayoutFeedBack = reportDialog.findViewById(R.id.linear_layout_feedback);
        if (report) {
            linearLayoutReport.setVisibility(View.VISIBLE);
        } else {
            linearLayoutRate.setVisibility(View.VISIBLE);
        }
        Button btnCancelReport = reportDialog.findViewById(R.id.button_cancel_report);
        Button btnReportBtn = reportDialog.findViewById(R.id.buttun_send_report);
        Button btnCancel = reportDialog.findViewById(R.id.button_cancel);
        Button btnFeedBackBtn = reportDialog.findViewById(R.id.buttun_send_feedback);
        // The lookup result is cast to the AppCompat rating bar type before being stored in a
        // plain RatingBar variable.
        RatingBar ratingBar = (AppCompatRatingBar) reportDialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        Objects.requireNonNull(reportDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        reportDialog.setCancelable(true);
        // The width and height set here take effect only at the end, when the attributes are
        // applied just before show.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(reportDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportDialog.dismiss();
                if (exit) {
                    finish();
                }
            }
        });
        btnCancelReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDialog.dismiss();
            }
        });
        final EditText reportText = reportDialog.findViewById(R.id.edit_text_report);
        // Builds the report URL with the user's text and the title URL-encoded, then fires
        // ReportSendTask. The thank-you snackbar shows immediately, without waiting for the
        // request.
        btnReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPayload = ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1)) + ApiParamBuilder.decode(getString(R.string.makrempong), jekimini.getInstance().getApiKey(1)) + "Report movie: " + Uri.encode(reportText.getText().toString()) + ApiParamBuilder.decode(getString(R.string.gaagap), jekimini.getInstance().getApiKey(1)) + Uri.encode(movieTitle) + ApiParamBuilder.decode(getString(R.string.citan), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2) + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1)) + KeyPartOne.get() + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1)) + KeyPartTwo.get() + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2) + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum();
                new ReportSendTask().execute(reportPayload);
                Snackbar.make(rootView, R.string.mokadih, Snackbar.LENGTH_SHORT).show();
                reportDialog.dismiss();
            }
        });
        final EditText feedBackText = reportDialog.findViewById(R.id.edit_text_feed_back);
        btnFeedBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending feedback also marks the app as rated, through PreferenceHelper.
                ratestorage.save("NOT_RATE_APP", "TRUE");
                reportPayload = ApiParamBuilder.decode(getString(R.string.ayukgo), jekimini.getInstance().getApiKey(1)) + ApiParamBuilder.decode(getString(R.string.makrempong), jekimini.getInstance().getApiKey(1)) + "Feedback rating detailmovie: " + Uri.encode(feedBackText.getText().toString()) + ApiParamBuilder.decode(getString(R.string.citan), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2) + ApiParamBuilder.decode(getString(R.string.ibuibuk), jekimini.getInstance().getApiKey(1)) + KeyPartOne.get() + ApiParamBuilder.decode(getString(R.string.celana), jekimini.getInstance().getApiKey(1)) + KeyPartTwo.get() + ApiParamBuilder.decode(getString(R.string.gomugomuno), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessKey() + jekimini.getInstance().getApiKey(2) + ApiParamBuilder.decode(getString(R.string.jeda), jekimini.getInstance().getApiKey(1)) + jekimini.getInstance().getAccessNum();
                new ReportSendTask().execute(reportPayload);
                reportDialog.dismiss();
                if (exit) {
                    finish();
                }
            }
        });
        // Only user changes count. A rating above 4 opens the store listing through the market
        // URI, falling back to the web URL when no app handles it, and sets NEVER_SHOW so
        // updateLaunchCount stops offering the dialog. Lower ratings swap the rating section for
        // the feedback form.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    if (rating > 4) {
                        String appPackageName = getApplication().getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        ratestorage.save("NOT_RATE_APP", "TRUE");
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("NEVER_SHOW", true);
                        editor.apply();
                        reportDialog.dismiss();
                    } else {
                        if (linearLayoutFeedBack != null) {
                            linearLayoutFeedBack.setVisibility(View.VISIBLE);
                        }
                        if (linearLayoutRate != null) {
                            linearLayoutRate.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Log.w("detailmovie", "onRatingChanged: other");
                }
            }
        });
        reportDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // onKey fires on both key down and key up, so dismiss can be called twice;
                // returning false lets the dialog process the key as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    reportDialog.dismiss();
                    if (exit) {
                        finish();
                    }
                }
                return false;
            }
        });
        layoutParams.windowAnimations = R.style.dialogstyle;
        reportDialog.getWindow().setAttributes(layoutParams);
        reportDialog.show();
    }

    /**
     * Counts returns from the player in the "MyPref" file, starting from 1 when unset. At
     * launchTarget the dialog is scheduled 500 ms later and the count stays put; otherwise it is
     * incremented. Example: a stored 1 with neverShow false schedules the dialog and stores 1
     * again, while a stored 3 becomes 4 and never matches again.
     */
    private void updateLaunchCount() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        int launchCount = prefs.getInt("appLaunchCount", 1);
        if (launchCount == launchTarget) {
            if (!neverShow) {
                ratingPending = true;
                Handler reportHandler = new Handler();
                reportHandler.postDelayed(() -> {
                    showRatingDialog(false, false);
                }, 500);
            } else {
                launchCount = launchCount;
            }
        } else {
            launchCount++;
        }
        // The count is written back in every case, including when it is unchanged.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("appLaunchCount", launchCount);
        editor.apply();
    }

    /**
     * Cancels the stream task and destroys the ad objects and prefsManager before the superclass
     * teardown. The download helper is released afterwards only when exitAdEnabled is set, and any
     * exception from that release is ignored.
     */
    @Override
    public void onDestroy() {
        if (runningTask != null) {
            runningTask.cancel(true);
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // Native ad cleanup
        if (nativeAd != null) {
            // unregisterView comes before destroy so the ad no longer holds the inflated views.
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        prefsManager.close();
        super.onDestroy();
        if (exitAdEnabled) {
            try {
                downloadHelper.release(this);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onPause() {
        // A dialog stored in openDialog is dismissed here so it isn't left attached while the
        // activity is paused.
        if (openDialog != null) {
            openDialog.dismiss();
            openDialog = null;
        }
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * The shared text is a resource string, the title, a second resource string and the package
     * name. No chooser is forced, so the system decides how to pick the target.
     */
    private void shareMovie() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.tukamanga)
                + " " + movieTitle + " " + getResources().getString(R.string.inyodentapuak)
                + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Builds one stream link for the chosen server without any network call: a decoded prefix plus
     * serverLink, then a hash taken from that string in "down" mode appended after another decoded
     * piece. It is labelled with the hd resource.
     */
    @SuppressLint("StaticFieldLeak")
    public class StreamResolveTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... ignored) {
            return resolveLinks(ignored);
        }

        protected Void resolveLinks(Void... ignored) {
            // New lists are assigned on every run, so a second run never mixes in the previous
            // links.
            qualityLabels = new ArrayList<>();
            qualityLinks = new ArrayList<>();
            String streamLink = ApiParamBuilder.decode(getString(R.string.gonggong), jekimini.getInstance().getApiKey(1)) + serverLink;
            HashHelper hashHelper = new HashHelper();
            String linkHash = hashHelper.extract(streamLink, "down");
            ArrayList<String> cookies_ = new ArrayList<>();
            qualityLinks.add((streamLink + ApiParamBuilder.decode(getString(R.string.concil), jekimini.getInstance().getApiKey(1)) + linkHash));
            qualityLabels.add(getString(R.string.hd));
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared spinner while the link is built.
            showProgress();
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            Handler pHandler = new Handler();
            // After a 1000 ms delay the first link becomes selectedQualityLink and the spinner
            // view is shown; this method does not itself start a download.
            pHandler.postDelayed(() -> {
                if (qualityLinks != null && !qualityLinks.isEmpty()) {
                    selectedQualityLink = qualityLinks.get(0);
                    spinner.setVisibility(View.VISIBLE);
                } else {
                    retryAllowed = false;
                    showLinkError();
                }
            }, 1000);
        }
    }

    /**
     * Sends a report or feedback URL with a GET request; the response is returned but not used in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class ReportSendTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // An IOException is printed and turned into null; the user sees nothing different
                // either way.
                return (AppUtils.httpGet(params[0]));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
