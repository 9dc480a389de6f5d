/*
 * Binds TestActivity's iv_img field and sends clicks on tv_text to onViewClicked. The tv_text view
 * is kept in tvTextView so that unbind can remove its listener. unbind clears both the field and
 * the listener.
 */
package com.android.mzt.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.mzt.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View tvTextView;

  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_text, "method 'onViewClicked'");
    tvTextView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // target is set to null on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;

    tvTextView.setOnClickListener(null);
    tvTextView = null;
  }
}
