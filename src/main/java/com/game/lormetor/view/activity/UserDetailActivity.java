/*
 * Shows a user profile with avatar, name, counters and two tabs of UserCategoryFragment, in a mode
 * chosen by the "type" extra. In type 0 it shows the signed-in user from Util.getUser(), with
 * avatar upload and renaming. Any other type shows the user passed in the intent, hides those
 * controls and asks the presenter for fresh counters. An upload runs from the camera-permission
 * check through EasyImage's chooser, onActivityResult, compression, presenter upload and a
 * progress dialog, and ends in onUpdateAvatarSucces or onUpdateAvatarFail. A rename runs from the
 * dialog through the presenter to onUpdateNameSucces, which saves nameUpdate into the stored user.
 */
package com.game.lormetor.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetor.pokepix.colornumber.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.game.lormetor.data.listioner.DetailUserView;
import com.game.lormetor.data.model.AvatarResult;
import com.game.lormetor.data.presenter.DetailUserPresenter;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.TopUser;
import com.game.lormetor.model.User;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.adapter.PaperAdapter;
import com.game.lormetor.view.base.BaseActivity;
import com.game.lormetor.view.fragment.UserCategoryFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.theartofdev.edmodo.cropper.CropImage;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.net.URI;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class UserDetailActivity extends BaseActivity implements DetailUserView {

    @BindView(R.id.toolbarMain)
    Toolbar toolbarMain;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.imgBackground)
    SimpleDraweeView imgBackground;
    @BindView(R.id.svAvataUser)
    SimpleDraweeView svAvataUser;
    @BindView(R.id.tvTitleUser)
    TextView tvTitleUser;
    @BindView(R.id.tvNumberPicture)
    TextView tvNumberPicture;
    @BindView(R.id.tvNumberLiked)
    TextView tvNumberLiked;
    @BindView(R.id.tvNumberLike)
    TextView tvNumberLike;
    @BindView(R.id.tvNumberFolower)
    TextView tvNumberFolower;
    @BindView(R.id.btnEditName)
    ImageView btnEditName;
    @BindView(R.id.tlDetailUser)
    TabLayout tlDetailUser;
    @BindView(R.id.vpDetailUser)
    ViewPager vpDetailUser;
    @BindView(R.id.imageView)
    ImageView ivUploadAvatar;
    PaperAdapter pagerAdapter;
    String title = "";
    private String TAG = "UserDetailActivity";

    /**
     * Mode read from the intent in onCreate; 0 means the signed-in user's own editable profile.
     */
    int type = 0;
    private User user;
    private TopUser topUser;
    private int numberFollow = 0;
    /**
     * Progress dialog created by loadingImage and dismissed by the avatar callbacks; it stays null
     * until the first upload starts.
     */
    ProgressDialog dialog;
    protected Uri imageUri;
    DetailUserPresenter presenter = new DetailUserPresenter();
    /**
     * Name sent in the last rename request; onUpdateNameSucces reads it back, since that callback
     * receives no name.
     */
    String nameUpdate = "";

    /**
     * Dereferences Util.getUser(), so a stored user must exist; equalsIgnoreCase means ids "AbC"
     * and "abc" count as the same user.
     */
    public static void start(Context context, User user, int type) {
        int typeExec = 0;
        Intent intent = new Intent(context, UserDetailActivity.class);
        // The signed-in user's own profile always opens in type 0 (editable)
        if (user.getId().equalsIgnoreCase(Util.getUser().getId())) {
            typeExec = 0;
        } else {
            typeExec = type;
        }
        intent.putExtra("user", user);
        intent.putExtra("type", typeExec);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        ButterKnife.bind(this);
        presenter.attachView(this);
        FirebaseAnalyticsUtils.setLogScreen(getClass().getSimpleName(), getClass().getSimpleName());
        setSupportActionBar(toolbarMain);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout.setOutlineProvider(null);
        // A missing extra defaults to 0, which selects the own-profile mode.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            ivUploadAvatar.setVisibility(View.VISIBLE);
            // initView reads only Util.getUser(), so the "user" extra goes unread in this mode.
            initView();
        } else {
            user = getIntent().getParcelableExtra("user");
            ivUploadAvatar.setVisibility(View.GONE);
            btnEditName.setVisibility(View.GONE);
            // If the parcelable extra is absent, getInfoUserClient does nothing and the screen
            // stays unfilled.
            getInfoUserClient();
        }
        // The edit-name button shows only on the user's own profile, since it renames that user.
        btnEditName.setOnClickListener(view -> {
            dialogSetUserName();
        });
    }

    private void getInfoUserClient() {
        if (user != null) {
            // Fresh counters are requested first; the values set below from the intent's user stay
            // on screen until onResultUserClient overwrites likes, followers and pictures.
            presenter.getInfoUserClient(user.getId());
            tvTitleUser.setText(user.getName());
            imgBackground.setImageURI(String.valueOf(user.getAvatar()));
            svAvataUser.setImageURI(String.valueOf(user.getAvatar()));
            tvNumberFolower.setText(String.valueOf(user.getFollowers_count()));
            tvNumberPicture.setText(String.valueOf(user.getImages_count()));
            pagerAdapter = new PaperAdapter(getSupportFragmentManager());
            // Passes 2 to each fragment, where initView passes 1 for the own profile.
            pagerAdapter.addTab(UserCategoryFragment.newInstance(UserCategoryFragment.TYPE_USER_CATEGORY, 2, user), "");
            pagerAdapter.addTab(UserCategoryFragment.newInstance(UserCategoryFragment.TYPE_LIKED, 2, user), "");
            vpDetailUser.setAdapter(pagerAdapter);
            tlDetailUser.setupWithViewPager(vpDetailUser);
            // Icons are set only after setupWithViewPager, which builds the tabs from the adapter;
            // tab 0 gets the category icon and every later tab gets the liked icon.
            for (int i = 0; i < tlDetailUser.getTabCount(); i++) {
                if (i == 0) {
                    tlDetailUser.getTabAt(i).setIcon(R.drawable.ic_my_category);
                } else {
                    tlDetailUser.getTabAt(i).setIcon(R.drawable.ic_category_liked);
                }
            }
        }
    }

    private void dialogSetUserName() {
        // This local Dialog hides the ProgressDialog field of the same name, and the listeners
        // below capture the local one.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.view_rename_user);
        EditText edtName = dialog.findViewById(R.id.edtNameUser);
        TextView btnSave = dialog.findViewById(R.id.btnAddPicture);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        // Prefills the box with the stored name when one is set; otherwise the box starts empty.
        if (Util.getUser().getName() != null) {
            edtName.setText(Util.getUser().getName());
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The text is trimmed, so "  Ann " is sent as "Ann", and an empty box sends an
                // empty string. It is stored before the request so the success callback can apply
                // it.
                nameUpdate = edtName.getText().toString().trim();
                presenter.putNameUser(nameUpdate);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The width is 80% of the screen, so 1080 px gives 864 px. setLayout comes after
        // setContentView and before show.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        dialog.getWindow().setLayout(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void initView() {
        // With no stored user nothing is set up: no texts, no tabs and no upload listener.
        if (Util.getUser() != null) {
            tvTitleUser.setText(Util.getUser().getName());
            imgBackground.setImageURI(Util.getUser().getAvatar());
            svAvataUser.setImageURI(Util.getUser().getAvatar());
            tvNumberPicture.setText(String.valueOf(Util.getUser().getImages_count()));
            tvNumberFolower.setText(String.valueOf(Util.getUser().getFollowers_count()));
            tvNumberLike.setText(String.valueOf(Util.getUser().getLikes_count()));
            pagerAdapter = new PaperAdapter(getSupportFragmentManager());
            pagerAdapter.addTab(UserCategoryFragment.newInstance(UserCategoryFragment.TYPE_USER_CATEGORY, 1, Util.getUser()), "");
            pagerAdapter.addTab(UserCategoryFragment.newInstance(UserCategoryFragment.TYPE_LIKED, 1, Util.getUser()), "");
            vpDetailUser.setAdapter(pagerAdapter);
            tlDetailUser.setupWithViewPager(vpDetailUser);
            for (int i = 0; i < tlDetailUser.getTabCount(); i++) {
                if (i == 0) {
                    tlDetailUser.getTabAt(i).setIcon(R.drawable.ic_my_category);
                } else {
                    tlDetailUser.getTabAt(i).setIcon(R.drawable.ic_category_liked);
                }
            }
            // The upload listener is attached only here, so only own-profile mode can start an
            // avatar upload.
            ivUploadAvatar.setOnClickListener(view -> {
                onImagePickedAction();
            });
        }
    }

    /**
     * These public setters write an already formatted counter string straight into their TextView.
     */
    public void setNumberPicture(String counter) {
        tvNumberPicture.setText(counter);
    }

    public void setNumberLiked(String counter) {
        tvNumberLiked.setText(counter);
    }

    public void setNumberLike(String counter) {
        tvNumberLike.setText(counter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadingImage() {
        // Stored in the field so both avatar callbacks can dismiss it; the true argument makes the
        // progress indeterminate.
        dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
    }

    void onImagePickedAction() {
        // When the cropper library says the camera permission must be asked for explicitly, this
        // asks with code 2011, and onRequestPermissionsResult calls this method again once it is
        // granted. Otherwise it opens EasyImage's chooser with type 1, which onImagesPicked
        // checks.
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
        } else {
            EasyImage.openChooserWithGallery(this, getString(R.string.choose_avatar), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage decides whether this result belongs to its chooser; picker errors are ignored
        // without feedback.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only type 1 from onImagePickedAction is handled. The first picked file is shrunk
                // to fit 480x480 at JPEG quality 75 before upload, so a 4000x3000 photo comes out
                // at most 480 wide.
                if (type == 1) {
                    try {
                        File file = new Compressor(UserDetailActivity.this)
                                .setMaxWidth(480)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .compressToFile(imageFiles.get(0));
                        presenter.uploadAvatar(file);
                        // The dialog opens after the upload is requested; a compression failure
                        // throws before either call, so no dialog is left open.
                        loadingImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(UserDetailActivity.this, R.string.upload_avatar_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Converts a Uri into a File for upload; a malformed URI or a scheme other than file makes the
     * File or URI constructor throw, which is only printed, and no progress dialog is shown.
     */
    public void uploadAvatar(Uri imgUri) {
        File file = null;
        try {
            file = new File(new URI(imgUri.toString()));
            presenter.uploadAvatar(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2011 matches the camera request in onImagePickedAction; on grant the picker flow
        // restarts.
        if (requestCode == 2011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "CAMERA_CAPTURE_PERMISSIONS granted");
                onImagePickedAction();
            } else {
                Toast.makeText(this, "permissions_not_granted", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "CAMERA_CAPTURE_PERMISSIONS not granted");
            }
        }
        // Code 201 also requires imageUri to be set before the picker flow restarts.
        if (requestCode == 201) {
            if (imageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "PICK_IMAGE_PERMISSIONS granted");
                onImagePickedAction();
            } else {
                Log.e(TAG, "permissions_not_granted");
            }
        }
    }

    @Override
    public void onUpdateAvatarSucces(AvatarResult avatarResult) {
        Log.e("onUpdateAvatarSucces", avatarResult.getAvatar());
        // Dialog and view work is wrapped in runOnUiThread so it runs on the main thread whichever
        // thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                User userSave = Util.getUser();
                userSave.setAvatar(avatarResult.getAvatar());
                // Writing the new avatar back to the stored user means later Util.getUser() reads,
                // such as initView, show it.
                Util.setUser(userSave);
                svAvataUser.setImageURI(avatarResult.getAvatar());
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // Clearing Fresco's memory and disk caches drops every cached image, not only the
                // old avatar.
                imagePipeline.clearMemoryCaches();
                imagePipeline.clearDiskCaches();
            }
        });
        // Records challenge progress under "bravo_id" after a successful upload; it runs on the
        // calling thread right after the UI work is posted.
        ChallengeUtil.upChallengeProcess(this, "bravo_id");
    }

    @Override
    public void onUpdateAvatarFail() {
        // Unlike the success path, this touches the dialog without moving to the UI thread, and
        // assumes loadingImage already ran.
        dialog.dismiss();
        Toast.makeText(this, R.string.upload_avatar_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResultUserClient(com.game.lormetor.data.model.User user) {
        // Server counters replace those taken from the intent; tvNumberLiked is not touched here.
        tvNumberLike.setText(String.valueOf(user.getData().getLikes_count()));
        tvNumberFolower.setText(String.valueOf(user.getData().getFollowers_count()));
        tvNumberPicture.setText(String.valueOf(user.getData().getImages_count()));
    }

    @Override
    public void onUpdateNameSucces() {
        // Assumes a stored user exists; the saved name comes from nameUpdate set when the dialog
        // was saved.
        User user1 = Util.getUser();
        user1.setName(nameUpdate);
        Util.setUser(user1);
        tvTitleUser.setText(nameUpdate);
        Toast.makeText(this, "Update Succes!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateNameError() {
        // Leaves the stored user and the title unchanged.
        Toast.makeText(this, "Update Error!", Toast.LENGTH_SHORT).show();
    }
}
