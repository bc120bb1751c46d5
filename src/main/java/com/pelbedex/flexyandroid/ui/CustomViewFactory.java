package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Inflater factory that replaces MyTextView tags with this app's class. Every other tag goes to
 * the AppCompat delegate.
 */
public class CustomViewFactory implements LayoutInflater.Factory2 {

    // This factory displays my fonts
    private AppCompatDelegate delegate;

    public static CustomViewFactory getInstance(AppCompatDelegate delegate) {
        // Each activity gets a factory of its own delegate, so none is kept after its activity.
        return new CustomViewFactory(delegate);
    }

    private CustomViewFactory(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = getMyView(name, context, attrs); // refactor to each type of view

        // Returning null here would skip the AppCompat widget substitution, so unknown tags fall
        // back to the delegate.
        return view == null ? delegate.createView(parent, name, context, attrs) : view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // This overload has no parent and no delegate fallback, so it returns null for every tag
        // except MyTextView.
        return getMyView(name, context, attrs);
    }

    private View getMyView(String name, Context context, AttributeSet attrs) {
        // Only the bare simple name is matched. A fully qualified tag does not match and goes to
        // the delegate.
        if (MyTextView.class.getSimpleName().equals(name)) {
            return new MyTextView(context, attrs);
        }

        return null;
    }

}
