/*
 * Holds a named, typed group with a hash, VIP flag, sticker and ImageHash list, which starts out
 * empty rather than null.
 */
package com.game.lormetor.model;

import java.util.ArrayList;
import java.util.List;

public class Modal {
    public String name;
    public int type;
    public String hash;

    public List<ImageHash> images = new ArrayList<>();

    public Boolean vip;
    public String sticker;
}
