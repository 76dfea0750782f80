/*
 * Parcelable model of a top user, with counters, title and avatar strings, and two Picture lists.
 * writeToParcel writes the fields, and the protected Parcel constructor reached through CREATOR
 * reads them back. The two must stay in the same field order, because a Parcel holds values by
 * position and not by name.
 */
package com.game.lormetor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TopUser implements Parcelable {
    int id;
    String title;
    String avata;
    int score;
    int picture;
    int liked;
    int like;
    int folower;
    List<Picture> category;
    List<Picture> imageliked;

    /**
     * The reads mirror writeToParcel exactly: eight scalar values first, then the two typed lists.
     * Adding, removing or reordering a field on one side only would shift every value after it.
     */
    protected TopUser(Parcel in) {
        id = in.readInt();
        title = in.readString();
        avata = in.readString();
        score = in.readInt();
        picture = in.readInt();
        liked = in.readInt();
        like = in.readInt();
        folower = in.readInt();
        // createTypedArrayList rebuilds each entry through Picture.CREATOR, which matches the
        // writeTypedList calls on the write side.
        category = in.createTypedArrayList(Picture.CREATOR);
        imageliked = in.createTypedArrayList(Picture.CREATOR);
    }

    public TopUser() {
    }

    public static final Creator<TopUser> CREATOR = new Creator<TopUser>() {
        @Override
        public TopUser createFromParcel(Parcel in) {
            return new TopUser(in);
        }

        @Override
        public TopUser[] newArray(int size) {
            return new TopUser[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvata() {
        return avata;
    }

    public void setAvata(String avata) {
        this.avata = avata;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPicture() {
        return picture;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getFolower() {
        return folower;
    }

    public void setFolower(int folower) {
        this.folower = folower;
    }

    public List<Picture> getCategory() {
        return category;
    }

    public void setCategory(List<Picture> category) {
        this.category = category;
    }

    public List<Picture> getImageliked() {
        return imageliked;
    }

    public void setImageliked(List<Picture> imageliked) {
        this.imageliked = imageliked;
    }

    public static Creator<TopUser> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(avata);
        dest.writeInt(score);
        dest.writeInt(picture);
        dest.writeInt(liked);
        dest.writeInt(like);
        dest.writeInt(folower);
        // writeTypedList writes each Picture through its own writeToParcel. The two lists go in
        // the same order the constructor reads them.
        dest.writeTypedList(category);
        dest.writeTypedList(imageliked);
    }
}
