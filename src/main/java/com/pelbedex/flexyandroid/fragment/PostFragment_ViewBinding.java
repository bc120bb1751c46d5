package com.pelbedex.flexyandroid.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbedex.flexyandroid.R;

public class PostFragment_ViewBinding implements Unbinder {
  private PostFragment target;

  @UiThread
  public PostFragment_ViewBinding(PostFragment target, View source) {
    this.target = target;

    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.post_recycler_view, "field 'myRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
  }
}
