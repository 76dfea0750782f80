/*
 * Lists either a user's posts or the posts that user liked, in a three-column grid paged through
 * CategoryUserPresenter. Arguments pick type (posts or likes), userType and the user. onCreate
 * attaches the fragment as the presenter's view and keeps the host UserDetailActivity, the view
 * callbacks build the grid and scroll listener, and onStart loads page 1. Results arrive in
 * onResultCategoryUser or onResultListLiked, which swap in the matching adapter, report counts to
 * the host and advance page.
 */
package com.game.lormetor.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.custom.EndlessRecyclerOnScrollListener;
import com.game.lormetor.data.listioner.CategoryUserView;
import com.game.lormetor.data.model.PostLiked;
import com.game.lormetor.data.model.PostResult;
import com.game.lormetor.data.presenter.CategoryUserPresenter;
import com.game.lormetor.model.Picture;
import com.game.lormetor.model.User;
import com.game.lormetor.view.activity.UserDetailActivity;
import com.game.lormetor.view.adapter.CategoryUserAdapter;
import com.game.lormetor.view.adapter.LikedUserAdapter;
import com.game.lormetor.view.extend.NSEmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UserCategoryFragment extends Fragment implements CategoryUserView {

    /**
     * These are the values for type. Any type other than TYPE_USER_CATEGORY loads liked posts.
     */
    public static int TYPE_USER_CATEGORY = 0;
    public static int TYPE_LIKED = 1;
    NSEmptyRecyclerView rvCategoryUser;
    List<Picture> pictures = new ArrayList<>();
    CategoryUserAdapter categoryUserAdapter;
    CategoryUserPresenter presenter = new CategoryUserPresenter();
    UserDetailActivity userDetailActivity;
    LikedUserAdapter likedUserAdapter;
    EndlessRecyclerOnScrollListener scrollListener;
    User user;
    ImageView imgEmpty;
    int type = 0;
    int userType = 0;
    int like = 0;
    /**
     * Holds the next page to request. It is reset to 1 on each start and advanced after every
     * result.
     */
    int page = 1;

    public UserCategoryFragment() {
    }

    public static UserCategoryFragment newInstance(int type, int userType) {
        UserCategoryFragment userCategoryFragment = new UserCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("userType", userType);
        userCategoryFragment.setArguments(bundle);
        return userCategoryFragment;
    }

    public static UserCategoryFragment newInstance(int type, int userType, User user) {
        UserCategoryFragment userCategoryFragment = new UserCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("userType", userType);
        bundle.putParcelable("user", user);
        userCategoryFragment.setArguments(bundle);
        return userCategoryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            userType = getArguments().getInt("userType");
            user = getArguments().getParcelable("user");
        }

        // The cast requires the host to be UserDetailActivity, since the results report counts
        // back to it.
        userDetailActivity = (UserDetailActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_category, container, false);
        rvCategoryUser = view.findViewById(R.id.rvCategoryUser);
        imgEmpty = view.findViewById(R.id.imgEmpty);
        rvCategoryUser.setEmptyView(imgEmpty);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here, before onStart, so scrollListener exists by the time onStart resets
        // it.
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only userType 1 or 2 loads anything, and then user must be non-null because getId is
        // called on it. Any other value leaves the grid as created.
        if (userType == 1 || userType == 2) {
            pictures.clear();
            // Each start loads again from page 1, which replaces the list.
            page = 1;
            scrollListener.reset();
            if (type == TYPE_USER_CATEGORY) {
                presenter.getPostUser(user.getId(), page);
            } else {
                presenter.getPostLike(user.getId(), page);
            }
        }
    }

    private void initView() {
        categoryUserAdapter = new CategoryUserAdapter(getContext());
        likedUserAdapter = new LikedUserAdapter(getContext());

        // Both adapters are created once, and the results decide which one the recycler shows.
        rvCategoryUser.setLayoutManager(new GridLayoutManager(getContext(), 3));
        scrollListener = new EndlessRecyclerOnScrollListener(rvCategoryUser.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                if (type == TYPE_USER_CATEGORY) {
                    // This requests the fragment's page field rather than the listener's page
                    // argument.
                    presenter.getPostUser(user.getId(), UserCategoryFragment.this.page);
                } else {
                    presenter.getPostLike(user.getId(), UserCategoryFragment.this.page);
                }
            }
        };
        rvCategoryUser.addOnScrollListener(scrollListener);
        rvCategoryUser.setAdapter(categoryUserAdapter);
    }

    @Override
    public void onResultCategoryUser(PostResult result) {
        if (page == 1) {
            rvCategoryUser.setAdapter(categoryUserAdapter);
            // The post count reported here is the size of this first page only, not a total. For
            // example, it is "30" when page 1 holds 30 posts.
            userDetailActivity.setNumberPicture(String.valueOf(result.getData().getData().size()));
            categoryUserAdapter.setItems(result.getData().getData());
        } else {
            categoryUserAdapter.addItems(result.getData().getData());
        }
        page++;
    }

    @Override
    public void onResultListLiked(PostLiked liked) {
        if (page == 1) {
            rvCategoryUser.setAdapter(likedUserAdapter);
            // For likes, the host receives getTotal() from the response, which is the full count
            // rather than the first page's size.
            userDetailActivity.setNumberLiked(String.valueOf(liked.getData().getTotal()));
            likedUserAdapter.setItems(liked.getData().getData());
        } else {
            likedUserAdapter.addItems(liked.getData().getData());
        }
        // Advancing after each result lets the next scroll load request the following page.
        page++;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This pairs with attachView in onCreate.
        presenter.detachView();
    }
}
