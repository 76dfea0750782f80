/*
 * Serializable item that extends BaseItem with image strings, a list of ImageHash entries, a VIP
 * flag and several state flags. The VIP-opened state is not a field of the object: it lives in
 * shared preferences under the outline image key.
 */
package com.game.lormetor.model;

import com.game.lormetor.utils.SharePreferencesManager;

import java.io.Serializable;
import java.util.List;

public class Item extends BaseItem implements Serializable{
    public String outlineImage;
    public List<ImageHash> images;
    public int type;
    public String hash;
    public String data;
    public Boolean vip;
    public String svgImage;
    public String colorImage;
    public String originImage;
    public boolean isUrl;
    /**
     * byUser, _new, _upd and _ngm start as false, but they are boxed Booleans, so a direct
     * assignment can still set them to null.
     */
    public Boolean byUser=false;

    public Integer icoId;
    public Integer urlId;

    public Boolean _new   =false;
    public Boolean _upd   =false;
    public Boolean _ngm   =false;

    public Item() {
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Only name, outlineImage and byUser are set here, so every other field keeps its default.
     */
    public Item(String image, String name, Boolean byUser) {
        this.name = name;
        this.outlineImage = image;
        this.byUser       = byUser;
    }

    public void setOutlineImage(String outlineImage) {
        this.outlineImage = outlineImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Item{\n" +
                "name='" + name + '\'' +
                "\n" + ", imageId='" + outlineImage + '\'' +
                "\n" + ", image=" + outlineImage +
                '}';
    }

    public boolean isOpenVip() {
         // The flag is looked up with outlineImage as the key, so every Item with the same outline
         // image shares the same value, and the value outlives this object.
         return  SharePreferencesManager.getInstance().getValueBool(outlineImage);
    }
    public void setOpenVip(boolean openVip){
        SharePreferencesManager.getInstance().setValueBool(outlineImage,openVip);
    }
}
