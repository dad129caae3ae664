/*
 * Wires the search field, results list, toolbar and banner view of the word search screen into the
 * activity's package-visible fields, and returns an unbinder that nulls the same four fields. Each
 * lookup by resource id fails with the quoted field name in the error when the view is missing.
 * Each view found is cast to the field's declared type before it is assigned.
 */
package privetix.derdiedas.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import privetix.derdiedas.R;

public class WordSearchActivity$$ViewBinder<T extends WordSearchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.searchEdit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.searchEdit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.words, "field 'mList'");
    target.mList = finder.castView(view, R.id.words, "field 'mList'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.toolbar, "field 'mActionBar'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WordSearchActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Clearing is one-shot: target is nulled after the first unbind, so a repeated call throws
      // here rather than clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mSearchEdit = null;
      target.mList = null;
      target.mActionBar = null;
      target.mAdView = null;
    }
  }
}
