package privetix.derdiedas.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.gms.ads.AdView;

import privetix.derdiedas.R;

public class WiktionaryActivity$$ViewBinder<T extends WiktionaryActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view = (View) finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webView, "field 'mWebView'");
    View view1 = (View) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view1, R.id.progressBar, "field 'mProgressBar'");
    View view2 = (View) finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = (AdView) finder.castView(view2, R.id.adView, "field 'mAdView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T t) {
    return new InnerUnbinder<>(t);
  }

  protected static class InnerUnbinder<T extends WiktionaryActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mWebView = null;
      target.mProgressBar = null;
      target.mAdView = null;
    }
  }
}
