/*
 * Shows a paged feed of user posts with pull-to-refresh, endless scrolling, like, follow and share
 * actions, plus camera and gallery buttons that lead into image cropping. The presenter is
 * attached in onCreate and detached in onDetach, and its replies arrive through the UserWorkView
 * callbacks. The page field is read by the first load, onLoadMore and onRefresh, and it is
 * advanced only in onResultPostNews, so each reply decides which page is asked for next. Picked
 * images pass through a permission check, EasyImage and onActivityResult before the crop screen
 * opens.
 */
package com.game.lormetor.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.custom.EndlessRecyclerOnScrollListener;
import com.game.lormetor.data.listioner.UserWorkView;
import com.game.lormetor.data.model.PostResult;
import com.game.lormetor.data.presenter.UserWorkPresenter;
import com.game.lormetor.data.rest.exception.NetworkUtil;
import com.game.lormetor.firebase.FirebaseAnalyticsUtils;
import com.game.lormetor.model.Picture;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.view.base.BaseActivity;
import com.game.lormetor.view.activity.image_process.CropImageActivity;
import com.game.lormetor.view.adapter.UserWorkAdapter;
import com.game.lormetor.view.base.BaseFragment;
import com.google.android.material.snackbar.Snackbar;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class ArtworksFragment extends BaseFragment implements UserWorkAdapter.OnClickListenerAdapter,
        SwipeRefreshLayout.OnRefreshListener, UserWorkView {

    public static final String TAG = ArtworksFragment.class.getName();
    LinearLayout btnCamera, btnGallery;
    SwipeRefreshLayout swRefresh;
    RecyclerView rvUserWork;
    UserWorkAdapter userWorkAdapter;
    UserWorkPresenter presenter = new UserWorkPresenter();
    CoordinatorLayout mainParent;
    ImageView btnToTop;
    /**
     * Next page to request; 1 means the next reply replaces the list rather than appending to it.
     */
    int page = 1;
    EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Last position reported by the scroll listener, compared with the new one so the back-to-top
     * button animates only when the 10-item threshold is crossed.
     */
    int posScrollCurrent = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    protected void initView() {
        FirebaseAnalyticsUtils.setLogScreen(this.getClass().getSimpleName(), "ArtworksFragment");
        btnCamera = findViewById(R.id.btnCamera);
        btnGallery = findViewById(R.id.btnGallery);
        swRefresh = findViewById(R.id.swRefresh);
        rvUserWork = findViewById(R.id.rvUserWork);
        mainParent = findViewById(R.id.mainParent);
        btnToTop = findViewById(R.id.btnToTop);
        // The spinner is shown up front and cleared by onResultPostNews, or just below when
        // offline.
        swRefresh.setRefreshing(true);
        userWorkAdapter = new UserWorkAdapter(getContext(), this);
        rvUserWork.setLayoutManager(new LinearLayoutManager(getContext()));
        rvUserWork.setAdapter(userWorkAdapter);
        swRefresh.setOnRefreshListener(this);
        btnCamera.setOnClickListener(view -> {
            onImageCamera();
        });
        btnGallery.setOnClickListener(view -> {
            onImageGallery();
        });
        btnToTop.setOnClickListener(view -> {
            rvUserWork.smoothScrollToPosition(0);
        });
        if (NetworkUtil.isOnline()) {
            presenter.getPostNews(page);
        } else {
            swRefresh.setRefreshing(false);
            Toast.makeText(context, getString(R.string.no_network_connect), Toast.LENGTH_LONG).show();
        }

        // The page number the listener passes in is ignored; the fragment's own page counter,
        // advanced on each reply, picks what to load.
        scrollListener = new EndlessRecyclerOnScrollListener(rvUserWork.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                presenter.getPostNews(page);
            }
        };
        scrollListener.addScrollListener(new EndlessRecyclerOnScrollListener.ScrollListener() {
            @Override
            public void onScrollItem(int pos) {
                // Slide the back-to-top button in past item 10, out again when scrolled back
                if (pos > 10) {
                    // Example: moving from position 9 to 12 slides the button in, and moving from
                    // 12 to 8 slides it down by 300 pixels. Moves that stay on one side of 10 do
                    // nothing.
                    if (posScrollCurrent <= 10) {
                        btnToTop.animate().translationY(0).setDuration(400);
                    }
                } else {
                    if (posScrollCurrent >= 10) {
                        btnToTop.animate().translationY(300).setDuration(400);
                    }
                }
                posScrollCurrent = pos;
            }
        });
        rvUserWork.addOnScrollListener(scrollListener);
    }

    @Override
    public void onLike(Picture picture) {
        presenter.likePost(picture.getId());
    }

    @Override
    public void onClickFollow(Picture picture) {

        // Offline taps do nothing. The snackbar appears as soon as the request is sent, before
        // onFollowSucces or onFollowError reports the outcome.
        if (NetworkUtil.isOnline()) {
            presenter.followUser(picture.getUser_id());
            Snackbar.make(mainParent, getString(R.string.followed_user, picture.getUser().getName()),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClickShare(Picture picture) {
        ChallengeUtil.upChallengeProcess(getContext(), "happiness_id");
    }

    @Override
    public void onRefresh() {
        // The items are cleared and page is set back to 1, so the reply replaces the list. The
        // scroll listener is reset alongside so its load-more tracking starts over with the new
        // list.
        userWorkAdapter.clean();
        page = 1;
        scrollListener.reset();
        presenter.getPostNews(page);
    }

    void onImageCamera() {
        // If permission is still needed, the result comes back to onRequestPermissionsResult under
        // code 2011, which calls this method again. Otherwise the camera opens with EasyImage type
        // 1.
        if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
        } else {
            EasyImage.openCamera(ArtworksFragment.this, 1);
        }
    }

    void onImageGallery() {
        if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
            // Checks the camera permission even for the gallery; request code 201 makes
            // onRequestPermissionsResult reopen the gallery once granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 201);
        } else {
            EasyImage.openGallery(ArtworksFragment.this, 1);
        }
    }

    @Override
    public void onResultPostNews(PostResult data) {
        swRefresh.setRefreshing(false);
        // On page 1 (first load or refresh) the list is replaced, and later pages are appended.
        // Page then advances: after the first reply it goes from 1 to 2, so the next onLoadMore
        // asks for page 2.
        if (page == 1) {
            userWorkAdapter.setItem(data.getData().getData());
        } else {
            userWorkAdapter.addItem(data.getData().getData());
        }
        page++;
    }

    @Override
    public void onLikeSucces() {
        // Only a successful like advances the challenge progress; failures are ignored.
        ChallengeUtil.upChallengeProcess(getContext(), "pretty_id");
    }

    @Override
    public void onLikeError() {

    }

    @Override
    public void onFollowSucces() {

    }

    @Override
    public void onFollowError() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_artworks;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }

    @Override
    public void onClickMore(Picture picture) {
        ((BaseActivity) getActivity()).menuDialog(picture.getFile());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2011 is the camera button's code, 201 the gallery button's.
        if (requestCode == 2011) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "CAMERA_CAPTURE_PERMISSIONS granted");
                onImageCamera();
            } else {
                Toast.makeText(getContext(), "permissions_not_granted", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "CAMERA_CAPTURE_PERMISSIONS not granted");
            }
        }
        if (requestCode == 201) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "PICK_IMAGE_PERMISSIONS granted");
                onImageGallery();
            } else {
                Log.e(TAG, "permissions_not_granted");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery both open EasyImage with type 1, so either source leads to the crop
        // screen with the first picked file. Picker errors are ignored.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                if (type == 1) {
                    CropImageActivity.start(getContext(), imagesFiles.get(0).getAbsolutePath());
                }
            }

            @Override
            public void onImagePickerError(@NonNull Exception e, EasyImage.ImageSource source, int type) {
            }
        });
    }
}
