package com.selritor.samsung.launcher.model;

import java.util.ArrayList;

/**
 * NewGames starts null; readers must check it before iterating.
 */
public class NewGamesHolder {
    public ArrayList<ShortcutItem> NewGames;
}
