/*
 * Starts the app under Robolectric with SoLoader in test mode before the parent's onCreate, then
 * sets up Fresco through its experimental config with native code turned off.
 */
package com.dorrano.forum;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * The app as Robolectric hosts it: Fresco runs without its native code, which a JVM cannot load.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
    }
}
