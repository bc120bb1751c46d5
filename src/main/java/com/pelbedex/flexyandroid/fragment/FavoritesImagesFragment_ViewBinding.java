/*
 * Binds FavoritesImagesFragment's recycler view from the layout and clears it again on unbind; no
 * click listeners are attached.
 */
package com.pelbedex.flexyandroid.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class FavoritesImagesFragment_ViewBinding implements Unbinder {
  private FavoritesImagesFragment target;

  @UiThread
  public FavoritesImagesFragment_ViewBinding(FavoritesImagesFragment target, View source) {
    this.target = target;

    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorites_images_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavoritesImagesFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
  }
}
