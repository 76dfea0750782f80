/*
 * Holds the relative paths of a REST backend and a Retrofit interface that binds each path and
 * HTTP verb to a method returning an RxJava Observable. getRestAPI builds one shared Retrofit
 * client over OkHttp on first use, taking its base URL from baseUrl, and returns an
 * IRequestService implementation. Callers then subscribe to the Observable to send the request.
 * Every interface method sends the device id in a "device" header, and Gson turns JSON responses
 * into model objects.
 */
package com.game.lormetor.data.rest;

import com.game.lormetor.data.model.AvatarResult;
import com.game.lormetor.data.model.BaseModel;
import com.game.lormetor.data.model.Category;
import com.game.lormetor.data.model.DataUpdate;
import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.data.model.ListComment;
import com.game.lormetor.data.model.Post;
import com.game.lormetor.data.model.PostLiked;
import com.game.lormetor.data.model.PostResult;
import com.game.lormetor.data.model.TopUser;
import com.game.lormetor.data.model.UploadImage;
import com.game.lormetor.data.model.User;
import com.game.lormetor.data.model.preprocessing.ImageDataMain;
import com.game.lormetor.data.rest.exception.ConnectivityInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public class RestAPI {
    public static final String URL_STAGE = "http://203.0.113.10/";
    /**
     * Default base URL, returned by baseUrl when the restapi.url system property is unset.
     */
    public static final String URL = "https://203.0.113.10/";
    public static final String URL_USER = "https://randomuser.me/api";
    static final String GET_DATA = "app/version";
    static final String REGISTER_ACCOUNT = "user";
    static final String USER_INFO = "user";
    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segment
     * in the base URL is skipped for this route only.
     */
    static final String USER_INFO_CLIENT = "/user/find/{id}";
    static final String LIST_CATEGORY = "category";
    static final String LIST_POST_USER = "user/{id}/images";
    static final String LIST_IMAGE_IN_THEME = "image/theme/{id}";
    static final String LIST_IMAGE_IN_CATEGORY = "image/category/{id}";
    static final String UPLOAD_POST = "image";
    static final String INFO_POST = "image/{id}";
    static final String LIST_POPULAR = "image/popular";
    static final String LIST_USER_LIKED = "user/images-liked/{id}";
    static final String POST_NEWS = "image/news";
    static final String UPLOAD_IMAGE = "image/upload";
    static final String GET_IMAGE_DATA = "image/{id}/data";
    static final String LIST_FOLLOWED_USER = "user/followers";
    static final String LIST_FOLLOWING_USER = "user/followings";
    static final String LIST_FOLLOWINGS = "user/followings";
    static final String LIST_TOP_USER = "user/top";
    static final String FOLLOW_USER = "user/follow";
    static final String UPLOAD_AVATAR = "user/avatar";
    static final String LIKE_POST = "image/like/{id}";
    static final String LIST_CMT_POST = "image/comment/{id}";
    static final String PUT_CMT_POST = "image/comment/{id}";

    /**
     * Null until the first getRestAPI call and never reset, so the base URL and client settings
     * chosen then hold for the rest of the process.
     */
    private static Retrofit retrofit;

    /**
     * Retrofit's builder throws IllegalArgumentException if this value does not end with '/', so
     * an overriding property must keep the trailing slash.
     */
    public static String baseUrl() {
        return System.getProperty("restapi.url", URL);
    }

    public static IRequestService getRestAPI() {
        // Retrofit instance is built lazily on first use and then reused
        if (retrofit == null) {
            // A read can wait 20 seconds and a write 30 before the call fails with a timeout, and
            // the interceptor sees every request sent through this client.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new ConnectivityInterceptor())
                    .build();

            // The RxJava adapter lets interface methods return Observable, and those Observables
            // run the HTTP call on the subscribing thread, which is why the presenters add
            // subscribeOn(Schedulers.io()).
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        // Each call builds a new proxy, but every proxy shares the one Retrofit instance and its
        // OkHttp client.
        return retrofit.create(IRequestService.class);
    }


    public interface IRequestService {

        @GET(POST_NEWS)
        Observable<PostResult> getPostNews(@Header("device") String deviceID, @Query("page") int page);

        @POST(LIKE_POST)
        Observable<BaseModel> likePost(@Header("device") String deviceID, @Path("id") String id);

        @GET(LIST_FOLLOWINGS)
        Observable<PostResult> getListPostFollowings(@Header("device") String deviceID, @Query("page") int page);

        @GET(LIST_IMAGE_IN_CATEGORY)
        Observable<ImageItem> getImageInCategory(@Header("device") String deviceID, @Path("id") int id, @Query("page") int page);

        @GET(LIST_CMT_POST)
        Observable<ListComment> getComment(@Header("device") String deviceID, @Path("id") String id);

        /**
         * The comment text travels as a URL query parameter named body, not as a request body, so
         * Retrofit URL-encodes it into the address.
         */
        @POST(PUT_CMT_POST)
        Observable<BaseModel> putComment(@Header("device") String deviceID, @Path("id") String id, @Query("body") String content);

        @GET(USER_INFO)
        Observable<User> getInfoUser(@Header("device") String deviceID);

        /**
         * Uses the same path as getInfoUser and registerAcc, so only the HTTP verb (GET, PUT or
         * POST) tells the three calls apart.
         */
        @PUT(USER_INFO)
        Observable<BaseModel> updateNameUser(@Header("device") String deviceID, @Query("name") String userName);

        @GET(USER_INFO_CLIENT)
        Observable<User> getInfoUserClient(@Header("device") String deviceID, @Path("id") String id);

        @POST(REGISTER_ACCOUNT)
        Observable<User> registerAcc(@Header("device") String deviceID);

        @GET(GET_DATA)
        Observable<DataUpdate> getData(@Header("device") String deviceID);

        @GET(LIST_CATEGORY)
        Observable<Category> getListCategory(@Header("device") String deviceID);


        @GET(LIST_IMAGE_IN_THEME)
        Observable<ImageItem> getImageInTheme(@Header("device") String deviceID, @Path("id") int id, @Query("page") int page);

        /**
         * Retrofit leaves out a query parameter whose value is null, so a null date is not sent,
         * while the int page is sent on every call.
         */
        @GET(LIST_POPULAR)
        Observable<PostResult> getPopular(@Header("device") String deviceID, @Query("start_date") String startDate, @Query("end_date") String endDate, @Query("page") int page);

        @GET(LIST_USER_LIKED)
        Observable<PostLiked> getListPostLiked(@Header("device") String deviceID, @Path("id") String id, @Query("page") int page);

        @POST(UPLOAD_POST)
        Observable<BaseModel> uploadPost(@Header("device") String deviceID, @Query("file") String file, @Query("name") String name, @Query("content") String content);

        @GET(INFO_POST)
        Observable<Post> getInfoPost(@Header("device") String deviceID, @Path("id") String id);

        @GET(LIST_POST_USER)
        Observable<PostResult> getListPostUser(@Header("device") String deviceID, @Path("id") String idUser, @Query("page") int page);


        @GET(LIST_TOP_USER)
        Observable<TopUser> getTopUser(@Header("device") String deviceID, @Query("page") int page);

        @POST(FOLLOW_USER)
        Observable<BaseModel> followUser(@Header("device") String deviceID, @Query("user_id") String id);

        /**
         * A RequestBody parameter skips the Gson converter and is sent as built, so the caller
         * sets its content type; uploadAvatar works the same way.
         */
        @POST(UPLOAD_IMAGE)
        Observable<UploadImage> uploadFileImage(@Header("device") String deviceID, @Body RequestBody requestBody);

        @GET(GET_IMAGE_DATA)
        Observable<ImageDataMain> getImageData(@Header("device") String deviceID, @Path("id") int id);


        @POST(UPLOAD_AVATAR)
        Observable<AvatarResult> uploadAvatar(@Header("device") String deviceID, @Body RequestBody requestBody);

    }
}
