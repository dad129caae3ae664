/*
 * Color helpers that split an ARGB int into HSV or alpha and map integer ranges onto 0 to 1.
 */
package privetix.utils.android;

import android.graphics.Color;

/**
 * Methods dealing with colors.
 */
public class ColorUtils {

	public static float[] rgbToHsv(int rgb) {
		float[] hsv = new float[3];
		Color.colorToHSV(rgb, hsv);
		return hsv;
	}

	public static float rgbaToAlpha(int textColor) {
		final int alphaInt = Color.alpha(textColor);
		// An alpha of 128 gives 128 / 255, about 0.502.
		return normalizeToZeroOneInterval(0, 255, alphaInt);
	}

	public static float normalizeToZeroOneInterval(int start, int end, int value) {
		if (start >= end)
			throw new IllegalArgumentException("invalid interval [" + start + ";" + end + "]");
		if (value < start || value > end)
			throw new IllegalArgumentException("value " + value + " out of [" + start + ";" + end + "]");

		// intervalSize is a float so the division is not rounded down to an integer.
		float intervalSize = end - start;
		return (value - start) / intervalSize;
	}

	public static int alphaFloatToInt(float alpha) {
		// The cast truncates, so 0.5 gives 127.5 and then 127, and 0.502 maps back to 128.
		return (int) (255f * alpha);
	}
}
