/*
 * Binds the about screen's views into fields of the activity and clears them again. bind looks up
 * each view by resource id in the source, casts it to its field's type and assigns it. It then
 * returns an InnerUnbinder holding the target, whose unbind nulls the same six fields.
 */
package privetix.derdiedas.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import privetix.derdiedas.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class AboutAppActivity$$ViewBinder<T extends privetix.derdiedas.act.AboutAppActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder comes from a protected factory, so a subclass can return its own InnerUnbinder
    // subclass with extra cleanup.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is passed with the id so the finder can name the field if the view is
    // missing.
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.authorEmail, "field 'mAuthorEmail'");
    target.mAuthorEmail = finder.castView(view, R.id.authorEmail, "field 'mAuthorEmail'");
    view = finder.findRequiredView(source, R.id.icons8Hyperlink, "field 'mIcons8Hyperlink'");
    target.mIcons8Hyperlink = finder.castView(view, R.id.icons8Hyperlink, "field 'mIcons8Hyperlink'");
    view = finder.findRequiredView(source, R.id.freesounds_org, "field 'mFreesoundOrg'");
    target.mFreesoundOrg = finder.castView(view, R.id.freesounds_org, "field 'mFreesoundOrg'");
    view = finder.findRequiredView(source, R.id.privacyPolicy, "field 'mPrivacyPolicy'");
    target.mPrivacyPolicy = finder.castView(view, R.id.privacyPolicy, "field 'mPrivacyPolicy'");
    view = finder.findRequiredView(source, R.id.btnGooglePlay, "field 'mBtnGooglePlay'");
    target.mBtnGooglePlay = finder.castView(view, R.id.btnGooglePlay, "field 'mBtnGooglePlay'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends privetix.derdiedas.act.AboutAppActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, because the target reference is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference stops the unbinder from keeping the activity reachable.
      target = null;
    }

    /**
     * Each field assigned in bind is nulled here, so a field added there must be cleared here too.
     */
    protected void unbind(T target) {
      target.mVersion = null;
      target.mAuthorEmail = null;
      target.mIcons8Hyperlink = null;
      target.mFreesoundOrg = null;
      target.mPrivacyPolicy = null;
      target.mBtnGooglePlay = null;
    }
  }
}
