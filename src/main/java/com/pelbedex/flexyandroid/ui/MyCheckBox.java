/*
 * Checkbox that applies the app font named by the fontType attribute, light by default. On
 * Lollipop and later it also tints its box with the app's checkbox colour selector. All three
 * constructors go through setupWithAttrs, so checkboxes made in code look the same as those
 * inflated from XML.
 */
package com.pelbedex.flexyandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.MyApp;
import com.pelbedex.flexyandroid.util.ViewKit;

public class MyCheckBox extends AppCompatCheckBox {
    private static final String LOGTAG = MyCheckBox.class.getSimpleName();
    private Context context;
    private int fontTypeId;

    public MyCheckBox(Context context) {
        super(context);
        setupWithAttrs(context, null);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWithAttrs(context, attrs);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWithAttrs(context, attrs);
    }

    public void setupWithAttrs(Context context, AttributeSet attrs) {
        baseSetupWithAttrs(context, attrs);
        // setButtonTintList exists only from API 21, so older devices keep the theme's box colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colours are read through the application context, so the theme of the view's own
            // context does not change the tint.
            setButtonTintList(MyApp.getContext().getResources().getColorStateList(R.color.a_checkbox_selector));
        }
    }

    public void baseSetupWithAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MyTextView,
                0, 0);

        // The font type defaults to the light one when the fontType attribute is absent or attrs is null.
        fontTypeId = styledAttributes.getInt(R.styleable.MyTextView_fontType, ViewKit.FONT_LIGHT);
        try {
            ViewKit.setFont(fontTypeId, this);
        } finally {
            // Recycling in finally returns the TypedArray even when setFont throws.
            styledAttributes.recycle();
        }

    }
}
