/*
 * Holds the state of one tab: its position, label, icons for both selection states, layout, the
 * TabLayout.Tab it is bound to, a saved navigation state and a user interaction mode that starts
 * at FORBID_FRAGMENT. A tab wraps either a ready fragment or a fragment class. getMyFragment
 * returns the same given fragment on every call, or else a new instance of the class each time.
 */
package com.pelbedex.flexyandroid.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.util.CustomFragment;
import com.pelbedex.flexyandroid.util.LogMe;
import com.google.android.material.tabs.TabLayout;

public class MyTab {
    private static final String LOGTAG = MyTab.class.getSimpleName();

    public int position;
    public int unselected_icon_id;
    public int selected_icon_id;
    public int layoutId;
    public boolean isLoading;
    public boolean isAdded;
    public String textValue;
    public Class<CustomFragment> clazz;
    public TabLayout.Tab tab;
    public Bundle navControllerState;
    public MainActivity.UserInteraction userInteraction = MainActivity.UserInteraction.FORBID_FRAGMENT;
    private Fragment fragment;

    /**
     * With no fragment and no class, getMyFragment hits a null clazz, logs the exception and
     * returns null.
     */
    public MyTab(int position, String textValue, int unselected_icon_id, int selected_icon_id, int layoutId) {
        this(position, textValue, unselected_icon_id, selected_icon_id, layoutId, null);
    }

    public MyTab(int position, String textValue, int unselected_icon_id, int selected_icon_id, int layoutId, Fragment fragment) {
        this.position = position;
        this.textValue = textValue;
        this.unselected_icon_id = unselected_icon_id;
        this.selected_icon_id = selected_icon_id;
        this.layoutId = layoutId;
        this.fragment = fragment;
    }

    /**
     * This form stores no fragment and leaves layoutId at 0. The raw Class is assigned unchecked,
     * so a class that is not a fragment fails only when getMyFragment instantiates it.
     */
    public MyTab(int position, String textValue, int unselected_icon_id, int selected_icon_id, Class clazz) {
        this.position = position;
        this.textValue = textValue;
        this.unselected_icon_id = unselected_icon_id;
        this.selected_icon_id = selected_icon_id;
        this.clazz = clazz;
    }

    public Fragment getMyFragment() {
        Fragment fragment;

        if (this.fragment != null) {
            fragment = this.fragment;
        } else {
            try {
                // newInstance needs an accessible no-argument constructor. Any failure is logged
                // and yields null, so callers must check the result.
                fragment = clazz.newInstance();
                LogMe.dDebug(LOGTAG, "getFragment " + position + fragment);
            } catch (Exception e) {
                LogMe.e(LOGTAG, "Exception", e);
                return null;
            }
        }

        return fragment;

    }
}
