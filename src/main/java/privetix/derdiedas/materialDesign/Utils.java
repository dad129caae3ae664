/*
 * Helpers for view layout: one converts density-independent pixels to whole pixels, and two walk
 * up the view parents adding each view's top or left offset until they reach the activity's
 * content view.
 */
package privetix.derdiedas.materialDesign;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

/**
 * Class with utility methods.
 */
public class Utils {
	
	/**
	 * For example, 1.5dp on a screen with density 1.5 gives 2.25 pixels, and the cast cuts this
	 * down to 2.
	 */
	public static int dpToPx(float dp, Resources resources) {
		float px = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
		return (int) px;
	}

	/**
	 * The view must sit inside the content view, because each step casts the parent to View and
	 * recurses until it finds that id.
	 */
	public static int getRelativeTop(View myView) {
		if (myView.getId() == android.R.id.content) {
			return myView.getTop();
		} else {
			return myView.getTop() + getRelativeTop((View) myView.getParent());
		}
	}
	
	public static int getRelativeLeft(View myView) {
		if (myView.getId() == android.R.id.content)
			return myView.getLeft();
		else
			return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}
}
