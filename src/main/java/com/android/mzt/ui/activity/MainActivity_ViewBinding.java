/*
 * Connects MainActivity's mybottomtabview field to its view in the layout, and unbind sets it to
 * null again.
 */
package com.android.mzt.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.baselibrary.view.MyBottomTabView;
import com.android.mzt.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // When only the activity is given, its window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has another type, and names the field in the
    // message.
    target.mybottomtabview = Utils.findRequiredViewAsType(source, R.id.mybottomtabview, "field 'mybottomtabview'", MyBottomTabView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is set to null on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mybottomtabview = null;
  }
}
