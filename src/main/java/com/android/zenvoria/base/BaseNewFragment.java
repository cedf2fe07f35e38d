/*
 * Support-library fragment base that builds its view through subclass hooks and drives a shared
 * toolbar layout. The lifecycle sets the order: onAttach stores the host as activity and calls
 * afterAttach. onCreateView calls createView and then initView2 on the resulting rootView.
 * onActivityCreated calls initData, so subclasses can rely on views existing by then. The toolbar
 * helpers look up fixed view ids inside rootView and cache the toolbar on first use, and the back
 * icon routes clicks through onBackClick to the ActionCallback given to setBackListener.
 */
package com.android.zenvoria.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.dialog.LoadingDialog;
import com.android.zenvoria.listener.ActionCallback;
import com.zhy.http.okhttp.HttpMethodInterface;

import java.lang.reflect.Field;

public abstract class BaseNewFragment extends Fragment implements HttpMethodInterface {

    /**
     * Index set from outside through setPosition; nothing in this class reads it.
     */
    public int position;
    /**
     * Host activity, assigned in onAttach; the title, colour and loading-dialog helpers depend on
     * it, so they work only after attach.
     */
    public Activity activity;
    public View rootView;
    public Toolbar toolbar;
    public ActionCallback backListener;
    /**
     * Created on the first getLoadingDialog call only, so it stays null for fragments that never
     * show loading.
     */
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset before inflating so the toolbar helpers look the toolbar up again in the new
        // rootView.
        toolbar = null;
        // Any exception or OutOfMemoryError while building the view finishes the host activity
        // instead of crashing.
        try {
            rootView = createView(inflater, container);
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            getActivity().finish();
        }
        // A null view also finishes the activity, and initView2 runs only when a view exists, so
        // findView works inside it.
        if (rootView == null) {
            getActivity().finish();
            return null;
        } else {
            initView2();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs after initView2, because onActivityCreated follows onCreateView in the
        // fragment lifecycle.
        initData();
    }

    @SuppressWarnings("unchecked")
    protected final <E extends View> E findView(@IdRes int id) {
        // Unchecked cast to whatever type the caller assigns to, so a wrong type fails at the call
        // site; returns null before a view exists or when the id is absent.
        return rootView == null ? null : (E) (rootView.findViewById(id));
    }

    public void setBackListener(ActionCallback backListener) {
        this.backListener = backListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismissLoading(loadingDialog);
        backListener = null;
    }

    protected LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        return loadingDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the fragment is attached to an Activity context; afterAttach runs after activity
        // is set, so overrides can use it.
        activity = (Activity) context;
        afterAttach();
    }

    /**
     * Does nothing when no listener was set, so the back icon is inert by default.
     */
    public void onBackClick() {
        if (backListener != null) {
            backListener.onAction();
        }
    }

    protected void afterAttach() {

    }

    // 通过反射重置 mChildFragmentManager
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks the field up on the support Fragment class itself, not the subclass; if it is
            // absent or cannot be written, detach fails with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void setToolbarBackground(@ColorRes int colorId) {
        // The first helper that needs the toolbar caches it; a layout without R.id.toolbar turns
        // this into a no-op.
        if (toolbar == null)
            toolbar = findView(R.id.toolbar);
        if (toolbar != null)
            toolbar.setBackgroundResource(colorId);
    }

    public void setTitle(@StringRes int titleId, boolean isShowIcon) {
        Resources r = activity.getResources();
        setTitle(r.getString(titleId), isShowIcon);
    }

    public void setTitle(String title, boolean isShowIcon) {
        String titleText = title;
        // Null or empty titles become an empty string, so the old text is cleared rather than
        // kept.
        if (TextUtils.isEmpty(titleText))
            titleText = "";

        TextView tvTitle = findView(R.id.toolbar_title);
        if (tvTitle != null)
            tvTitle.setText(titleText);
        if (toolbar == null)
            toolbar = findView(R.id.toolbar);
        if (toolbar != null) {
            // With isShowIcon false the current navigation icon and listener stay as they are;
            // nothing is removed.
            if (isShowIcon) {
                toolbar.setNavigationIcon(R.mipmap.ic_back);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackClick();
                    }
                });
            }
        }
    }

    public void setTitleText(String title) {
        String titleText = title;
        if (TextUtils.isEmpty(titleText))
            titleText = "";

        TextView tvTitle = findView(R.id.toolbar_title);
        if (tvTitle != null)
            tvTitle.setText(titleText);
    }


    public void setTitleColor(@ColorRes int color) {
        TextView tvTitle = findView(R.id.toolbar_title);
        if (tvTitle != null)
            tvTitle.setTextColor(ContextCompat.getColor(activity, color));
    }

    public void setNavigationIcon(@DrawableRes int id) {
        if (toolbar == null)
            toolbar = findView(R.id.toolbar);
        toolbar.setNavigationIcon(id);
    }

    public void setBackNavigation(boolean isShowIcon) {
        if (toolbar == null)
            toolbar = findView(R.id.toolbar);
        if (toolbar != null) {
            if (isShowIcon) {
                toolbar.setNavigationIcon(R.mipmap.ic_back);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackClick();
                    }
                });
            }
        }
    }


    /**
     * Uses the caller's click handler, so clicks bypass onBackClick and backListener.
     */
    public void setNavigationIcon(@DrawableRes int id, View.OnClickListener listener) {
        if (toolbar == null)
            toolbar = findView(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(id);
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * The view is shown even for empty text, with an empty label.
     */
    public void setLeftText(String text, View.OnClickListener listener) {
        String tips = text;
        if (TextUtils.isEmpty(tips))
            tips = "";
        TextView button = (TextView) findView(R.id.toolbar_tv_left);
        button.setVisibility(View.VISIBLE);
        button.setText(tips);
        button.setOnClickListener(listener);
    }


    public void setRightIcon(@DrawableRes int id, View.OnClickListener listener) {
        ImageView button = (ImageView) findView(R.id.toolbar_iv_right);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setImageResource(id);
            button.setOnClickListener(listener);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden icon takes no toolbar space.
     */
    public void setRightIconVisible(boolean visible) {
        ImageView button = (ImageView) findView(R.id.toolbar_iv_right);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public void setRightIconResource(@DrawableRes int id) {
        ImageView button = findView(R.id.toolbar_iv_right);
        button.setVisibility(View.VISIBLE);
        button.setImageResource(id);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        String tips = text;
        if (TextUtils.isEmpty(tips))
            tips = "";
        TextView button = (TextView) findView(R.id.toolbar_tv_right);
        button.setVisibility(View.VISIBLE);
        button.setText(tips);
        button.setOnClickListener(listener);
    }

    public void setTitleIcon(@DrawableRes int id) {
        ImageView button = (ImageView) findView(R.id.toolbar_iv_title);
        button.setVisibility(View.VISIBLE);
        button.setImageResource(id);
    }


    /**
     * Returning null or throwing here finishes the host activity.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public abstract void initData();

    public abstract void initView2();
}
