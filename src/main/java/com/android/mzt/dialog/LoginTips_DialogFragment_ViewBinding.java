/*
 * Butter Knife binding for the login prompt. The constructor finds the text view and both buttons
 * in the source view, failing if any is missing, and routes both buttons' clicks through
 * debouncing listeners to onViewClicked. unbind clears the field and both listeners, and a second
 * call throws.
 */
package com.android.mzt.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.mzt.R;

public class LoginTips_DialogFragment_ViewBinding implements Unbinder {
  private LoginTips_DialogFragment target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View cancleView;
  private View okView;

  @UiThread
  public LoginTips_DialogFragment_ViewBinding(LoginTips_DialogFragment target, View source) {
    this.target = target;

    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LoginTips_DialogFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text = null;

    cancleView.setOnClickListener(null);
    cancleView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
