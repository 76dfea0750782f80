/*
 * Serializable image record that Gson fills from JSON: a type, name, hash, data, URL, VIP flag and
 * several image strings.
 */
package com.game.lormetor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageHash implements Serializable {

    public int type;
    public String name;
    public String hash;
    public String data;
    public String url;
    public Boolean vip;
    /**
     * These annotations map the snake_case JSON keys onto the camelCase fields.
     */
    @SerializedName("outline_image")
    public String outlineImage;
    @SerializedName("color_image")
    public String colorImage;
    @SerializedName("origin_image")
    public String originImage;
    @SerializedName("svg_image")
    public String svgImage;
}
