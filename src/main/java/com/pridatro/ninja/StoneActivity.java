/*
 * Runs a tap game in which each tap lowers a stored count, alternates two voice clips and two
 * character pictures, and swaps the stone picture by count range. Once a tap leaves the count
 * below zero, LastActivity opens. onCreate reads the count from SharedPreferences and onPause
 * writes it back, so progress survives leaving the screen. Looping music starts in onCreate,
 * pauses in onPause and resumes in onResume and onRestart. A rewarded video, offered through a
 * dialog, takes 350 off the count. An interstitial is shown when Back is pressed and reloads after
 * each close.
 */
package com.pridatro.ninja;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * The rewarded-video callbacks below run on this activity because onCreate registers it as the
 * listener.
 */
public class StoneActivity extends AppCompatActivity implements RewardedVideoAdListener {

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;


    private RewardedVideoAd mRewardedVideoAd;
    private ImageButton imageButton;

    /**
     * Steps 1, 2, 1, 2 across taps in onCount. Value 2 shows sam1 and value 1 shows sam2.
     */
    int ude = 1;
    /**
     * Starts at 1, so the first tap raises it to 2 and plays ha2. It then resets to 0, which makes
     * the clips alternate ha2, ha1, ha2.
     */
    int voice = 1;
    /**
     * Holds the remaining count, which onCreate replaces with the stored value. onCount lowers it
     * by 1 per tap and onRewarded lowers it by 350.
     */
    int hptext = 30000;
    SoundPool soundPool;
    /**
     * ha1, ha2 and mizukiri hold the sample IDs returned by soundPool.load, which are later passed
     * to play().
     */
    int ha1;
    int ha2;
    int mizukiri;
    MediaPlayer bgmPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stone);

        //  音量調節を可能に
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //  全画面表示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //  スリープしない！
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        imageButton = findViewById(R.id.waza);
        // Stays disabled until onRewardedVideoAdLoaded enables it, so it cannot be used before a
        // rewarded ad exists.
        imageButton.setEnabled(false);

        // 効果音に使用できるパラメータを設定(API21以上と20以下で分岐処理)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before API 21 the legacy constructor is used: up to 5 streams at once, on the music
            // stream.
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        } else {
            // On API 21 and above, the same 5-stream limit applies, with media usage so the
            // effects follow the music volume.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(5)
                    .build();

        }

        //  BGM再生
        bgmPlayer = MediaPlayer.create(getApplicationContext(),
                R.raw.bgm);
        // The track loops until onPause pauses it, and onRelease frees it in onDestroy.
        bgmPlayer.setLooping(true);
        bgmPlayer.start();

        // Loading is asynchronous, so a play() call made before a sample finishes loading produces
        // no sound.
        ha1 = soundPool.load(this,
                R.raw.ha1, 1);
        ha2 = soundPool.load(this,
                R.raw.ha2, 1);
        mizukiri = soundPool.load(this,
                R.raw.mizukiri, 1);


        //  広告No.1
        MobileAds.initialize(this,
                "YOUR_ADMOB_APP_ID");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        SharedPreferences prefs = getSharedPreferences(
                "count_data",
                MODE_PRIVATE
        );
        // Restores the count that onPause saved, or 30000 if nothing has been stored yet.
        hptext = prefs.getInt(
                "hpcount",
                30000);

        TextView tx = findViewById(R.id.hptext);
        tx.setText("" + hptext);

        //  石のステージ
        ImageView stage = findViewById(R.id.stone);
        // Lower bounds are inclusive and stone4 reaches 20000, so a restored count shows the picture
        // that onCount left on it. The lowest range here reaches down to -49.
        if(hptext < 30000 && hptext >= 29980){
            stage.setImageResource(R.drawable.stone0);
        }
        if(hptext < 29980 && hptext >= 29940){
            stage.setImageResource(R.drawable.stone1);
        }
        if(hptext < 29940 && hptext >= 29800){
            stage.setImageResource(R.drawable.stone2);
        }
        if(hptext < 29800 && hptext >= 29000){
            stage.setImageResource(R.drawable.stone3);
        }
        if(hptext < 29000 && hptext >= 20000){
            stage.setImageResource(R.drawable.stone4);
        }
        // A count of 30000, or of -50 and below, matches none of these ranges and leaves the
        // layout's own picture.
        if(hptext < 20000 && hptext > -50){
            stage.setImageResource(R.drawable.stone5);
        }

        //インタースティシャル広告インスタンス作成
        mInterstitialAd = new InterstitialAd(this);
        //広告ユニットID設定
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        //最初の広告読み込み
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        //広告表示後にもう一度広告読み込み
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests a fresh ad after each close so that showInterstitialAd has one ready
                // the next time Back is pressed.
                loadInterstitialAd();
            }
        });

        //  動機付け動画
        //  広告のコールバック登録
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests another rewarded ad each time the activity comes back from being stopped.
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
        bgmPlayer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
        // Restarts the music paused in onPause. On a fresh launch it is already playing from
        // onCreate.
        bgmPlayer.start();
    }

    @Override
    protected void onPause(){
        super.onPause();

        SharedPreferences countData = getSharedPreferences(
                "count_data",
                MODE_PRIVATE
        );
        SharedPreferences.Editor editor = countData.edit();
        editor.putInt("hpcount", hptext);
        // commit writes synchronously, so the count is stored before the activity goes further
        // into the background.
        editor.commit();

        bgmPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        bgmPlayer.pause();
        // After release, neither player may be used again.
        bgmPlayer.release();
        soundPool.release();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Plays the splash sound and lowers the count, but redraws neither the text nor the stone
        // picture. The new value first shows after the next tap, e.g. 1000 becomes 650 and then
        // appears as 649.
        soundPool.play(mizukiri, 1, 1, 0, 0, 1);
        hptext = hptext - 350;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Queues a new rewarded ad after the user leaves through the ad.
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Queues the next rewarded ad once the current one is closed.
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Retries right away after a failed load; the error code i is not used.
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Only enables the button; nothing in this class disables it again.
        imageButton.setEnabled(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    //インタースティシャル広告読み込み処理
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    //インタースティシャル広告表示処理
    private void showInterstitialAd() {
        // Returns quietly when no ad has finished loading yet, e.g. right after start.
        if (!mInterstitialAd.isLoaded()) {
            return;
        }
        mInterstitialAd.show();
    }


    public void onCount(View v) {

        // Both counters rise first, and the checks below decide the clip and picture from the new
        // values.
        ude++;
        voice++;
        // Wraps 3 back to 1, so ude only ever holds 1 or 2 when the picture checks run.
        if (ude == 3) {
            ude = 1;
        }


        ImageView sam = findViewById(R.id.sam);

        //  画像の変更
        ImageView stage = findViewById(R.id.stone);

        //  音声
        if (voice == 1) {
            soundPool.play(ha1, 1, 1, 0, 0, 1);
        }
        if (voice == 2) {
            soundPool.play(ha2, 1, 1, 0, 0, 1);
            // Resets to 0 so the next tap's increment gives 1 and ha1 plays.
            voice = 0;
        }

        //  移動
        if (ude == 2) {
            sam.setImageResource(R.drawable.sam1);
        }
        if (ude == 1) {
            sam.setImageResource(R.drawable.sam2);
        }

        TextView tx = findViewById(R.id.hptext);
        // The count drops by one per tap and has no floor.
        hptext--;
        tx.setText("" + hptext);


        // These ranges exclude both ends, unlike the ones in onCreate. A count of exactly 29980,
        // or any count from 28000 down to 20000, matches nothing and keeps the current picture,
        // while 28500 shows stone4.
        if (hptext < 30000 && hptext > 29980) {
            stage.setImageResource(R.drawable.stone0);
        }
        if (hptext < 29980 && hptext > 29940) {
            stage.setImageResource(R.drawable.stone1);
        }
        if (hptext < 29940 && hptext > 29800) {
            stage.setImageResource(R.drawable.stone2);
        }
        if (hptext < 29800 && hptext > 29000) {
            stage.setImageResource(R.drawable.stone3);
        }
        if (hptext < 29000 && hptext > 28000) {
            stage.setImageResource(R.drawable.stone4);
        }
        if (hptext < 20000 && hptext > 0) {
            stage.setImageResource(R.drawable.stone5);
        }

        // Runs on every tap while the count is negative, e.g. at -1, but not at 0. Each such tap
        // starts LastActivity again.
        if (hptext < 0) {
            Intent intent = new Intent(this, LastActivity.class);
            startActivity(intent);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dialog opens and the interstitial, if loaded, is shown immediately after it. Yes
        // moves the task to the background without finishing, so onPause still saves the count.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            new AlertDialog.Builder(this)
                    .setTitle("Pause")
                    .setMessage("Do you want take a break?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            moveTaskToBack(true);
                        }
                    })
                    .setNegativeButton("No！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            showInterstitialAd();
            return true;
        }
        // Keys other than Back are reported as not handled.
        return false;
    }


    /**
     * Offers the rewarded video. Watch shows it only if one is loaded, and otherwise does nothing.
     * The 350 reduction itself arrives later through onRewarded.
     */
    public void onAlcohol(View v) {

        new AlertDialog.Builder(this)
                .setTitle("Deathblow")
                .setMessage("If you watch the video, you can activate a continuous punch with 350 damage.")
                .setPositiveButton("watch", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
