// Stand-in for the Google Mobile Ads SDK (not served here): only what StoneActivity calls.
// The banner shows a plain "Test ad" once its load has come in, a second later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        postDelayed(() -> setText("Test ad"), 1000);
    }
}
