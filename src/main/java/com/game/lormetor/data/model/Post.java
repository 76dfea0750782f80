/*
 * Single-post response whose data key holds one Picture, plus the inherited alert.
 */
package com.game.lormetor.data.model;

import com.game.lormetor.model.Picture;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Post extends BaseModel {

    @SerializedName("data")
    @Expose
    Picture data;

    public Picture getData() {
        return data;
    }
}
