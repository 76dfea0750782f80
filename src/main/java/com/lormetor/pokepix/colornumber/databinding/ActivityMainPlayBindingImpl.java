/*
 * Concrete binding for activity_main_play that sets view visibility from two ObservableBoolean
 * flags on the view model, isLoading and isError, and forwards the view model to the included top
 * bar binding. Setters and observable callbacks only OR bits into mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock, reads the flags, and
 * writes visibilities only for views whose inputs changed. The nested TopBarTransparentBinding is
 * kept in step: invalidation, pending checks, the lifecycle owner and binding execution are each
 * forwarded to it.
 */
package com.lormetor.pokepix.colornumber.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lormetor.pokepix.colornumber.BR;
import com.game.lormetor.viewmodel.MainPlayViewModel;

public class ActivityMainPlayBindingImpl extends ActivityMainPlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the inner RelativeLayout, includes top_bar_transparent, and that binding lands
        // in slot 6 of the 24-slot bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(1, 
            new String[] {"top_bar_transparent"},
            new int[] {6},
            new int[] {com.lormetor.pokepix.colornumber.R.layout.top_bar_transparent});
        // Views found by id go straight into fixed slots. Slots 0 to 4 are not listed here because
        // those views carry binding tags, and the constructor resets those tags to null once they
        // are mapped.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.fr_ads, 5);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.color_surface_view, 7);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.ca_h, 8);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.ca_zoom_in, 9);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.linearLayout8, 10);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.percentFill, 11);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.progressBar, 12);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.view, 13);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.horizontalScrollView2, 14);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.ca_colors, 15);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.iv_eraser, 16);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.color_banner, 17);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.tvCoutNumberCurrent, 18);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.textView8, 19);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.tvCoutNumberTotal, 20);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.light_circle, 21);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.imgAds, 22);
        sViewsWithIds.put(com.lormetor.pokepix.colornumber.R.id.btnRetry, 23);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final TopBarTransparentBinding mboundView11;

    // 0x1L: viewModel.isError, 0x2L: viewModel.isLoading, 0x4L: viewModel, 0x8L: full rebind
    private long mDirtyFlags = -1;

    public ActivityMainPlayBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns a 24-element array indexed by the slot
        // numbers above; the private constructor then casts each slot to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityMainPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable local fields: 0 for isError and 1 for isLoading.
        super(bindingComponent, root, 2
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[8]
            , (com.game.lormetor.view.widget.ZoomInView) bindings[9]
            , (android.widget.FrameLayout) bindings[17]
            , (com.game.lormetor.view.widget.MainSurfaceView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.HorizontalScrollView) bindings[14]
            , (com.game.lormetor.view.widget.GiftView) bindings[22]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.view.View) bindings[13]
            );
        // Binding tags are cleared so they do not stay on the views after mapping; setRootTag then
        // links the root view back to this binding.
        this.animationView.setTag(null);
        this.errorLayout.setTag(null);
        this.holderGift.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.lormetor.pokepix.colornumber.databinding.TopBarTransparentBinding) bindings[6];
        // Marks this binding as the container of the top bar binding, so rebind requests from the
        // top bar are routed through this one.
        setContainedBinding(this.mboundView11);
        setRootTag(root);
        // Starts with a full rebind so every view gets its first visibility from the initial,
        // possibly null, view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: the full-rebind bit 0x8 is part of every mask used in
                // executeBindings (0xc, 0xd, 0xe, 0xf), so other pending bits add nothing.
                mDirtyFlags = 0x8L;
        }
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work in the included binding, because executeBindings here is what
        // runs it.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id, such as BR._all, so the caller knows the variable does
        // not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.game.lormetor.viewmodel.MainPlayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.game.lormetor.viewmodel.MainPlayViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 alone reaches every visibility mask and the top bar forwarding mask 0xc,
            // because all of them depend on which model is bound.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included top bar gets the same owner, so both bindings observe with the same
        // lifecycle.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration calls in executeBindings: 0 is isError and
        // 1 is isLoading. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsError(androidx.databinding.ObservableBoolean ViewModelIsError, int fieldId) {
        // ObservableBoolean signals a value change with BR._all. Returning true marks the change
        // as needing a rebind, which the base class then schedules.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset under the lock, so a change that arrives while views are
            // being updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainPlayViewModel viewModel = mViewModel;
        ObservableBoolean viewModelIsError = null;
        ObservableBoolean viewModelIsLoading = null;
        boolean viewModelIsErrorGet = false;
        boolean viewModelIsLoadingGet = false;
        int viewModelIsErrorViewVisibleViewGone = 0;
        int viewModelIsErrorViewInvisibleViewVisible = 0;
        int viewModelIsLoadingViewVisibleViewGone = 0;
        int viewModelIsLoadingViewGoneViewVisible = 0;
        int viewModelIsLoadingViewInvisibleViewModelIsErrorViewInvisibleViewVisible = 0;

        // Masks: 0xd means isError, the model or a full rebind changed; 0xe means the same for
        // isLoading; 0xc means only the model or a full rebind; 0xf means any input.
        if ((dirtyFlags & 0xfL) != 0) {

                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isError
                            viewModelIsError = viewModel.isError;
                        }
                        // Ties local field 0 to the current isError observable so its changes come
                        // back through onFieldChange; with a null model this passes null.
                        updateRegistration(0, viewModelIsError);

                        if (viewModelIsError != null) {
                            // read viewModel.isError.get()
                            viewModelIsErrorGet = viewModelIsError.get();
                        }
                    if((dirtyFlags & 0x10L) != 0) {
                        if(viewModelIsErrorGet) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelIsErrorGet) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                        // read viewModel.isError.get() ? View.VISIBLE : View.GONE
                        viewModelIsErrorViewVisibleViewGone = ((viewModelIsErrorGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                // isLoading is read on every pass, because both the loading views and the content
                // container depend on it.
                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading;
                }
                updateRegistration(1, viewModelIsLoading);

                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.get()
                    viewModelIsLoadingGet = viewModelIsLoading.get();
                }
            // Bit 0x10 records "not loading" and 0x20 records "loading". Only 0x10 decides whether
            // isError must be read again below for the content container.
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelIsLoadingGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelIsLoadingGet) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
            }
            // Example: loading true makes animationView VISIBLE and frAds and holderGift GONE;
            // loading false reverses all three.
            if ((dirtyFlags & 0xeL) != 0) {
                // read viewModel.isLoading.get() ? View.VISIBLE : View.GONE
                viewModelIsLoadingViewVisibleViewGone = ((viewModelIsLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.isLoading.get() ? View.GONE : View.VISIBLE
                viewModelIsLoadingViewGoneViewVisible = ((viewModelIsLoadingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }

        // not loading: the content visibility depends on isError
        if ((dirtyFlags & 0x10L) != 0) {

                // isError is read again here because the block above reads it only when an
                // isError-related bit (0xd) is dirty. A change to isLoading alone still needs the
                // current error state.
                if (viewModel != null) {
                    // read viewModel.isError
                    viewModelIsError = viewModel.isError;
                }
                updateRegistration(0, viewModelIsError);

                if (viewModelIsError != null) {
                    // read viewModel.isError.get()
                    viewModelIsErrorGet = viewModelIsError.get();
                }
            if((dirtyFlags & 0x10L) != 0) {
                if(viewModelIsErrorGet) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelIsErrorGet) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                // read viewModel.isError.get() ? View.INVISIBLE : View.VISIBLE
                viewModelIsErrorViewInvisibleViewVisible = ((viewModelIsErrorGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // Cases for the content container mboundView1: loading gives INVISIBLE whatever isError
        // is; not loading with an error gives INVISIBLE; not loading with no error gives VISIBLE.
        if ((dirtyFlags & 0xfL) != 0) {

                // read viewModel.isLoading.get() ? View.INVISIBLE : (viewModel.isError.get() ? View.INVISIBLE : View.VISIBLE)
                viewModelIsLoadingViewInvisibleViewModelIsErrorViewInvisibleViewVisible = ((viewModelIsLoadingGet) ? (android.view.View.INVISIBLE) : (viewModelIsErrorViewInvisibleViewVisible));
        }
        // With a null model both flags read as false, so a full rebind shows frAds, holderGift and
        // the content container, and hides animationView and errorLayout.
        if ((dirtyFlags & 0xeL) != 0) {
            this.animationView.setVisibility(viewModelIsLoadingViewVisibleViewGone);
            this.frAds.setVisibility(viewModelIsLoadingViewGoneViewVisible);
            this.holderGift.setVisibility(viewModelIsLoadingViewGoneViewVisible);
        }
        // errorLayout is VISIBLE on error and GONE otherwise, whatever the loading state. The
        // content container becomes INVISIBLE, keeping its space, rather than GONE.
        if ((dirtyFlags & 0xdL) != 0) {
            this.errorLayout.setVisibility(viewModelIsErrorViewVisibleViewGone);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.mboundView1.setVisibility(viewModelIsLoadingViewInvisibleViewModelIsErrorViewInvisibleViewVisible);
        }
        // The top bar needs only the model itself, so it is updated just when the model changes or
        // on a full rebind.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView11.setViewModel(viewModel);
        }
        // Runs the top bar's own pending bindings last, after it has received the current model.
        executeBindingsOn(mboundView11);
    }
}
