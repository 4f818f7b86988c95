/*
 * Robolectric tests for the movie detail screen jekibuntung. Before each test the settings tables
 * and the agreement flag are seeded and the home screen is started; open() then starts the detail
 * screen with the extras a grid tap sends. The screen's own requests fail, so reply() feeds canned
 * JSON straight into its inner AsyncTask classes by reflection. A local HTTP server, started once
 * for the class, answers the poster, size-probe and download URLs the canned replies point at, and
 * the helpers alternate looper idling with real sleeps until the expected text or request appears.
 */
package com.studio.link.fullhdboxofficemuvie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.core.data.PrefsManager;
import app.core.fragments.RelatedFragment;
import app.core.links.VideoLink;
import app.core.models.MovieItem;
import app.core.storage.FavoritesDb;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The movie detail screen (jekibuntung), opened the way a grid tap opens it. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
    /**
     * Shared by every test in the class; base holds its actual address and replaces "@" in the
     * canned replies.
     */
    private static HttpServer server;
    private static String base;
    // Replies the hidden server would give (details, server list), with the keys the code reads.
    private static final String DETAILS = "{'kalbe':{'cates':[{'cid':'5','name':'Ann Lee','imgs':''}],'cates2':[],"
            + "'morelike':[{'sisi_el':'m7','cname_el':'Other Film','cnrat_el':'6.1','cncount_el':'50','cntumb_el':'',"
            + "'cnsynop_el':'s','cndetail_el':'d','yago_el':'2018'}],'gotyoudata':[{'unid':'m42','pr':1,'lp':'SV',"
            + "'auth':'k1','drecturl2':'','trailurl':'','flag':'NORMAL','drecturl':[{'src':'DV','type':'one','link':'@/a.mp4'},"
            + "{'src':'FB','type':'mp4','link':'@/b.mp4'}],'cnsubtitle':[{'cnsub_cuc':'English','cnsub_curl':'@/en.srt'}]}]}}";
    /**
     * Six servers, of which the download test expects OL, TB and DV to be left out of the dialog,
     * leaving FB, SV and Source 2 in that order.
     */
    private static final String SERVERS = "{'kalbe':{'gotyoudata':[{'flag':'NORMAL','drecturl':[{'src':'OL','link':'@/ol'},"
            + "{'src':'FB','link':'@/movie.mp4'},{'src':'DV','link':'@/dv'},{'src':'TB','link':'@/tb'},{'src':'SV','link':'@/sv.mp4'},"
            + "{'src':'Source 2','link':'@/s2'}]}]}}";

    /**
     * Set by each open(); every helper below acts on this screen.
     */
    private jekibuntung detail;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> { // a few bytes with Content-Length
            // Any path without its own context, such as /poster.jpg or /movie.mp4, gets a 12-byte
            // body whose Content-Length matches exactly.
            exchange.sendResponseHeaders(200, 12);
            exchange.getResponseBody().write("twelve bytes".getBytes());
            exchange.close();
        });
        server.createContext("/big.mp4", exchange -> { // only the headers of a 3 GB file
            // The exchange is left open with no body, so a caller that reads only the headers sees
            // a length of 3,000,000,000 bytes.
            exchange.sendResponseHeaders(200, 3_000_000_000L);
            exchange.getResponseBody().flush();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        // Zero means the server stops without waiting for open exchanges.
        server.stop(0);
    }

    /** Settings as the hidden remote config would store them, then the home screen (the launcher). */
    @Before
    public void startHome() {
        // A fresh SnackbarManager: a Snackbar that an earlier test left showing (its timeout went
        // with that test's looper) would hold back this test's one, which the manager keeps only
        // weakly.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        Application app = RuntimeEnvironment.getApplication();
        PrefsManager prefs = new PrefsManager(app);
        // Seeds the feature flags the detail screen reads, with banners, ads, play, download and
        // related content all set to "true".
        prefs.getWritableDatabase().execSQL("INSERT INTO kriesuz VALUES ('STATUSBANNER', 'true'), ('STATUSIKLAN', 'true'),"
                + " ('ADMOB', 'true'), ('FB', 'true'), ('STATUS', '0'), ('IDS', '1'), ('PLAY', 'true'), ('DOWNLOAD', 'true'),"
                + " ('KONTENTRELATED', 'true')");
        prefs.getWritableDatabase().execSQL("INSERT INTO kategori VALUES (1, 'Action')");
        prefs.close();
        // Written with commit so the flag is stored before the home screen starts.
        app.getSharedPreferences("prefs", 0).edit().putBoolean("agreed", true).commit();
        // The launcher screen runs its own setup first; idling the main looper lets its posted
        // work finish before a test opens the detail screen.
        Robolectric.buildActivity(jekidekil.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<jekibuntung> open() throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), jekibuntung.class);
        String[] extras = {"unid", "m42", "unmee", "Night Train", "unthum", base + "/poster.jpg", "descun", "A <b>long</b> ride.",
                "detum", "Drama, 2h", "ratun", "7.5", "contun", "1200", "yago", "2019"};
        // The array holds key, value pairs, so the loop steps by two.
        for (int i = 0; i < extras.length; i += 2) {
            tap.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start and resume, as a real launch would.
        ActivityController<jekibuntung> controller = Robolectric.buildActivity(jekibuntung.class, tap).setup();
        detail = controller.get();
        // Waiting for the failure text makes sure the screen's own request has ended before a
        // canned reply is fed in.
        waitFor("Could not load data"); // the details request (hidden URL) fails
        return controller;
    }

    /** Hands the task the reply its request (hidden URL) can't get, as its onPostExecute. */
    private void reply(String task, String json) {
        // A non-static inner class's constructor takes the enclosing screen as its first argument,
        // so the task is built bound to this detail screen.
        Object fetch = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                jekibuntung.class.getName() + "$" + task), ClassParameter.from(jekibuntung.class, detail));
        // onPostExecute is called directly on the test thread, skipping doInBackground and the
        // network. The quotes are swapped so the JSON parses, and "@" becomes the local server
        // address.
        ReflectionHelpers.callInstanceMethod(fetch, "onPostExecute",
                ClassParameter.from(String.class, json.replace('\'', '"').replace("@", base)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the play button shows after 1 s
    }

    /** Polls (tasks run on real threads) until the screen or a dialog shows the text. */
    private void waitFor(String text) throws InterruptedException {
        // At most 500 rounds of 5 ms looper time plus 10 ms of real sleep, since the tasks run on
        // real threads; the assertion message is the whole screen text.
        for (int i = 0; i < 500 && !ScreenText.of(detail).contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(10);
        }
        assertTrue(ScreenText.of(detail), ScreenText.of(detail).contains(text));
    }

    private DownloadManager.Request waitForDownload(int count) throws InterruptedException {
        DownloadManager manager = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // Same polling for the download manager; it returns the request with 1-based number count,
        // e.g. count 2 gives index 1.
        for (int i = 0; i < 500 && shadowOf(manager).getRequestCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, shadowOf(manager).getRequestCount());
        return shadowOf(manager).getRequest(count - 1);
    }

    private void click(int id) {
        // Asserting visibility first means a click on a hidden view fails the test instead of
        // firing unseen.
        assertTrue(detail.findViewById(id).isShown());
        detail.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void okOnMobileDataWarning() throws InterruptedException {
        waitFor("You are on mobile data.");
        // The positive button accepts the warning and lets the flow go on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After a link that does not work, the user chooses another server from the list. */
    private void chooseAnotherServer(int item) throws InterruptedException {
        waitFor("This link does not work. Please choose another server.");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private int iconOf(int buttonId) {
        // The left compound drawable is the button icon, and its source resource id shows which
        // heart is drawn.
        return shadowOf(((FancyButton) detail.findViewById(buttonId)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static Object glideModel(View image) { // the model of the Glide request on the view
        // Reads Glide's request tag on the view to get the URL the image was loaded from.
        return ReflectionHelpers.getField(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "model");
    }

    @Test
    public void opensWithTheGridExtras() throws Exception {
        open();
        assertFalse(detail.isFinishing()); // the integrity check passed
        assertEquals("Night Train", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        String shown = ScreenText.of(detail);
        // The rating shows as "7.5/10", and the HTML description shows as plain text.
        assertTrue(shown, shown.contains("Drama, 2h\n7.5/10\n1200\n2019\n") && shown.contains("A long ride."));
        TextView description = detail.findViewById(R.id.tvDescription);
        // Each tap toggles between three lines and no limit.
        description.performClick();
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        description.performClick();
        assertEquals(3, description.getMaxLines());
        assertEquals(base + "/poster.jpg", glideModel(detail.findViewById(R.id.img_channel)));
        assertEquals(base + "/poster.jpg", glideModel(detail.findViewById(R.id.image)));
        // banners added, then hidden by the no-fill path; the native ad's container stays hidden
        ViewGroup fbBanners = detail.findViewById(R.id.banners12), admobBanners = detail.findViewById(R.id.banners11);
        assertTrue(fbBanners.getChildAt(0) instanceof com.facebook.ads.AdView && fbBanners.getVisibility() == View.GONE);
        assertTrue(admobBanners.getChildAt(0) instanceof com.google.android.gms.ads.AdView && admobBanners.getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.findViewById(R.id.laynativ).getVisibility());
        assertFalse(shown.contains("Loading...")); // the progress dialog was closed
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() throws Exception {
        open();
        // The heart has no click listener until the details reply arrives.
        assertFalse(detail.findViewById(R.id.btnfav).hasOnClickListeners()); // wired when the details arrive
        reply("CategoryFetchTask", DETAILS);
        click(R.id.btnfav);
        waitFor("Added to favourites");
        assertEquals(R.drawable.komplek6, iconOf(R.id.btnfav));
        // The favourites screen is built after the add, so its onResume reads the new row; pause
        // and resume later make it read the store again after the removal.
        ActivityController<jekijebi> favourites = Robolectric.buildActivity(jekijebi.class).setup();
        assertTrue(ScreenText.of(favourites.get()).contains("Night Train"));
        click(R.id.btnfav);
        waitFor("Removed from favourites");
        assertEquals(R.drawable.komplek5, iconOf(R.id.btnfav));
        favourites.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ScreenText.of(favourites.get()).contains("No favorites yet"));
        assertFalse(ScreenText.of(favourites.get()).contains("Night Train"));
    }

    @Test
    public void favouriteToggleFollowsTheStore() throws Exception {
        FavoritesDb store = new FavoritesDb(RuntimeEnvironment.getApplication());
        // Two ids are seeded; the toggle must delete only m42 and leave m7.
        store.getWritableDatabase().execSQL("INSERT INTO crankzr (unid) VALUES ('m42'), ('m7')");
        open();
        reply("CategoryFetchTask", DETAILS);
        assertEquals(R.drawable.komplek6, iconOf(R.id.btnfav)); // already a favourite when opened
        click(R.id.btnfav); // removes this movie only
        assertTrue(!store.isFavorite("m42") && store.isFavorite("m7"));
        assertEquals(R.drawable.komplek5, iconOf(R.id.btnfav));
    }

    @Test
    public void shareSendsTheTitleAndStoreLink() throws Exception {
        open();
        reply("CategoryFetchTask", DETAILS);
        click(R.id.btnshare);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
        assertEquals("Watch Night Train https://play.google.com/store/apps/details?id=com.studio.link.fullhdboxofficemuvie",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportSendsAndCancelCloses() throws Exception {
        open();
        reply("CategoryFetchTask", DETAILS);
        click(R.id.btnreport);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.linear_layout_report).isShown());
        ((EditText) dialog.findViewById(R.id.edit_text_report)).setText("No sound");
        dialog.findViewById(R.id.buttun_send_report).performClick();
        waitFor("Thank you for your feedback");
        assertFalse(dialog.isShowing());
        click(R.id.btnreport);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel_report).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private Intent playToPlayer() throws Exception {
        reply("CategoryFetchTask", DETAILS);
        click(R.id.img_play);
        okOnMobileDataWarning(); // then the interstitial (no fill) hands on to the player
        // The player is started for a result, with request code 100.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        return started.intent;
    }

    @Test
    public void playOpensThePlayerWithTheSources() throws Exception {
        open();
        Intent player = playToPlayer();
        assertEquals(jekirumah.class.getName(), player.getComponent().getClassName());
        assertEquals("m42 Night Train", player.getStringExtra("unid") + " " + player.getStringExtra("title"));
        // From DETAILS: the DV source is shown as "Source 1" while FB keeps its name, and the
        // links point at the local server.
        assertEquals(Arrays.asList("Source 1", "FB"), player.getStringArrayListExtra("src"));
        assertEquals(Arrays.asList(base + "/a.mp4", base + "/b.mp4"), player.getStringArrayListExtra("link"));
        assertEquals(Arrays.asList("English"), player.getStringArrayListExtra("subs"));
        // The lp, pr and auth fields of the reply become the "linkprior", "prior" and "cikidipap"
        // extras.
        assertEquals("SV 1 k1", player.getStringExtra("linkprior") + " " + player.getIntExtra("prior", 0) + " " + player.getStringExtra("cikidipap"));
    }

    @Test
    public void backFromPlayerThenRestartAsksForRating() throws Exception {
        ActivityController<jekibuntung> controller = open();
        Intent player = playToPlayer();
        shadowOf(detail).receiveResult(player, Activity.RESULT_OK, new Intent().putExtra("editTextValue", "done"));
        // The restart after the player's result schedules the rating dialog; the checks at 499 ms
        // and then 1 ms later pin it to exactly 500 ms.
        controller.pause().stop().restart().start().resume();
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(before, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.findViewById(R.id.linear_layout_rate).isShown());
        RatingBar bar = rating.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        // Five stars opens the store page, stores NEVER_SHOW and closes the dialog.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 5f, true); // the user gives five stars
        assertEquals("market://details?id=com.studio.link.fullhdboxofficemuvie", shadowOf(detail).getNextStartedActivity().getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(detail).getBoolean("NEVER_SHOW", false));
        assertFalse(rating.isShowing());
    }

    @Test
    public void launchCountRule() throws Exception {
        open();
        SharedPreferences counts = detail.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Count 1 is the target, so the dialog follows after 500 ms; with neverShow the count
        // stays at 1; from 3 it rises to 4 and no new dialog appears.
        ReflectionHelpers.callInstanceMethod(detail, "updateLaunchCount"); // count 1 is the target: ask later
        assertEquals(1, counts.getInt("appLaunchCount", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(last.findViewById(R.id.linear_layout_rate).isShown());
        detail.neverShow = true; // at the target but never again: nothing, the count stays
        ReflectionHelpers.callInstanceMethod(detail, "updateLaunchCount");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, counts.getInt("appLaunchCount", 0));
        counts.edit().putInt("appLaunchCount", 3).commit(); // away from the target: the count goes up
        ReflectionHelpers.callInstanceMethod(detail, "updateLaunchCount");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, counts.getInt("appLaunchCount", 0));
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchAndHomeGoBack() throws Exception {
        open();
        MenuItem search = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.ibalpunsamo);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("matrix", true);
        Intent results = shadowOf(detail).getNextStartedActivity();
        assertEquals(jekiida.class.getName() + " matrix", results.getComponent().getClassName() + " " + results.getStringExtra("ibalpunsamo"));
        // hasRecentTab picks the flags: true gives CLEAR_TOP plus SINGLE_TOP on up; false gives
        // CLEAR_TOP plus CLEAR_TASK on back, and the screen finishes.
        jekidekil.hasRecentTab = true;
        shadowOf(detail).clickMenuItem(android.R.id.home);
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(jekidekil.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        open();
        jekidekil.hasRecentTab = false;
        detail.onBackPressed();
        home = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void downloadGoesFromServerDialogToDownloadManager() throws Exception {
        // The storage permission is granted up front, so the download path does not stop to ask
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        reply("CategoryFetchTask", DETAILS);
        click(R.id.btndown);
        waitFor("Could not load data"); // the server list request (hidden URL) fails
        reply("ServerFetchTask", SERVERS);
        okOnMobileDataWarning();
        AlertDialog servers = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Server", shadowOf(servers).getTitle().toString());
        assertEquals(3, servers.getListView().getAdapter().getCount()); // OL, TB (and DV) are left out
        assertEquals("FB", servers.getListView().getAdapter().getItem(0));
        shadowOf(servers).clickOnItem(0); // FB: resolver, size probe on the local server, interstitial, download
        DownloadManager.Request request = waitForDownload(1);
        assertEquals(base + "/movie.mp4", shadowOf(request).getUri().toString());
        assertEquals("Night Train", shadowOf(request).getTitle().toString());
        ArrayList<VideoLink> qualities = new ArrayList<>(Arrays.asList(
                new VideoLink(base + "/sd.mp4", "SD", "sid=1"), new VideoLink(base + "/hd.mp4", "HD", null)));
        // Calling the callback directly stands in for a resolver: with true and two qualities a
        // "Quality!" chooser appears, and its first row downloads SD with its cookie as a header.
        detail.linkCallback.onLinks(qualities, true); // a resolver that finds several qualities
        assertEquals("Quality!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        request = waitForDownload(2);
        assertEquals(base + "/sd.mp4", shadowOf(request).getUri().toString());
        assertEquals("Cookie sid=1", shadowOf(request).getRequestHeaders().get(0).first + " " + shadowOf(request).getRequestHeaders().get(0).second);
        // With false, the single link goes straight to the download manager, even though the probe
        // reads a size over 2 GB.
        detail.linkCallback.onLinks(new ArrayList<>(Arrays.asList(new VideoLink(base + "/big.mp4", "HD", null))), false);
        assertEquals(base + "/big.mp4", shadowOf(waitForDownload(3)).getUri().toString()); // its size is over 2 GB
        detail.linkCallback.onFailed(); // a resolver that finds nothing
        // In the list FB, SV, Source 2, item 1 is SV and item 2 is Source 2.
        chooseAnotherServer(1); // SV: handed on without a probe
        assertEquals(base + "/sv.mp4", shadowOf(waitForDownload(4)).getUri().toString());
        detail.linkCallback.onFailed();
        chooseAnotherServer(2); // Source 2: its link is resolved here
        View spinner = detail.findViewById(R.id.spin_kit);
        // Up to 300 rounds of polling until the loading spinner shows for the link being resolved.
        for (int i = 0; i < 300 && !spinner.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(spinner.isShown());
    }

    @Test
    public void resolveServersDropsOlAndTb() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        detail.currentItem = new MovieItem();
        detail.currentItem.setFlag("NORMAL");
        // Input and expected lists alternate: OL and TB are removed in any position, lowercase
        // "ol" is kept, and {"TB", "OL"} leaves nothing.
        String[][] cases = {{"OL", "FB", "TB", "SV"}, {"FB", "SV"}, {"TB", "SV", "ol"}, {"SV"}, {"FB", "OL"}, {"FB"}, {"TB", "OL"}, {}};
        for (int c = 0; c < cases.length; c += 2) {
            detail.serverNames = new ArrayList<>(Arrays.asList(cases[c]));
            detail.serverLinks = new ArrayList<>(Arrays.asList(cases[c]));
            ReflectionHelpers.callInstanceMethod(detail, "resolveServers");
            assertEquals(Arrays.asList(cases[c + 1]), detail.serverNames);
            // Names double as links here, so equal lists prove each link was removed along with
            // its name.
            assertEquals(detail.serverNames, detail.serverLinks); // the links stay with their names
        }
        waitFor("This link does not work."); // nothing left: the link problem, without "choose another server"
        assertFalse(ScreenText.of(detail).contains("Choose"));
    }

    @Test
    public void formatSizeRule() throws Exception {
        open();
        long[] sizes = {-1, 0, 12, 1023, 1536, 1048576, 1500000000L};
        // Units step by 1024: 1536 / 1024 = 1.5 kB, 1048576 is exactly 1 MB, and 1500000000 /
        // 1024³ ≈ 1.397 shows as 1.4 GB; zero and negative sizes give "0".
        String[] texts = {"0", "0", "12 B", "1,023 B", "1.5 kB", "1 MB", "1.4 GB"};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(texts[i], ReflectionHelpers.callInstanceMethod(detail, "formatSize", ClassParameter.from(long.class, sizes[i])));
        }
    }

    @Test
    public void relatedRowAndViewAll() throws Exception {
        open();
        reply("CategoryFetchTask", DETAILS);
        // The related row lives in a RelatedFragment and shows the "morelike" movie and the cast
        // name from DETAILS.
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof RelatedFragment);
        String shown = ScreenText.of(detail);
        assertTrue(shown, shown.contains("More like this") && shown.contains("Other Film") && shown.contains("Ann Lee"));
        click(R.id.viewall);
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(jekiruha.class.getName() + " 09090909 More like this",
                all.getComponent().getClassName() + " " + all.getStringExtra("which") + " " + all.getStringExtra("title"));
        // The list screen, built from the intent that "view all" started, shows the same related
        // movie.
        jekiruha list = Robolectric.buildActivity(jekiruha.class, all).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ScreenText.of(list).contains("Other Film"));
    }
}
