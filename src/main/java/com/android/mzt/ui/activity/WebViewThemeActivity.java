/*
 * A base for web screens that colors the theme, window, system bars, header and web view from
 * WebViewTheme. applyWebViewTheme runs on create, resume, configuration change and regained focus.
 * It can also fade a colored mask over everything above the web view. The mask is a single view
 * added to the decor view on the first setTopMask, and a global layout listener keeps its height
 * level with the web view's top. topMaskAlpha holds the last alpha applied.
 */
package com.android.mzt.ui.activity;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.baselibrary.view.Comm_HeadView;
import com.android.mzt.R;
import com.android.mzt.util.TopMaskOptions;
import com.android.mzt.util.WebViewLoadingClient;
import com.android.mzt.util.WebViewTheme;
import com.gyf.immersionbar.ImmersionBar;

public abstract class WebViewThemeActivity extends BaseActivity {
  /**
   * Changed only when options.visible is true, so a hiding call keeps the previous color.
   */
  private int topMaskColor = Color.BLACK;
  private float topMaskAlpha;
  private ValueAnimator topMaskAnimator;
  private View topMask;
  private final ViewTreeObserver.OnGlobalLayoutListener maskLayout = () -> layoutTopMask();

  public void setTopMask(TopMaskOptions options) {
    // Skipped while finishing or destroyed, so nothing is added to a window that is going away.
    if (isFinishing() || isDestroyed()) {
      return;
    }

    if (topMask == null) {
      ViewGroup root = (ViewGroup) getWindow().getDecorView();
      topMask = new View(this);
      // Clickable, so while it is visible it takes the touches meant for views under the covered
      // area.
      topMask.setClickable(true);
      topMask.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
      topMask.setAlpha(0);
      // The large elevation draws the mask above elevated sibling views, and the null outline
      // provider removes its shadow.
      topMask.setElevation(getResources().getDisplayMetrics().density * 1000);
      topMask.setOutlineProvider(null);
      root.addView(topMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
      // Runs layoutTopMask on every layout pass, so the mask follows the web view when views move.
      root.getViewTreeObserver().addOnGlobalLayoutListener(maskLayout);
    }
    if (topMaskAnimator != null) topMaskAnimator.cancel();

    if (options.visible) topMaskColor = options.color;
    topMask.setBackgroundColor(topMaskColor);
    layoutTopMask();

    if (options.duration == 0) {
      updateTopMask(options.alpha);
      return;
    }

    // Starts from the current topMaskAlpha, so a fade cut short resumes from where it stopped; for
    // example, 0 to 0.6 over 300 ms reaches 0.3 at 150 ms.
    topMaskAnimator = ValueAnimator.ofFloat(topMaskAlpha, options.alpha);
    topMaskAnimator.setDuration(options.duration);
    topMaskAnimator.setInterpolator(new LinearInterpolator());
    topMaskAnimator.addUpdateListener(it -> updateTopMask((float) it.getAnimatedValue()));
    topMaskAnimator.start();
  }

  public void clearTopMask() {
    if (topMaskAnimator != null) {
      topMaskAnimator.cancel();
    }
    // Also sets topMaskAlpha to 0, so a later applyWebViewTheme keeps the mask hidden.
    updateTopMask(0);
  }

  private void layoutTopMask() {
    if (topMask == null) {
      return;
    }

    View webview = findViewById(R.id.webview);
    if (webview == null) {
      return;
    }

    int[] webLocation = new int[2];
    webview.getLocationInWindow(webLocation);
    int[] rootLocation = new int[2];
    getWindow().getDecorView().getLocationInWindow(rootLocation);
    // The web view's top minus the decor's top, clamped at 0; a web view at y 240 in a decor at y
    // 0 gives a mask 240 px tall.
    int height = Math.max(0, webLocation[1] - rootLocation[1]);
    // Layout is requested only when the height changes, because this runs in a global layout
    // callback and a request on every pass would keep starting new layouts.
    if (topMask.getLayoutParams().height != height) {
      topMask.getLayoutParams().height = height;
      topMask.requestLayout();
    }

    ViewGroup root = (ViewGroup) topMask.getParent();
    View lastChild = root.getChildAt(root.getChildCount() - 1);
    // Views added to the decor view later would draw over the mask, so it is moved back to be the
    // last child.
    if (lastChild != topMask) {
      topMask.bringToFront();
    }
  }

  private void updateTopMask(float alpha) {
    topMaskAlpha = alpha;
    if (topMask != null) {
      topMask.setAlpha(alpha);
      // Made GONE at alpha 0, so a mask that has faded out no longer takes touches.
      topMask.setVisibility(alpha > 0 ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    if (topMaskAnimator != null) {
      topMaskAnimator.cancel();
    }
    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(maskLayout);
    super.onDestroy();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so the theme and bar colors are in place as the base class builds
    // the activity.
    setTheme(WebViewTheme.isDark(this) ? R.style.Theme_WebView_Dark : R.style.Theme_WebView_Light);
    int color = Color.parseColor(WebViewTheme.background(this));
    getWindow().setStatusBarColor(color);
    getWindow().setNavigationBarColor(color);
    super.onCreate(savedInstanceState);
    applyWebViewTheme();
  }

  @Override
  protected void configureImmersionBar(ImmersionBar immersionBar) {
    int color = Color.parseColor(WebViewTheme.background(this));
    boolean darkBarContent = !WebViewTheme.isDark(this);
    immersionBar
        .statusBarColorInt(color)
        .navigationBarColorInt(color)
        .statusBarDarkFont(darkBarContent)
        .navigationBarDarkIcon(darkBarContent)
        .init();
  }

  @Override
  protected void onResume() {
    super.onResume();
    applyWebViewTheme();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    applyWebViewTheme();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Posted to the decor view so it runs after the focus change has been handled.
      getWindow().getDecorView().post(this::applyWebViewTheme);
    }
  }

  public void applyWebViewTheme() {
    if (isFinishing() || isDestroyed()) {
      return;
    }

    int background = Color.parseColor(WebViewTheme.background(this));
    int foreground = WebViewTheme.foreground(this);
    int themeResId = WebViewTheme.isDark(this) ? R.style.Theme_WebView_Dark : R.style.Theme_WebView_Light;
    getTheme().applyStyle(themeResId, true);
    getWindow().setBackgroundDrawable(new ColorDrawable(background));

    configureImmersionBar(ImmersionBar.with(this));

    Comm_HeadView title = findViewById(R.id.comm_title);
    if (title != null) {
      title.setBackgroundColor(background);
      TextView titleText = title.findViewById(R.id.tv_title);
      TextView rightText = title.findViewById(R.id.tv_right_text);
      // Assumes the header contains tv_title and tv_right_text, since neither is checked for null.
      titleText.setTextColor(foreground);
      rightText.setTextColor(foreground);
      title.public_title_left_img.setColorFilter(foreground);
      title.public_title_right_img.setColorFilter(foreground);
    }

    View content = findViewById(android.R.id.content);
    content.setBackgroundColor(background);

    WebView webView = findViewById(R.id.webview);
    if (webView != null) {
      webView.setBackgroundColor(background);
    }

    WebViewLoadingClient.applyTheme(findViewById(R.id.webview_loading), findViewById(R.id.webview_loading_indicator), this);
    // Theming can move views, so the mask is laid out again and its last alpha restored.
    layoutTopMask();
    updateTopMask(topMaskAlpha);
  }
}
