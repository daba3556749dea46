/*
 * Loads config.properties from the app's assets into a new Properties object; a missing or
 * unreadable asset is printed and gives back an empty or partly loaded set.
 */
package com.norvivik.tyhd.fruit.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ProperTies {

    /**
     * 读取assets下的广告配置
     */
    public static Properties getProperties(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
