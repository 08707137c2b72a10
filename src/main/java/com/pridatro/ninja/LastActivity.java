/*
 * Shows the final screen full-screen with the display kept awake and the volume keys set to the
 * music stream. Its button handler opens a web page in whatever external app handles it.
 */
package com.pridatro.ninja;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class LastActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last);

        //  全画面表示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //  スリープしない！
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //  音量調節を可能に
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    /**
     * Because it takes a View, this overloads the lifecycle onStart() rather than overriding it.
     * The ACTION_VIEW intent passes the parsed address to the app that resolves it.
     */
    public void onStart(View v){
        Uri webpage = Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper&hl=ja");
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    @Override
    protected void onPause(){
        super.onPause();
    }
}
