/*
 * An activity whose only own work is to set the navigator layout as its content; all other
 * behaviour comes from CustomActivity and that layout.
 */
package com.pelbedex.flexyandroid.fragment;

import android.os.Bundle;

import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.CustomActivity;

public class NavigatorActivity extends CustomActivity {
    public static final String LOGTAG = NavigatorActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.navigator_activity);
    }

}
