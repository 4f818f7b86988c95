/*
 * Shows the privacy policy HTML from a string resource in a WebView, under a toolbar whose up
 * arrow closes the screen.
 */
package com.studio.link.fullhdboxofficemuvie;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The privacy policy (drawer item urangjot): the HTML text of gdpr_privacy_policy in a WebView.
 */
public class jekikecil extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_privacy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.putiah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.komplek1);
            setTitle(R.string.screen_privacy_title);
        }

        WebView webView = findViewById(R.id.screen_web);
        // The policy's Terms of use link swaps in the terms text, as the home screen's policy dialog does.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing "/term.html" is caught. Returning true stops the WebView from
                // loading it, because the terms text has already been put in its place.
                if (url.contains("/term.html")) {
                    view.loadData(getString(R.string.term), "text/html", "UTF-8");
                    return true;
                }
                // Other links return false, so they load in this same WebView because a client is
                // set.
                return false;
            }
        });
        // The HTML is passed as data from a string resource, not fetched from a URL.
        webView.loadData(getString(R.string.gdpr_privacy_policy), "text/html", "UTF-8");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of starting a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
