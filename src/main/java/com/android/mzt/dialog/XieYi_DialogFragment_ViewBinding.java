/*
 * Butter Knife binding for the agreement dialog. The constructor binds the text view and the
 * cancel button as fields and routes clicks on cancel and accept through debouncing listeners to
 * onViewClicked, failing if any view is missing. unbind clears both fields and both listeners, and
 * a second call throws.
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

public class XieYi_DialogFragment_ViewBinding implements Unbinder {
  private XieYi_DialogFragment target;

  private View cancleView;
  private View okView;

  @UiThread
  public XieYi_DialogFragment_ViewBinding(XieYi_DialogFragment target, View source) {
    this.target = target;

    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    View view;
    // The cancel view is bound both as the tv_cancle field, cast to TextView, and as a click
    // source. The assignment inside the call keeps it in view for the listener that follows.
    target.tv_cancle = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle' and method 'onViewClicked'"), R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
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
    XieYi_DialogFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text = null;
    target.tv_cancle = null;

    cancleView.setOnClickListener(null);
    cancleView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
