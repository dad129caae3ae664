package privetix.utils.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout {

	private static final String TAG = "TestLogger";

	//TODO handle ratio (e.g. 16:9) better (not exactly zoom square to fill all available space and not mess up the ratio when there is little width but great height and the other way around - not distort by going above 1.0 just take into account that is has to be (first?) in range (0.0,1.0))
	public SquareLayout(Context context) {
		super(context);

		mScale = 1;
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mScale = 1;
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (measuredWidth > measuredHeight*mScale + 0.5) {
			// adjust width
			measuredWidth = (int) (measuredHeight * mScale + 0.5);
		}
		else {
			// adjust height
			measuredHeight = (int) (measuredWidth/mScale + 0.5);
		}

		Log.i(TAG, "width: " + measuredWidth + ", height: " + measuredHeight);
		super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
	}

	private final int mScale;
}
