package privetix.derdiedas.act;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.gms.ads.AdView;

import privetix.derdiedas.R;

public class WordSearchActivity$$ViewBinder<T extends WordSearchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view = (View) finder.findRequiredView(source, R.id.searchEdit, "field 'mSearchEdit'");
    target.mSearchEdit = (EditText) finder.castView(view, R.id.searchEdit, "field 'mSearchEdit'");
    View view1 = (View) finder.findRequiredView(source, R.id.words, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view1, R.id.words, "field 'mList'");
    View view2 = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mActionBar'");
    target.mActionBar = (Toolbar) finder.castView(view2, R.id.toolbar, "field 'mActionBar'");
    View view3 = (View) finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = (AdView) finder.castView(view3, R.id.adView, "field 'mAdView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T t) {
    return new InnerUnbinder<>(t);
  }

  protected static class InnerUnbinder<T extends WordSearchActivity> implements Unbinder {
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
      target.mSearchEdit = null;
      target.mList = null;
      target.mActionBar = null;
      target.mAdView = null;
    }
  }
}
