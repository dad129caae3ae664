/*
 * Wires the three views of the Wiktionary screen into the activity's package-visible fields and
 * returns an unbinder that clears them again. bind looks up each view in source by its resource
 * id, casts it to the field's declared type and assigns it. The quoted field name is used only in
 * the error the finder raises when a required view is absent.
 */
package privetix.derdiedas.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import privetix.derdiedas.R;

public class WiktionaryActivity$$ViewBinder<T extends WiktionaryActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WiktionaryActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Clearing happens once: after the first unbind, target is null, so a second call fails here
      // instead of touching the activity again.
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
