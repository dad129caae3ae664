/*
 * Geometry helpers: one finds the largest distance from a point to a rectangle's corners, the
 * other picks the biggest square side for packing a given count of squares into a rectangle.
 */
package privetix.utils.java;

public class GraphicUtils {
	
	public static int getFurhtestCornerDistance(int pointX, int pointY, int rectWidth, int rectHeight) {
		int distanceFrom0x0 = MathUtils.euclideanDistance(pointX, pointY, 0, 0);
		int distanceFromWx0 = MathUtils.euclideanDistance(pointX, pointY, rectWidth, 0);
		int distanceFrom0xH = MathUtils.euclideanDistance(pointX, pointY, 0, rectHeight);
		int distanceFromWxH = MathUtils.euclideanDistance(pointX, pointY, rectWidth, rectHeight);
		
		return MathUtils.max(distanceFrom0x0, distanceFromWx0, distanceFrom0xH, distanceFromWxH);
	}
	
	/**
	 * @param rectangleWidth
	 * @param rectangleHeight
	 * @param numberOfSquares
	 * @return the size of square (px) maximized to fill any free space within the rectangle
	 */
	public static final int findOptimalSquareSizeWithinRectangle(double rectangleWidth, double rectangleHeight, double numberOfSquares) {
		double sx, sy;
		
		// Tries a column count first, rounding the ideal up; if the rows that fit at that width
		// can't hold every square, height limits the size instead; e.g. 200x100 with 8 squares
		// gives 4 columns of 50.
		double px = Math.ceil(Math.sqrt(numberOfSquares*rectangleWidth/rectangleHeight));
		if(Math.floor(px*rectangleHeight/rectangleWidth)*px < numberOfSquares) {
			sx = rectangleHeight/Math.ceil(px*rectangleHeight/rectangleWidth);
		}else{
			sx = rectangleWidth/px;
		}

		// Same test with the row count, so both layouts are compared.
		double py = Math.ceil(Math.sqrt(numberOfSquares*rectangleHeight/rectangleWidth));
		if(Math.floor(py*rectangleWidth/rectangleHeight)*py < numberOfSquares) {
			sy = rectangleWidth/Math.ceil(rectangleWidth*py/rectangleHeight);
		}else{
			sy = rectangleHeight/py;
		}
		
		// The cast truncates, so the side is rounded down to whole pixels.
		return (int) Math.max(sx, sy);
	}
}
