/*
 * Initializes the ad manager holder at process start, so MainActivity can fetch the ready manager.
 */
package com.norvivik.tyhd.fruit;

import android.app.Application;

import com.norvivik.tyhd.fruit.config.TTAdManagerHolder;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        TTAdManagerHolder.init(this);

    }

}
