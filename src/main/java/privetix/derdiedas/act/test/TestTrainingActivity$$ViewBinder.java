/*
 * Binds the word card views and the banner AdView of the training test screen into the activity,
 * and clears them again. bind looks up each required id and stores the view in its field, then
 * returns an unbinder that holds the target. That unbinder nulls the four fields once, and a
 * second unbind throws IllegalStateException.
 */
package privetix.derdiedas.act.test;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.gms.ads.AdView;

import privetix.derdiedas.R;

public class TestTrainingActivity$$ViewBinder<T extends TestTrainingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.wordContainer, "field 'mWordContainer'");
    // The field is typed as a plain View, so this binding needs no castView step, unlike the other
    // three.
    target.mWordContainer = view;
    view = finder.findRequiredView(source, R.id.article, "field 'mArticle'");
    target.mArticle = finder.castView(view, R.id.article, "field 'mArticle'");
    view = finder.findRequiredView(source, R.id.word, "field 'mWord'");
    target.mWord = finder.castView(view, R.id.word, "field 'mWord'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TestTrainingActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling the target makes unbind one-shot and releases the activity reference.
      target = null;
    }

    /**
     * Must clear the same four fields bind sets.
     */
    protected void unbind(T target) {
      target.mWordContainer = null;
      target.mArticle = null;
      target.mWord = null;
      target.mAdView = null;
    }
  }
}
