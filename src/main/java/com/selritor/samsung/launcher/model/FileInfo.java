package com.selritor.samsung.launcher.model;

import java.io.File;

/**
 * A file or folder that the file manager lists.
 */
public class FileInfo {
    public File file;
    public String name;
    public boolean isDirectory;

    public FileInfo(File file) {
        this.file = file;
        this.name = file.getName();
        this.isDirectory = file.isDirectory();
    }
}
