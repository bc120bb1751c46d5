package com.pelbedex.flexyandroid.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Workaround for Android issue 5497: in a full-screen window, adjustResize does not shrink the
 * content when the keyboard opens, so a focused field can end up under the keyboard. While the
 * activity is resumed, the content view is resized to the visible part of the window. It does
 * nothing when the app is not full screen (MyApp.shouldBeFullScreen()), where adjustResize works.
 */
public class EditTextScrollBug5497Workaround {

    private static final String LOGTAG = EditTextScrollBug5497Workaround.class.getSimpleName();

    private View childOfContent;
    private int usableHeightPrevious;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = this::possiblyResizeChildOfContent;

    public EditTextScrollBug5497Workaround(Activity activity) {
        if (MyApp.shouldBeFullScreen()) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            childOfContent = content.getChildAt(0);
        }
    }

    public void onResume() {
        if (childOfContent != null) {
            childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    public void onPause() {
        if (childOfContent != null) {
            childOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public void onDestroy() {
        childOfContent = null;
    }

    /**
     * When the visible height changed by more than a quarter of the window, the keyboard is taken
     * as open and the content is fitted above it; otherwise the content gets the whole window.
     */
    private void possiblyResizeChildOfContent() {
        if (childOfContent == null) return;
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            ViewGroup.LayoutParams layoutParams = childOfContent.getLayoutParams();
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                layoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                layoutParams.height = usableHeightSansKeyboard;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect rect = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }
}
