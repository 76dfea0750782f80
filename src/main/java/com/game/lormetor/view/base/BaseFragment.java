/*
 * Base for screens placed by BaseActivity: onCreateView inflates the layout from getLayoutId into
 * rootView and then calls initView, where subclasses look up views through findViewById. onAttach
 * stores the host context and setmCallback the channel for actions. onAttach and onCreateView are
 * final, so subclasses customise only through the abstract hooks, onClick and executeHandler.
 */
package com.game.lormetor.view.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.game.lormetor.App;
import com.game.lormetor.StorageCommon;
import com.game.lormetor.view.OnActionCallback;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Routes each message to executeHandler in the same way as the activity's handler.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            executeHandler(msg);
            return false;
        }
    });
    /**
     * Null until onCreateView runs, so findViewById works only from initView on.
     */
    protected View rootView;
    protected Context context;
    /**
     * Null unless setmCallback is called, as the reflective showFragment in BaseActivity does.
     */
    protected OnActionCallback mCallback;

    protected StorageCommon getStorageCommon() {
        return App.getInstance().getStorageCommon();
    }

    public void setmCallback(OnActionCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself;
        // initView runs after rootView is assigned, so its lookups find views.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }


    public <T extends View> T findViewById(int id) {
        return findViewById(id, null);
    }

    public <T extends View> T findViewById(int id, View.OnClickListener onClickListener) {
        View v = rootView.findViewById(id);
        if (onClickListener != null)
            v.setOnClickListener(onClickListener);
        return (T) v;
    }

    /**
     * Turns a content URI into a file path with two queries: the first column of the first row of
     * uri is taken as a document id, and the trimmed id is matched against _ID in the external
     * images table, whose DATA column gives the path. An id with no colon is kept whole, since
     * lastIndexOf gives -1 and substring(0) returns it all. If reading DATA throws, the empty
     * string is returned.
     */
    protected String getPathFromUri(Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        // A document id such as "image:1234" keeps only the part after the colon.
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();
        cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = "";
        try {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        } catch (Exception e) {
        }
        cursor.close();
        return path;
    }

    protected void executeHandler(Message msg) {
    }

    /**
     * set up view
     *
     * @see   BaseFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    protected abstract void initView();

    /**
     * get fragment's layout id
     */
    protected abstract int getLayoutId();

    /**
     * handle on fragment's click event
     */
    @Override
    public void onClick(View v) {
    }
}
