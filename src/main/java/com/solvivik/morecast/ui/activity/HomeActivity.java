package com.solvivik.morecast.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solvivik.morecast.R;

/**
 * The launcher: the home screen with the active location's weather.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
}
