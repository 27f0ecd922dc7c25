package com.selritor.samsung.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs LauncherStart under Robolectric, which leaves its screenshots in
 * target/screenshots.
 */
public class StartLauncher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LauncherStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "screenshots in target/screenshots" : "start failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
