/*
 * Base for RecyclerView holders that keeps the item view and calls initView from the constructor,
 * so each holder looks up its views once through findViewById.
 */
package com.game.lormetor.view.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.game.lormetor.App;
import com.game.lormetor.StorageCommon;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder{
    private View rootView;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
        // initView runs before a subclass's own field initializers, so a field that has an
        // initializer and is set in initView is then overwritten.
        initView();
    }

    public <T extends View> T findViewById(int id) {
        return findViewById(id,null);
    }

    public <T extends View> T findViewById(int id, View.OnClickListener onClickListener) {
        View v = rootView.findViewById(id);
        if (onClickListener != null)
            v.setOnClickListener(onClickListener);
        return (T) v;
    }

    protected StorageCommon getStorageCommon(){
        return App.getInstance().getStorageCommon();
    }

    /**
     * set up view
     */
    protected abstract void initView();
}
