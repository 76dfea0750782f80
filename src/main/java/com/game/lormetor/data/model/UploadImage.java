/*
 * Plain holder for a file name and a path string.
 */
package com.game.lormetor.data.model;

public class UploadImage {
    String file;
    String path;

    public String getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }
}
