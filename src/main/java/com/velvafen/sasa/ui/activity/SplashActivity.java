/*
 * Shows the launch layout and nothing more; it holds no timer or navigation of its own.
 */
package com.velvafen.sasa.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velvafen.sasa.R;

/**
 * 闪屏页
 */

public class SplashActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);


    }




}
