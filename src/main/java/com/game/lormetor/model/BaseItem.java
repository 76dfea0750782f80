/*
 * Serializable base for items, holding a numeric id, a name and an image id, plus a type image
 * string with accessors.
 */
package com.game.lormetor.model;

import java.io.Serializable;

public class BaseItem implements Serializable {
    public int id;
    public String name;
    public String imageId;
    String typeImage;

    public String getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(String typeImage) {
        this.typeImage = typeImage;
    }
}
