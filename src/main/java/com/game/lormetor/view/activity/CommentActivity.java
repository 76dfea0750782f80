/*
 * Loads the picture's comments through CommentPresenter and shows them in CommentAdapter; Send
 * trims the text and posts it. The presenter answers through onResultListCmt, onPutCmtSucces or
 * onPutCmtError. It holds this activity between attachView in onCreate and detachView in
 * onDestroy.
 */
package com.game.lormetor.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.data.listioner.CommentView;
import com.game.lormetor.data.model.ListComment;
import com.game.lormetor.data.presenter.CommentPresenter;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.Comment;
import com.game.lormetor.model.Picture;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.adapter.CommentAdapter;
import com.game.lormetor.view.base.BaseActivity;

/**
 * Comments of one picture. A posted comment is appended locally once the server accepts it; an
 * empty one is sent as well, and the server's refusal shows as an error.
 */
public class CommentActivity extends BaseActivity implements CommentView {
    Picture picture;
    EditText edtComment;
    RecyclerView rvComment;
    CommentAdapter commentAdapter = new CommentAdapter();
    CommentPresenter presenter = new CommentPresenter();
    /**
     * Holds the text of the latest send until the server confirms, so the locally added comment
     * matches what was posted.
     */
    String body = "";

    public static void start(Context context, Picture picture) {
        Intent intent = new Intent(context, CommentActivity.class);
        // Passed as a Parcelable; onCreate reads it back under the same key.
        intent.putExtra("picture", picture);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        presenter.attachView(this);
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be present, since its id is read at once for the first request.
        picture = getIntent().getParcelableExtra("picture");
        edtComment = findViewById(R.id.edtComment);
        rvComment = findViewById(R.id.rvComment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(commentAdapter);
        findViewById(R.id.btnSend, v -> sendComment());
        presenter.getComment(picture.getId());
    }

    private void sendComment() {
        // Trimmed, so text made only of spaces is sent as empty.
        body = edtComment.getText().toString().trim();
        presenter.putComment(picture.getId(), body);
    }

    @Override
    public void onResultListCmt(ListComment listComment) {
        // Replaces the whole list with the comments the server returned.
        commentAdapter.setItems(listComment.getData().getData());
    }

    @Override
    public void onPutCmtError() {
        Toast.makeText(this, getString(R.string.connect_server_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPutCmtSucces() {
        edtComment.setText("");
        // Built locally from body and the stored user rather than reloaded; Util.getUser returns
        // null if no user was saved.
        commentAdapter.addItems(new Comment(body, Util.getUser()));
        // getItemCount() - 1 is the comment just added, so with 5 comments the list scrolls to
        // position 4.
        rvComment.scrollToPosition(commentAdapter.getItemCount() - 1);
        // Each accepted comment advances the comment challenge once.
        ChallengeUtil.upChallengeProcess(this, ChallengeUtil.CHALLENGE_ID_COMMENT);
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
        // Releases the activity from the presenter it was attached to in onCreate.
        presenter.detachView();
    }
}
