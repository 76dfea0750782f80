/*
 * Response carrying the avatar path after an avatar update, plus the alert inherited from
 * BaseModel.
 */
package com.game.lormetor.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvatarResult extends BaseModel {

    @SerializedName("avatar")
    @Expose
    String avatar;

    public String getAvatar() {
        return avatar;
    }
}
