/*
 * Abstract base for edit text views that read their own styled attributes, where subclasses name
 * the styleable and read the values in setup. Only the constructors that take attributes run
 * setup, and they do so after storing the context, because setupWithAttrs reads the theme from it.
 */
package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public abstract class MyUI extends AppCompatEditText {
    private static final String LOGTAG = MyUI.class.getSimpleName();
    protected Context context;

    public MyUI(Context context) {
        super(context);
        initializeViews(context);
    }

    public MyUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
        setupWithAttrs(attrs);
    }

    public MyUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
        setupWithAttrs(attrs);
    }

    public void initializeViews(Context context) {
        this.context = context;
    }


    public void setupWithAttrs(AttributeSet attrs) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, getStyleable(), 0, 0);
        try {
            // setup must not keep styledAttributes, since it is recycled as soon as setup returns.
            setup(styledAttributes);
        } finally {
            styledAttributes.recycle();
        }
    }


    protected abstract void setup(TypedArray styledAttributes);

    protected abstract int[] getStyleable();
}
