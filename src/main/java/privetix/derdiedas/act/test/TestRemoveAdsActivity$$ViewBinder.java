/*
 * Binds the eight buttons of the remove-ads test screen from a view source into the activity's
 * fields, and clears them again. bind creates the unbinder first, then looks up each required view
 * by id and casts it into the matching field. It returns that unbinder, which holds the target.
 * Its public unbind works once: it nulls the eight fields and then its own target reference, so a
 * second call throws IllegalStateException.
 */
package privetix.derdiedas.act.test;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import privetix.derdiedas.R;

public class TestRemoveAdsActivity$$ViewBinder<T extends TestRemoveAdsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup pairs findRequiredView with castView to narrow the view to the field's Button
    // type, and the quoted text names the field that the id is for.
    view = finder.findRequiredView(source, R.id.btnBuyTest1, "field 'mBtnBuyTest1'");
    target.mBtnBuyTest1 = finder.castView(view, R.id.btnBuyTest1, "field 'mBtnBuyTest1'");
    view = finder.findRequiredView(source, R.id.btnBuyTest2, "field 'mBtnBuyTest2'");
    target.mBtnBuyTest2 = finder.castView(view, R.id.btnBuyTest2, "field 'mBtnBuyTest2'");
    view = finder.findRequiredView(source, R.id.btnBuyPurchased, "field 'mBtnBuyPurchased'");
    target.mBtnBuyPurchased = finder.castView(view, R.id.btnBuyPurchased, "field 'mBtnBuyPurchased'");
    view = finder.findRequiredView(source, R.id.btnBuyCanceled, "field 'mBtnBuyCanceled'");
    target.mBtnBuyCanceled = finder.castView(view, R.id.btnBuyCanceled, "field 'mBtnBuyCanceled'");
    view = finder.findRequiredView(source, R.id.btnBuyRefunded, "field 'mBtnBuyRefunded'");
    target.mBtnBuyRefunded = finder.castView(view, R.id.btnBuyRefunded, "field 'mBtnBuyRefunded'");
    view = finder.findRequiredView(source, R.id.btnBuyUnavailable, "field 'mBtnBuyUnavailable'");
    target.mBtnBuyUnavailable = finder.castView(view, R.id.btnBuyUnavailable, "field 'mBtnBuyUnavailable'");
    view = finder.findRequiredView(source, R.id.btnDropPurchase, "field 'mBtnDropPurchase'");
    target.mBtnDropPurchase = finder.castView(view, R.id.btnDropPurchase, "field 'mBtnDropPurchase'");
    view = finder.findRequiredView(source, R.id.btnSimulatePurchase, "field 'mBtnSimulatePurchase'");
    target.mBtnSimulatePurchase = finder.castView(view, R.id.btnSimulatePurchase, "field 'mBtnSimulatePurchase'");
    return unbinder;
  }

  /**
   * bind calls this before setting any field, so the returned unbinder is tied to the same target
   * that receives the views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TestRemoveAdsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is null only after an earlier unbind, so this guard makes unbinding one-shot.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference also stops the unbinder from holding on to the activity.
      target = null;
    }

    /**
     * Clears the same eight fields that bind sets, so a binding added in bind needs a matching
     * line here.
     */
    protected void unbind(T target) {
      target.mBtnBuyTest1 = null;
      target.mBtnBuyTest2 = null;
      target.mBtnBuyPurchased = null;
      target.mBtnBuyCanceled = null;
      target.mBtnBuyRefunded = null;
      target.mBtnBuyUnavailable = null;
      target.mBtnDropPurchase = null;
      target.mBtnSimulatePurchase = null;
    }
  }
}
