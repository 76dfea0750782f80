/*
 * Models a paged list of image entries as JSON maps it: the top-level data object holds a page
 * number and a list of Items. Each Items entry keeps relative paths for several image variants,
 * and every URL getter prefixes them with RestAPI.baseUrl(), so the stored field and the getter's
 * result differ. Items also implements Parcelable so entries can be passed between Android
 * components, reusing the id and name fields inherited from BaseItem.
 */
package com.game.lormetor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.model.BaseItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageItem {

    @SerializedName("data")
    @Expose
    private ItemMain data;

    public ItemMain getData() {
        return data;
    }

    /**
     * Page wrapper: the image list and the current page number, read from the data and
     * current_page keys.
     */
    public static class ItemMain {
        @SerializedName("data")
        @Expose
        private List<Items> data;

        @SerializedName("current_page")
        @Expose
        private int current_page;

        public List<Items> getData() {
            return data;
        }

        public int getCurrent_page() {
            return current_page;
        }
    }

    /**
     * One image entry. Setters store paths as given and getters add the base URL on read, so
     * passing a getter's result back into a setter stores the prefix twice.
     */
    public static class Items extends BaseItem implements Parcelable {

        @SerializedName("position")
        @Expose
        int position;

        @SerializedName("type")
        @Expose
        int type;

        @SerializedName("file")
        @Expose
        String file;

        @SerializedName("svgImageURL")
        @Expose
        String svgImageURL;

        @SerializedName("outlineImageURL")
        @Expose
        String outlineImageURL;

        @SerializedName("originalImageURL")
        @Expose
        String originalImageURL;

        @SerializedName("colorImageURL")
        @Expose
        String colorImageURL;

        @SerializedName("thumbNailImageURL")
        @Expose
        String thumbnailImageUrl;

        @SerializedName("category")
        @Expose
        String category;

        @SerializedName("theme")
        @Expose
        String theme;

        @SerializedName("specialtype")
        @Expose
        String specialType;

        public Items() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: id, position, type, then
         * the ten strings. Adding, removing or reordering a field in one method without the other
         * shifts every later value onto the wrong field.
         */
        protected Items(Parcel in) {
            id = in.readInt();
            position = in.readInt();
            type = in.readInt();
            name = in.readString();
            file = in.readString();
            svgImageURL = in.readString();
            outlineImageURL = in.readString();
            originalImageURL = in.readString();
            colorImageURL = in.readString();
            thumbnailImageUrl = in.readString();
            category = in.readString();
            theme = in.readString();
            specialType = in.readString();
        }

        /**
         * Lets Android rebuild Items from a Parcel through the protected constructor and allocate
         * typed arrays.
         */
        public static final Creator<Items> CREATOR = new Creator<Items>() {
            @Override
            public Items createFromParcel(Parcel in) {
                return new Items(in);
            }

            @Override
            public Items[] newArray(int size) {
                return new Items[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here is the contract the Parcel constructor reads back. The flags
         * argument is not used.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeInt(position);
            parcel.writeInt(type);
            parcel.writeString(name);
            parcel.writeString(file);
            parcel.writeString(svgImageURL);
            parcel.writeString(outlineImageURL);
            parcel.writeString(originalImageURL);
            parcel.writeString(colorImageURL);
            parcel.writeString(thumbnailImageUrl);
            parcel.writeString(category);
            parcel.writeString(theme);
            parcel.writeString(specialType);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        /**
         * Plain string concatenation, so a null path yields the base URL followed by the text
         * null. The same holds for the other URL getters below.
         */
        public String getSvgImageURL() {
            return RestAPI.baseUrl() + svgImageURL;
        }

        public void setSvgImageURL(String svgImageURL) {
            this.svgImageURL = svgImageURL;
        }

        public String getOutlineImageURL() {
            return RestAPI.baseUrl() + outlineImageURL;
        }

        public void setOutlineImageURL(String outlineImageURL) {
            this.outlineImageURL = outlineImageURL;
        }

        public String getOriginalImageURL() {
            return RestAPI.baseUrl() + originalImageURL;
        }

        public void setOriginalImageURL(String originalImageURL) {
            this.originalImageURL = originalImageURL;
        }

        public String getColorImageURL() {
            return RestAPI.baseUrl() + colorImageURL;
        }

        public void setColorImageURL(String colorImageURL) {
            this.colorImageURL = colorImageURL;
        }

        public String getThumbnailImageUrl() {
            return RestAPI.baseUrl() + thumbnailImageUrl;
        }

        public void setThumbnailImageUrl(String thumbnailImageUrl) {
            this.thumbnailImageUrl = thumbnailImageUrl;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getSpecialType() {
            return specialType;
        }

        public void setSpecialType(String specialType) {
            this.specialType = specialType;
        }
    }
}
