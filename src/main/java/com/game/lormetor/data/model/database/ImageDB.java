/*
 * Public-field record of one image: id, name, three image strings, category, vip, data.
 */
package com.game.lormetor.data.model.database;

public class ImageDB {
    public String id;
    public String name;
    public String outlineImage;
    public String originImage;
    public String svgImage;
    public String category;
    public boolean vip;
    public String data;



}
