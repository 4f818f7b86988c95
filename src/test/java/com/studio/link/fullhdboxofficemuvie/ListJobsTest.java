/*
 * Starts the category list (jekiruha), search, favourites, privacy and web activities directly
 * with the extras the app passes them, then checks what each screen shows and starts. Requests run
 * on real AsyncTask threads, so until() alternates main-looper idling with short sleeps. Requests
 * are counted through "movuarea" log entries, and one test runs a local HttpServer that records
 * each query string built by the list. Tests set static fields on jekidekil and jekibuntung, so
 * resetStatics clears them after each test so the next screen starts with banners off and no
 * related list.
 */
package com.studio.link.fullhdboxofficemuvie;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.data.PrefsManager;
import app.core.models.MovieItem;
import app.core.storage.FavoritesDb;

import com.gogosquid.jualan.AppUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The category list (jekiruha), search, favourites, privacy and web screens, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        jekidekil.bannerEnabled = false;
        jekidekil.adStatus = null;
        jekibuntung.relatedMovies = null;
    }

    /** Idles the main looper until done (the requests run on AsyncTask's real threads), bounded. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 100 ms looper time plus a 10 ms real sleep; the assert fails the
        // test if the condition never holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("waited too long", done.getAsBoolean());
    }

    private static AlertDialog shownDialog() {
        // Casts the latest dialog to the androidx AlertDialog, so another dialog type here would
        // throw; a dismissed dialog gives null.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static long requestsLogged() {
        // Each request logs an "onPreExecute" line, so the count is the number of requests
        // started.
        return ShadowLog.getLogsForTag("movuarea").stream().filter(l -> l.msg.startsWith("onPreExecute")).count();
    }

    private Intent category(String which, String title) {
        return new Intent(app, jekiruha.class).putExtra("which", which).putExtra("title", title);
    }

    /** The KONTENTHOME flag (written by the hidden remote config) lets a tapped movie open. */
    private void setHomeContent() {
        PrefsManager prefs = new PrefsManager(app);
        ContentValues values = new ContentValues();
        values.put("Tipe", "KONTENTHOME");
        values.put("IDIkeh", "true");
        prefs.update("kriesuz", values, null);
        prefs.close();
    }

    private static void tapFirstMovie(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.vertical_courses_list);
        list.getChildAt(0).performClick();
    }

    @Test
    public void categoryListFailsThenFiltersAndSorts() throws Exception {
        // Banners on with Facebook first and both networks enabled, so both banner containers get
        // an ad view.
        jekidekil.bannerEnabled = true;
        jekidekil.adStatus = "0";
        jekidekil.admobEnabled = true;
        jekidekil.fbEnabled = true;
        jekiruha screen = Robolectric.buildActivity(jekiruha.class, category("12", "Drama")).setup().get();
        until(() -> shownDialog() != null);

        assertFalse("integrity check passes", screen.isFinishing());
        String text = ScreenText.of(screen);
        assertTrue(text, text.startsWith("Drama\nNo movies found\n[dialog]\nSomething went wrong\n"
                + "Could not load the list. Tap OK to try again.\nOK"));
        // The request address is which plus "&p=0", so "12" gives "12&p=0".
        assertEquals("12&p=0", ReflectionHelpers.getField(screen, "requestUrl"));
        for (int id : new int[]{R.id.bannerss, R.id.bannerss2}) {
            ViewGroup banner = screen.findViewById(id);
            assertEquals("an ad view went in, no fill keeps it hidden", 1, banner.getChildCount());
            assertEquals(View.GONE, banner.getVisibility());
        }

        // OK restarts jekiruha with the same which and title extras as a retry.
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(jekiruha.class.getName(), again.getComponent().getClassName());
        assertEquals("12", again.getStringExtra("which"));
        assertEquals("Drama", again.getStringExtra("title"));

        int[] rows = {R.id.lyt_rate, R.id.lyt_view, R.id.lyt_year, R.id.back_drop};
        screen.findViewById(R.id.fab_add).performClick();
        for (int id : rows) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        screen.findViewById(R.id.back_drop).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int id : rows) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }

        screen.findViewById(R.id.fab_add).performClick();
        screen.findViewById(R.id.fab_view).performClick();
        // A sort resets page to 0, sends a second request and closes the panel.
        assertEquals("viewed", ReflectionHelpers.getField(screen, "sortOrder"));
        assertEquals(0, (int) ReflectionHelpers.getField(screen, "page"));
        assertEquals("the sort sent a new request", 2, requestsLogged());
        assertEquals("the sort closed the panel", View.GONE, screen.findViewById(R.id.back_drop).getVisibility());
        // The sorted request also fails, bringing the error dialog back.
        until(() -> shownDialog() != null);
    }

    /** The hidden parts are empty, so the id alone makes the address: a local server shows each URL built. */
    @Test
    public void pagingUrlCarriesTheChosenSort() throws Exception {
        // Thirty movies under "kalbe", enough to fill the grid so the last cell is off screen
        // until scrolled to.
        StringBuilder json = new StringBuilder("{\"kalbe\":[");
        for (int i = 0; i < 30; i++) {
            json.append(i == 0 ? "" : ",").append("{\"unid\":\"").append(i).append("\",\"unmee\":\"Movie ").append(i)
                    .append("\",\"ratun\":\"7\",\"contun\":\"1\",\"unthum\":\"\",\"descun\":\"\",\"detum\":\"\",\"yago\":\"2001\"}");
        }
        byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, and every request's query string is recorded in
        // arrival order.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // A full address in which makes each request which plus "&p=N" plus any sort, for
            // example "c=12&p=1&sort=rating".
            String which = "http://127.0.0.1:" + server.getAddress().getPort() + "/?c=12";
            jekiruha screen = Robolectric.buildActivity(jekiruha.class, category(which, "Drama")).setup().get();
            View progress = screen.findViewById(R.id.progrez);
            RecyclerView list = screen.findViewById(R.id.vertical_courses_list);
            until(() -> progress.getVisibility() == View.GONE);
            assertTrue(ScreenText.of(screen).startsWith("Drama\nMovie 0\n7\nMovie 1\n7\nMovie 2\n"));
            int columns = ((GridLayoutManager) list.getLayoutManager()).getSpanCount();
            assertTrue("columns " + columns, columns >= 2 && columns <= 6);
            assertTrue("a poster cell is wide enough to see", list.getChildAt(0).getWidth() >= AppUtils.dpToPx(app, 80));

            int[][] sorts = {{0, 0}, {R.id.cr_rate, R.string.rating}, {R.id.cr_view, R.string.viewed}, {R.id.cr_year, R.string.years}};
            List<String> expected = new ArrayList<>();
            // Default order first, then three sorts. Each sort reloads p=0 and scrolling to the
            // end asks for p=1, adding two queries per round and eight in all.
            for (int[] sort : sorts) {
                String suffix = sort[0] == 0 ? "" : "&sort=" + app.getString(sort[1]);
                if (sort[0] != 0) {
                    screen.findViewById(R.id.fab_add).performClick();
                    screen.findViewById(sort[0]).performClick();
                    until(() -> progress.getVisibility() == View.GONE);
                }
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                until(() -> progress.getVisibility() == View.GONE && asked.size() == expected.size() + 2);
                expected.addAll(Arrays.asList("c=12&p=0" + suffix, "c=12&p=1" + suffix));
            }
            // A second screen with another category leaves this screen's paging on its own one.
            Robolectric.buildActivity(jekiruha.class, category(which.replace("c=12", "c=34"), "Action")).setup();
            until(() -> asked.size() == expected.size() + 1);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            until(() -> asked.size() == expected.size() + 2);
            // The second screen asks for c=34&p=0. Scrolling the first list then asks for
            // c=12&p=2&sort=years, its own category and the sort last chosen, one page past the
            // p=1 already loaded.
            expected.addAll(Arrays.asList("c=34&p=0", "c=12&p=2&sort=years"));
            assertEquals(expected, asked);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void yearRowHiddenForTitlesOfFourCharactersOrFewer() throws Exception {
        for (String title : new String[]{"Epic", "Drama"}) {
            jekiruha screen = Robolectric.buildActivity(jekiruha.class, category("12", title)).setup().get();
            until(() -> shownDialog() != null);
            screen.findViewById(R.id.fab_add).performClick();
            assertEquals(title, View.VISIBLE, screen.findViewById(R.id.lyt_rate).getVisibility());
            // "Epic" has four characters, so its year row is GONE; "Drama" has five, so it is
            // VISIBLE.
            assertEquals(title, title.length() > 4 ? View.VISIBLE : View.GONE, screen.findViewById(R.id.lyt_year).getVisibility());
            shownDialog().dismiss();
        }
    }

    private jekiruha startRelated(int count) {
        // The list is static and read by jekiruha when which is "09090909"; in that mode the
        // screen shows these movies instead of requesting.
        jekibuntung.relatedMovies = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MovieItem movie = new MovieItem();
            movie.setId("r" + i);
            movie.setName("Related " + i);
            movie.setRating("8");
            jekibuntung.relatedMovies.add(movie);
        }
        jekiruha screen = Robolectric.buildActivity(jekiruha.class, category("09090909", "More like this")).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    @Test
    public void relatedListShowsAndOpensDetail() throws Exception {
        // Without this flag, a tapped movie opens nothing.
        setHomeContent();
        jekiruha screen = startRelated(2);

        assertEquals("More like this\nRelated 0\n8\nRelated 1\n8\n", ScreenText.of(screen));
        // The sort button is hidden in related mode.
        assertEquals(View.GONE, screen.findViewById(R.id.fab).getVisibility());
        tapFirstMovie(screen);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(jekibuntung.class.getName(), detail.getComponent().getClassName());
        assertEquals("r0", detail.getStringExtra("unid"));
        assertEquals("Related 0", detail.getStringExtra("unmee"));
    }

    @Test
    public void relatedModeNeverRequestsEvenWhenScrolledToTheEnd() throws Exception {
        jekiruha screen = startRelated(40);
        RecyclerView list = screen.findViewById(R.id.vertical_courses_list);
        list.scrollToPosition(39);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(ScreenText.of(screen).contains("Related 39"));
        // Even with position 39 laid out, no request starts and page stays 0.
        assertEquals(0, requestsLogged());
        assertEquals(0, (int) ReflectionHelpers.getField(screen, "page"));
        assertNull(shownDialog());
    }

    @Test
    public void searchResultsFailLikeTheCategoryList() throws Exception {
        Intent search = new Intent(app, jekiida.class).putExtra("ibalpunsamo", "star wars");
        jekiida screen = Robolectric.buildActivity(jekiida.class, search).setup().get();
        until(() -> screen.findViewById(R.id.lyt_not_found).getVisibility() == View.VISIBLE);

        assertEquals("star wars\nNo movies found\n", ScreenText.of(screen));
        assertTrue(ShadowLog.getLogsForTag("movuarea").stream().anyMatch(l -> l.msg.endsWith("gagal")));
    }

    @Test
    public void favouritesShowFromTheStoreAndOpenDetail() {
        ActivityController<jekijebi> controller = Robolectric.buildActivity(jekijebi.class).setup();
        assertEquals("Favorites\nNo favorites yet\n", ScreenText.of(controller.get()));

        ContentValues values = new ContentValues();
        for (String[] column : new String[][]{{"unid", "77"}, {"unmee", "Heat"}, {"ratun", "9"}, {"contun", "3"},
                {"yago", "1995"}, {"unthum", ""}, {"detum", ""}, {"descun", "A heist."}}) {
            values.put(column[0], column[1]);
        }
        FavoritesDb favorites = new FavoritesDb(app);
        favorites.insert("crankzr", values, null);
        favorites.close();
        // Pausing and resuming makes the screen read the store again, so the new row appears.
        controller.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Favorites\nHeat\n9\n", ScreenText.of(controller.get()));
        tapFirstMovie(controller.get());
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(jekibuntung.class.getName(), detail.getComponent().getClassName());
        assertEquals("77", detail.getStringExtra("unid"));
        assertEquals("A heist.", detail.getStringExtra("descun"));
    }

    @Test
    public void privacyPolicyPageShowsThePolicy() {
        jekikecil screen = Robolectric.buildActivity(jekikecil.class).setup().get();
        WebView page = screen.findViewById(R.id.screen_web);

        assertEquals("Privacy Policy\n", ScreenText.of(screen));
        assertNotNull(shadowOf(page).getLastLoadData());
        String policy = shadowOf(page).getLastLoadData().data;
        assertTrue(policy.contains("<h3>Privacy policy</h3>"));

        // A tap on the page's Terms of use link swaps in the terms text.
        String terms = policy.replaceAll("(?s).*href=\"([^\"]*)\">Terms of use<.*", "$1");
        // The client handles the link itself (returns true) and loads the terms text into the same
        // WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, terms));
        assertTrue(shadowOf(page).getLastLoadData().data.contains("<h3>Terms of use</h3>"));
    }

    @Test
    public void webViewLoadsTheUrlExtra() {
        Intent open = new Intent(app, jekiliat.class).putExtra("url", "https://example.com/film");
        jekiliat screen = Robolectric.buildActivity(jekiliat.class, open).setup().get();

        assertEquals("https://example.com/film", shadowOf((WebView) screen.findViewById(R.id.screen_web)).getLastLoadedUrl());
    }
}
