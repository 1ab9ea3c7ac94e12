/*
 * Starts the SDK when the application process is created, before any activity runs, passing a
 * callback that writes an error-level log entry when invoked.
 */
package com.lanrilin.lightigwall;

import android.app.Application;
import android.util.Log;

import sdkcallback.InitResult;
import sdkcallback.InitCallback;

import sdk.SdkInitializer;

public class MyApplication  extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SdkInitializer.initialize(this, new InitCallback() {
            @Override
            public void onInitialized(InitResult initResult) {
                Log.e("dd","");
            }
        });
    }
}
