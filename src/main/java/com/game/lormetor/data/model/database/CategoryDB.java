/*
 * Serializable public-field record of a category: hash, name, type, vip flag.
 */
package com.game.lormetor.data.model.database;

import java.io.Serializable;

public class CategoryDB  implements Serializable {
    public String hash;
    public String name;
    public String type;
    public boolean vip;
}
