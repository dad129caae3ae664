/*
 * Looks up the four views OtherAppsActivity uses by id, including the list, the retry button and
 * the ad banner, and assigns them to its fields. It hands back an unbinder that clears them.
 */
package privetix.derdiedas.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.gms.ads.AdView;

import privetix.derdiedas.R;

/**
 * The type bound lets this binder write the activity's package-visible fields directly.
 */
public class OtherAppsActivity$$ViewBinder<T extends OtherAppsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.appsRv, "field 'appsList'");
    target.appsList = finder.castView(view, R.id.appsRv, "field 'appsList'");
    view = finder.findRequiredView(source, R.id.btnRetry, "field 'btnRetry'");
    target.btnRetry = finder.castView(view, R.id.btnRetry, "field 'btnRetry'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
    return unbinder;
  }

  /**
   * This is a protected factory method, so a subclass can supply its own InnerUnbinder, for
   * example one that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OtherAppsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeat call throws, because target is set to null only after the fields have been
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This clears the same four fields that bind assigned. Any field added to bind must also be
     * nulled here.
     */
    protected void unbind(T target) {
      target.progressBar = null;
      target.appsList = null;
      target.btnRetry = null;
      target.mAdView = null;
    }
  }
}
