/*
 * Initializes Firebase once when the application process starts, before any activity is created.
 */
package com.brarolor.bollywoodtrailer;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
