// Stand-in for the Google Mobile Ads SDK (not served here): only what StoneActivity calls.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
