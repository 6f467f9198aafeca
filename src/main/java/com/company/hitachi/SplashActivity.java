package com.company.hitachi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the splash layout for SPLASH_TIME ms, then opens HomeScreen or LoginScreen.
 */
public class SplashActivity extends AppCompatActivity {
    // Set the duration of the splash screen
    int  SPLASH_TIME = 2000;
    boolean logIn_session;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A missing hasLoggedIn flag reads as false, so a first launch goes to login.
        SharedPreferences pref = getSharedPreferences("LOGIN_SESSION",MODE_PRIVATE);
        // Skip the login screen if the user is already logged in
        logIn_session = pref.getBoolean("hasLoggedIn",false);

        // Both branches finish the splash, so Back never returns to it.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                if (logIn_session)
                {
                    startActivity(new Intent(SplashActivity.this,HomeScreen.class));
                    finish();
                }
                else
                {
                    // CLEAR_TOP clears activities above an existing LoginScreen in the task.
                    startActivity(new Intent(getApplicationContext(),LoginScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }

            }
        }, SPLASH_TIME);

    }

    // Back or a rotation ends this splash; its pending launch goes with it.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
