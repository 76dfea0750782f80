/*
 * Serializable record holding a name plus the Long values light and offset.
 */
package com.talmelin.pixelart.lib.fs.llib;

import java.io.Serializable;

public class FcFile implements Serializable {
    public String name;
    public Long light;
    public Long offset;
}
