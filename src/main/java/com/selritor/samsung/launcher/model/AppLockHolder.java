/*
 * Wraps one public list of ShortcutItem entries, named AppLock.
 */
package com.selritor.samsung.launcher.model;

import java.util.ArrayList;

public class AppLockHolder {
    public ArrayList<ShortcutItem> AppLock;
}
