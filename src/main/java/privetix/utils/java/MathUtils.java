package privetix.utils.java;

public class MathUtils {

	/**
	 * @return distance of the two points, rounded up to whole pixels
	 */
	public static int euclideanDistance(int x1, int y1, int x2, int y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		return (int) Math.ceil(Math.sqrt(dx * dx + dy * dy));
	}

	public static int max(int... values) {
		if (values.length == 0) {
			throw new IllegalArgumentException("no values");
		}
		int max = values[0];
		for (int value : values) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}
}
