/*
 * Base class for a tabbed root fragment that keeps its own stack of child fragments above a home
 * fragment, inside the container from getContainerId. onCreateView builds the view, runs initView2
 * and puts the home fragment in place. pushFragment adds a child, hides the current top and
 * appends it to fragmentStack. popFragment removes the top child and shows the one below it, or
 * home when none is left. clearFragments removes every stacked child and shows home again. The
 * home fragment is never stored in fragmentStack.
 */
package com.android.zenvoria.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;

import java.util.LinkedList;

import qiu.niorgai.statusbar.StatusBarCompat;

public abstract class BaseMainFragment extends BaseNewFragment {

    /**
     * Holds only the fragments pushed with pushFragment, oldest first. getTopFragment falls back
     * to the home fragment when the list is empty.
     */
    public LinkedList<Fragment> fragmentStack = new LinkedList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        System.gc();
        rootView = createView(inflater, container);
        initView2();
        // replace clears the container and puts the home fragment in it as the base layer under
        // any pushed children.
        replaceFragment(getHomeFragment());
        return rootView;
    }

    public boolean hasFragments() {
        return !fragmentStack.isEmpty();
    }

    public boolean isStackEmpty() {
        return fragmentStack.isEmpty();
    }

    /**
     * With stack [A, B], A is shown and B removed, leaving [A]. With [A], home is shown and A
     * removed, leaving []. With an empty stack, it returns false so the caller can handle back
     * itself.
     */
    public boolean popFragment() {
        if (fragmentStack.isEmpty()) return false;
        Fragment currentFragment = getTopFragment();
        Fragment preFragment = popAndGetPrevious();
        if (preFragment == null) {
            preFragment = getHomeFragment();
        }
        switchFragment(currentFragment, preFragment);
        return true;
    }

    public Fragment getTopFragment() {
        return fragmentStack.isEmpty() ? getHomeFragment() : fragmentStack.getLast();
    }

    private Fragment popAndGetPrevious() {
        Fragment preFragment = null;
        if (!fragmentStack.isEmpty()) {
            // The top entry comes off the list here. The FragmentManager removal happens later, in
            // switchFragment.
            fragmentStack.removeLast();
            if (!fragmentStack.isEmpty()) {
                preFragment = fragmentStack.getLast();
            }
        }
        return preFragment;
    }

    public void clearFragments() {
        if (!fragmentStack.isEmpty()) {
            clearAllFragments();
            fragmentStack.clear();
        }
    }

    private void clearAllFragments() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_no, R.anim.right_out_anim);
        for (Fragment fragment : fragmentStack) {
            transaction.remove(fragment);
        }
        // Home was hidden by the first push, so it has to be shown in the same transaction that
        // removes the stack.
        transaction.show(getHomeFragment());
        transaction.commitAllowingStateLoss();
    }

    public void pushFragment(Fragment fragment) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.right_in_anim, R.anim.fade_no);
        transaction.add(getContainerId(), fragment);
        // Read before the new fragment is appended, so it is the fragment being covered, which is
        // home when the stack is empty.
        Fragment currentFragment = getTopFragment();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // The stack is updated before the commit runs, so getTopFragment returns the new fragment
        // straight away.
        fragmentStack.add(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(getContainerId(), fragment);
        transaction.commitAllowingStateLoss();
    }

    public void switchFragment(Fragment currentFragment, Fragment preFragment) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_no, R.anim.right_out_anim);
        transaction.remove(currentFragment);
        if (preFragment != null) {
            transaction.show(preFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    protected void applyStatusBarPadding() {
        // Pads the root view's top by the status bar height so content sits below the status bar.
        // Below API 19, or before rootView exists, nothing changes.
        if (Build.VERSION.SDK_INT >= 19 && rootView != null) {
            int StatusBar = StatusBarCompat.getStatusBarHeight((Context) activity);
            rootView.setPadding(0, StatusBar, 0, 0);
        }
    }

    public abstract int getContainerId();

    public abstract Fragment getHomeFragment();

    public abstract void initViews();
}
