/*
 * A callback interface with one method, OnHideWidget, which takes no arguments and returns
 * nothing.
 */
package com.selritor.samsung.launcher.listener;

public interface HideWidgetListener {
    public void OnHideWidget();
}
