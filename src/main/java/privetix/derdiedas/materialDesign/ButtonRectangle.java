package privetix.derdiedas.materialDesign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Flat rectangular button: the layout gives its colour as background, the button keeps a touchable height.
 */
public class ButtonRectangle extends Button {

    private static final float MIN_HEIGHT_DP = 48;

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinHeight(Utils.dpToPx(MIN_HEIGHT_DP, getResources()));
    }
}
