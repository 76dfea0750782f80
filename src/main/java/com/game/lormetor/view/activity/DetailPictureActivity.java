/*
 * Shows a picture first from the Parcelable extra, then refreshes the picture, its comments and
 * its author through DetailPicturePresenter, whose callbacks redraw the screen. Like and follow
 * first check the stored user, then update the screen and the stored user locally, and only then
 * send the request. onLikeSucces advances the like challenge. The presenter is attached in
 * onCreate before any request and detached in onDestroy.
 */
package com.game.lormetor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.game.lormetor.data.listioner.DetailPictureView;
import com.game.lormetor.data.model.ListComment;
import com.game.lormetor.data.model.Post;
import com.game.lormetor.data.presenter.DetailPicturePresenter;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.Picture;
import com.game.lormetor.model.User;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.adapter.CommentAdapter;
import com.game.lormetor.view.adapter.UserWorkAdapter;
import com.game.lormetor.view.base.BaseActivity;

/**
 * One picture with its author, counts and comments; like and follow are shown at once and sent to
 * the server, and comments are written on the comment screen.
 */
public class DetailPictureActivity extends BaseActivity implements DetailPictureView {
    Picture picture;
    /**
     * The stored local user, whose likes and followings decide the like and follow icons; it must
     * exist before showPicture runs.
     */
    User user;
    /**
     * Null until the picture carries a user or the author request answers; openAuthor does nothing
     * until then.
     */
    User author;
    DetailPicturePresenter presenter = new DetailPicturePresenter();
    CommentAdapter commentAdapter = new CommentAdapter();
    SimpleDraweeView svAvata, svPicture;
    TextView tvTitleUser, tvTagPicture, tvContent, tvNumberLike, tvNumberCmt;
    ImageView btnFolow, ivLike;

    public static void start(Context context, Picture picture) {
        Intent intent = new Intent(context, DetailPictureActivity.class);
        intent.putExtra("picture", picture);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_picture);
        presenter.attachView(this);
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read back under the key that start used; its ids drive every request.
        picture = getIntent().getParcelableExtra("picture");
        user = Util.getUser();
        svAvata = findViewById(R.id.simpleDraweeView, v -> openAuthor());
        tvTitleUser = findViewById(R.id.tvTitleUser, v -> openAuthor());
        svPicture = findViewById(R.id.svPicture);
        tvTagPicture = findViewById(R.id.tvTagPicture);
        tvContent = findViewById(R.id.tvContent);
        tvNumberLike = findViewById(R.id.tvNumberLike);
        tvNumberCmt = findViewById(R.id.tvNumberCmt);
        ivLike = findViewById(R.id.ivLike);
        btnFolow = findViewById(R.id.btnFolow, v -> onFollow());
        findViewById(R.id.btnLike, v -> onLike());
        findViewById(R.id.btnCmt, v -> CommentActivity.start(this, picture));
        RecyclerView rvComment = findViewById(R.id.rvComment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(commentAdapter);
        // Draws the extra's data at once, before any server answer arrives.
        showPicture();
        // The author is fetched separately because the picture may carry no user object.
        presenter.getInfoUserClient(picture.getUser_id());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so comments written on the comment screen show up here.
        presenter.getPostInfo(picture.getId());
        presenter.getComment(picture.getId());
    }

    private void showPicture() {
        svPicture.setImageURI(picture.getFile());
        tvTagPicture.setText(picture.getName());
        tvContent.setText(picture.getContent());
        tvNumberLike.setText(String.valueOf(picture.getLikes_count()));
        tvNumberCmt.setText(String.valueOf(picture.getComments_count()));
        // Keeps the previous author when a refreshed picture has none.
        if (picture.getUser() != null) showAuthor(picture.getUser());
        ivLike.setImageResource(UserWorkAdapter.checkLike(picture, user) ? R.drawable.ic_liked : R.drawable.ic_like);
        // Hides the follow button on the viewer's own pictures, comparing ids without regard to
        // case.
        btnFolow.setVisibility(picture.getUser_id().equalsIgnoreCase(user.getId()) ? View.GONE : View.VISIBLE);
        btnFolow.setImageResource(UserWorkAdapter.checkFollow(picture, user) ? R.drawable.ic_feed_followed : R.drawable.ic_feed_follow);
    }

    private void showAuthor(User author) {
        this.author = author;
        svAvata.setImageURI(author.getAvatar());
        tvTitleUser.setText(author.getName());
    }

    private void openAuthor() {
        if (author != null) UserDetailActivity.start(this, author, 2);
    }

    private void onLike() {
        // Returns if the picture is already liked, so repeated taps neither raise the count nor
        // send another request.
        if (UserWorkAdapter.checkLike(picture, user)) return;
        // The count rises before the server answers, so 4 likes show as 5 at once.
        picture.setLikes_count(picture.getLikes_count() + 1);
        tvNumberLike.setText(String.valueOf(picture.getLikes_count()));
        ivLike.setImageResource(R.drawable.ic_liked);
        // Recording the like in the user makes checkLike true from now on, and Util.setUser keeps
        // it across screens.
        user.getLikeds().add(new User.Likeds(picture.getId()));
        Util.setUser(user);
        presenter.likePost(picture.getId());
    }

    private void onFollow() {
        // Uses the same guard as onLike, so an author already followed is not sent again.
        if (UserWorkAdapter.checkFollow(picture, user)) return;
        btnFolow.setImageResource(R.drawable.ic_feed_followed);
        // Stored locally before the request, as in onLike.
        user.getFollowings().add(new User.Followings(picture.getUser_id()));
        Util.setUser(user);
        presenter.followUser(picture.getUser_id());
    }

    @Override
    public void onResultListCmt(ListComment listComment) {
        // Replaces the list each time, so the reload in onResume does not duplicate comments.
        commentAdapter.setItems(listComment.getData().getData());
    }

    @Override
    public void onResultPost(Post result) {
        // The server copy replaces the Parcelable one, and the screen is redrawn from it.
        picture = result.getData();
        showPicture();
    }

    @Override
    public void onResultUserClient(com.game.lormetor.data.model.User userClient) {
        // The response wraps the author; showAuthor also sets author for openAuthor and for the
        // follow toast.
        showAuthor(userClient.getData());
    }

    @Override
    public void onLikeSucces() {
        ChallengeUtil.upChallengeProcess(this, ChallengeUtil.CHALLENGE_ID_PRETTY);
        // Reloaded, so an older answer of the reload in onResume can't leave the count before the like.
        presenter.getPostInfo(picture.getId());
    }

    @Override
    public void onLikeError() {
    }

    @Override
    public void onFollowError() {
    }

    @Override
    public void onFollowSucces() {
        // The toast needs the author's name, so it is skipped while the author is unknown.
        if (author != null)
            Toast.makeText(this, getString(R.string.followed_user, author.getName()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
