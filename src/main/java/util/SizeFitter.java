package util;

public abstract class SizeFitter {

	/**
	 * Sizes a retangle (width x height) proportionally to fit under max sizes
	 * retangle (maxWidth x maxHeight).
	 * 
	 * @return int[2]: [0] = width, [1] = height
	 */
	public static int[] fitSize(int width, int height, int maxWidth,
			int maxHeight) {

		// When none of the branches matches, both entries stay 0.
		final int[] ret = new int[2];

		// Input that already fits is returned unchanged, and is never scaled up.
		if (width <= maxWidth && height <= maxHeight) {
			ret[0] = width;
			ret[1] = height;
		} else if (height >= maxHeight && width <= maxWidth) {
			// Height is major side and it's over maximum, calculate width
			// preserving ratio
			ret[1] = maxHeight;
			// Example: 400x1000 into 500x800 gives height 800 and width (int)(0.4 * 800) = 320.
			ret[0] = (int) ((width / (float) height) * ret[1]);
		} else if (width >= maxWidth && height <= maxHeight) {
			// Width is major side and it's over maximum, calculate height
			// preserving ratio
			ret[0] = maxWidth;
			// Example: 1000x400 into 800x500 gives width 800 and height (int)(800 / 2.5) = 320.
			ret[1] = (int) (ret[0] / (width / (float) height));
		} else if (width >= maxWidth && height >= maxHeight) {
			// Both over maximums
			if ((width / (float) height) * maxHeight <= maxWidth) {
				// Try to preserve height maximum
				ret[1] = maxHeight;
				ret[0] = (int) ((width / (float) height) * ret[1]);
			} else {
				// Try to preserve width maximum
				ret[0] = maxWidth;
				ret[1] = (int) (ret[0] / (width / (float) height));
			}
		}

		return ret;

	}

}
