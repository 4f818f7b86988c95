// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves. Ads are
// not rebuilt: written from this project's calls only (it uses the SDK's short method names), every
// load ends as "no fill".
// Callers override what they need: d() loaded, a() closed, onAdFailedToLoad(int) failed; c(), e(), o()
// are other events that this stand-in never raises.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void o() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
