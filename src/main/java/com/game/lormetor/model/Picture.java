/*
 * Carries one posted picture between screens as a Parcelable extra. The Parcel constructor,
 * reached through CREATOR, rebuilds the fields in the order writeToParcel wrote them, and the
 * getters feed the list and detail screens.
 */
package com.game.lormetor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A posted picture as the server sends it. Parcel order is shared by the Parcel constructor and
 * writeToParcel; both must change together.
 */
public class Picture implements Parcelable {
    String id;
    String user_id;
    String file;
    String name;
    String content;
    int likes_count;
    int comments_count;
    /**
     * Both lists default to empty; the Parcel constructor replaces them with whatever
     * readArrayList returns.
     */
    List<Object> like = new ArrayList<>();
    List<Object> comments = new ArrayList<>();
    User user;

    public Picture() {
    }

    protected Picture(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        file = in.readString();
        name = in.readString();
        content = in.readString();
        likes_count = in.readInt();
        comments_count = in.readInt();
        // readArrayList needs the class loader to rebuild element types; the elements must be
        // kinds that Parcel.writeValue supports, or writeList fails.
        like = in.readArrayList(Picture.class.getClassLoader());
        comments = in.readArrayList(Picture.class.getClassLoader());
        // user may be null: writeParcelable then writes a null marker, and readParcelable returns
        // null.
        user = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * CREATOR must be public, static and named exactly this, so Android can unparcel a Picture
     * from an Intent extra.
     */
    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(file);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeInt(likes_count);
        dest.writeInt(comments_count);
        dest.writeList(like);
        dest.writeList(comments);
        dest.writeParcelable(user, flags);
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getLikes_count() {
        return likes_count;
    }

    /**
     * likes_count is the only field with a setter here; DetailPictureActivity raises it locally
     * when the user likes a picture.
     */
    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public int getComments_count() {
        return comments_count;
    }

    public List<Object> getLike() {
        return like;
    }

    public List<Object> getComments() {
        return comments;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
