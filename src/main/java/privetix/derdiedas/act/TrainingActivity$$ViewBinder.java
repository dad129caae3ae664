/*
 * Binds the views of TrainingActivity's layout to its fields in one bind call. Each id is looked
 * up as required in the source, cast to the field's type unless it is stored as a plain View, and
 * written to the target. The returned InnerUnbinder later sets every one of those fields back to
 * null. The field names passed with each lookup only label the failure message when a view is
 * missing or has the wrong type.
 */
package privetix.derdiedas.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import privetix.derdiedas.R;

public class TrainingActivity$$ViewBinder<T extends TrainingActivity> implements ViewBinder<T> {
  /**
   * Every id here must exist in the source layout. A missing id makes findRequiredView throw, and
   * the fields bound before it stay set on the target.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so it holds the target, although it is returned only after all lookups.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView yields a plain View; castView then checks it against the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.counterTotal, "field 'mCounterTotal'");
    target.mCounterTotal = finder.castView(view, R.id.counterTotal, "field 'mCounterTotal'");
    view = finder.findRequiredView(source, R.id.counterCount, "field 'mCounterCount'");
    target.mCounterCount = finder.castView(view, R.id.counterCount, "field 'mCounterCount'");
    view = finder.findRequiredView(source, R.id.counterCountAnim1, "field 'mCounterCountAnim1'");
    target.mCounterCountAnim1 = finder.castView(view, R.id.counterCountAnim1, "field 'mCounterCountAnim1'");
    view = finder.findRequiredView(source, R.id.counterCountAnim2, "field 'mCounterCountAnim2'");
    target.mCounterCountAnim2 = finder.castView(view, R.id.counterCountAnim2, "field 'mCounterCountAnim2'");
    view = finder.findRequiredView(source, R.id.wordArea, "field 'mWordArea'");
    // Assigned without castView, so this field, like mWordContainer, mBtnShowTranslations,
    // mTranslationContainer, mTranslationProgress and mViewProgress, is declared as View or a
    // supertype.
    target.mWordArea = view;
    view = finder.findRequiredView(source, R.id.btnEditTranslation, "field 'mBtnEditTranslation'");
    target.mBtnEditTranslation = finder.castView(view, R.id.btnEditTranslation, "field 'mBtnEditTranslation'");
    view = finder.findRequiredView(source, R.id.wordContainer, "field 'mWordContainer'");
    target.mWordContainer = view;
    view = finder.findRequiredView(source, R.id.article, "field 'mArticle'");
    target.mArticle = finder.castView(view, R.id.article, "field 'mArticle'");
    view = finder.findRequiredView(source, R.id.word, "field 'mWord'");
    target.mWord = finder.castView(view, R.id.word, "field 'mWord'");
    view = finder.findRequiredView(source, R.id.btnNext, "field 'mBtnNext'");
    target.mBtnNext = finder.castView(view, R.id.btnNext, "field 'mBtnNext'");
    view = finder.findRequiredView(source, R.id.btnPrevious, "field 'mBtnPrevious'");
    target.mBtnPrevious = finder.castView(view, R.id.btnPrevious, "field 'mBtnPrevious'");
    view = finder.findRequiredView(source, R.id.btnShowTranslations, "field 'mBtnShowTranslations'");
    target.mBtnShowTranslations = view;
    view = finder.findRequiredView(source, R.id.translationContainer, "field 'mTranslationContainer'");
    target.mTranslationContainer = view;
    view = finder.findRequiredView(source, R.id.translationProgress, "field 'mTranslationProgress'");
    target.mTranslationProgress = view;
    view = finder.findRequiredView(source, R.id.translationText, "field 'mTranslationText'");
    target.mTranslationText = finder.castView(view, R.id.translationText, "field 'mTranslationText'");
    view = finder.findRequiredView(source, R.id.btnNetworkError, "field 'mBtnNetworkError'");
    target.mBtnNetworkError = finder.castView(view, R.id.btnNetworkError, "field 'mBtnNetworkError'");
    // The id btnTranslate lands in the field mBtnGoogleTranslate. Renaming either the id or the
    // field means changing this lookup and the matching line in unbind.
    view = finder.findRequiredView(source, R.id.btnTranslate, "field 'mBtnGoogleTranslate'");
    target.mBtnGoogleTranslate = finder.castView(view, R.id.btnTranslate, "field 'mBtnGoogleTranslate'");
    view = finder.findRequiredView(source, R.id.btnWiktionary, "field 'mBtnWiktionary'");
    target.mBtnWiktionary = finder.castView(view, R.id.btnWiktionary, "field 'mBtnWiktionary'");
    view = finder.findRequiredView(source, R.id.btnGallery, "field 'mBtnGallery'");
    target.mBtnGallery = finder.castView(view, R.id.btnGallery, "field 'mBtnGallery'");
    view = finder.findRequiredView(source, R.id.btnTts, "field 'mBtnTts'");
    target.mBtnTts = finder.castView(view, R.id.btnTts, "field 'mBtnTts'");
    view = finder.findRequiredView(source, R.id.btnDer, "field 'mBtnDer'");
    target.mBtnDer = finder.castView(view, R.id.btnDer, "field 'mBtnDer'");
    view = finder.findRequiredView(source, R.id.btnDie, "field 'mBtnDie'");
    target.mBtnDie = finder.castView(view, R.id.btnDie, "field 'mBtnDie'");
    view = finder.findRequiredView(source, R.id.btnDas, "field 'mBtnDas'");
    target.mBtnDas = finder.castView(view, R.id.btnDas, "field 'mBtnDas'");
    view = finder.findRequiredView(source, R.id.btnAudioOn, "field 'mBtnAudioOn'");
    target.mBtnAudioOn = finder.castView(view, R.id.btnAudioOn, "field 'mBtnAudioOn'");
    view = finder.findRequiredView(source, R.id.btnAudioOff, "field 'mBtnAudioOff'");
    target.mBtnAudioOff = finder.castView(view, R.id.btnAudioOff, "field 'mBtnAudioOff'");
    view = finder.findRequiredView(source, R.id.btnTtsAutoOn, "field 'mBtnTtsAutoOn'");
    target.mBtnTtsAutoOn = finder.castView(view, R.id.btnTtsAutoOn, "field 'mBtnTtsAutoOn'");
    view = finder.findRequiredView(source, R.id.btnTtsAutoOff, "field 'mBtnTtsAutoOff'");
    target.mBtnTtsAutoOff = finder.castView(view, R.id.btnTtsAutoOff, "field 'mBtnTtsAutoOff'");
    // The id progressLayout goes to the field mViewProgress, again with no cast.
    view = finder.findRequiredView(source, R.id.progressLayout, "field 'mViewProgress'");
    target.mViewProgress = view;
    return unbinder;
  }

  /**
   * An overridable hook, so a binder for a subclass can return an unbinder that also clears its
   * own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbind. After that the reference is null, and a second unbind throws
   * IllegalStateException.
   */
  protected static class InnerUnbinder<T extends TrainingActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the reference is dropped, since the unbind(T) overload needs the
      // target.
      unbind(target);
      // Dropping the reference lets the activity be collected even if the unbinder itself is kept.
      target = null;
    }

    /**
     * Must name every field that bind sets, in any order; a field left out would still point to
     * its view after unbinding.
     */
    protected void unbind(T target) {
      target.mAdView = null;
      target.mCounterTotal = null;
      target.mCounterCount = null;
      target.mCounterCountAnim1 = null;
      target.mCounterCountAnim2 = null;
      target.mWordArea = null;
      target.mBtnEditTranslation = null;
      target.mWordContainer = null;
      target.mArticle = null;
      target.mWord = null;
      target.mBtnNext = null;
      target.mBtnPrevious = null;
      target.mBtnShowTranslations = null;
      target.mTranslationContainer = null;
      target.mTranslationProgress = null;
      target.mTranslationText = null;
      target.mBtnNetworkError = null;
      target.mBtnGoogleTranslate = null;
      target.mBtnWiktionary = null;
      target.mBtnGallery = null;
      target.mBtnTts = null;
      target.mBtnDer = null;
      target.mBtnDie = null;
      target.mBtnDas = null;
      target.mBtnAudioOn = null;
      target.mBtnAudioOff = null;
      target.mBtnTtsAutoOn = null;
      target.mBtnTtsAutoOff = null;
      target.mViewProgress = null;
    }
  }
}
