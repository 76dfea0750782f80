/*
 * User profile model that is built in two ways: Gson reads it from JSON in fromJson, and it also
 * travels between Android components as a Parcelable. The nested Likeds and Followings classes
 * hold image ids and user ids, and each is Parcelable too. The field names match the JSON keys,
 * because Gson maps them by name. The Parcel write and read sides must list the fields in the same
 * order.
 */
package com.game.lormetor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class User implements Parcelable {
    String id;//user_id
    String name;
    String avatar;
    int images_count;
    int followers_count;
    int followings_count;
    int likes_count;
    int likeds_count;
    /**
     * The lists start out empty, so a user built with a constructor, or parsed from JSON without
     * these keys, still returns non-null lists.
     */
    List<Likeds> likeds = new ArrayList<>();
    List<Followings> followings = new ArrayList<>();

    public User() {
    }

    public User(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    public static User fromJson(String results) {
        // Null or empty input gives a blank User with null strings, zero counts and empty lists,
        // rather than an exception.
        if (results == null || results.isEmpty()) {
            return new User();
        }
        JsonReader reader = new JsonReader(new StringReader(results));
        // Lenient mode lets Gson accept JSON that breaks strict syntax, such as unquoted names or
        // single-quoted strings.
        reader.setLenient(true);
        // Gson uses the no-arg constructor here, so any keys missing from the JSON keep their
        // field defaults.
        return new Gson().fromJson(reader, User.class);
    }

    public List<Likeds> getLikeds() {
        return likeds;
    }

    public List<Followings> getFollowings() {
        return followings;
    }

    public String getId() {
        return id;
    }

    public int getImages_count() {
        return images_count;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public int getFollowings_count() {
        return followings_count;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLikeds_count() {
        return likeds_count;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: three strings, five ints,
     * then the two lists.
     */
    protected User(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        images_count = in.readInt();
        followers_count = in.readInt();
        followings_count = in.readInt();
        likes_count = in.readInt();
        likeds_count = in.readInt();
        // The class loaders let readArrayList rebuild the Parcelable Likeds and Followings
        // elements that writeList stored.
        likeds = in.readArrayList(Likeds.class.getClassLoader());
        followings = in.readArrayList(Followings.class.getClassLoader());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(images_count);
        dest.writeInt(followers_count);
        dest.writeInt(followings_count);
        dest.writeInt(likes_count);
        dest.writeInt(likeds_count);
        // writeList writes each Parcelable element together with its class name. This is why the
        // read side needs a class loader.
        dest.writeList(likeds);
        dest.writeList(followings);
    }

    /**
     * Holds the id of one liked image. It is parsed by Gson from the likeds array and parcelled as
     * a single string.
     */
    public static class Likeds implements Parcelable {
        String image_id;

        public Likeds() {
        }

        public Likeds(String image_id) {
            this.image_id = image_id;
        }

        public String getImage_id() {
            return image_id;
        }

        protected Likeds(Parcel in) {
            image_id = in.readString();
        }

        public static final Creator<Likeds> CREATOR = new Creator<Likeds>() {
            @Override
            public Likeds createFromParcel(Parcel in) {
                return new Likeds(in);
            }

            @Override
            public Likeds[] newArray(int size) {
                return new Likeds[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(image_id);
        }
    }

    /**
     * Holds the id of one followed user. It is parsed by Gson from the followings array and
     * parcelled as a single string.
     */
    public static class Followings implements Parcelable {
        String user_id;

        public Followings() {
        }

        public Followings(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_id() {
            return user_id;
        }

        protected Followings(Parcel in) {
            user_id = in.readString();
        }

        public static final Creator<Followings> CREATOR = new Creator<Followings>() {
            @Override
            public Followings createFromParcel(Parcel in) {
                return new Followings(in);
            }

            @Override
            public Followings[] newArray(int size) {
                return new Followings[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(user_id);
        }
    }
}
