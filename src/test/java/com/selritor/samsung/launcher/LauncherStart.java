package com.selritor.samsung.launcher;

import com.selritor.samsung.launcher.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import store.StoreServer;

/**
 * The launcher started through its launcher intent with the stand-ins it needs: a few installed
 * apps, the store server and the theme app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class LauncherStart {

    @Test
    public void start() throws Exception {
        StoreServer server = Host.startServer();
        Host.installApp("com.example.mail", "Mail");
        Host.installApp("com.example.camera", "Camera");
        Host.installApp("com.example.music", "Music");
        MainActivity activity = Host.start(null).get();
        Host.screenshot(activity, "target/screenshots/desktop.png");
        server.stop();
    }
}
