// Stand-in for AdMob's adapter status: a description and the adapter's start latency in ms.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
