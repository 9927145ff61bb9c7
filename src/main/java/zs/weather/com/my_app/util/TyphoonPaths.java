/*
 * Maps a typhoon wind speed to a 32-bit color value by speed band, for drawing track lines and
 * circles. Both methods use the same six bands, so a change to one should be matched in the other.
 */
package zs.weather.com.my_app.util;

public class TyphoonPaths {

	public static Integer drawTyphoonLinesPath(String windSpeed) {
		Integer n = 0;
		// A null or non-numeric string throws here.
		double winSpeed = Double.parseDouble(windSpeed);
		// Bands run up to 17.1, 17.2–24.4, 24.5–32.6, 32.7–41.4, 41.5–50.9, and 51 or more. A
		// speed of 30 falls in the third band. Zero, a negative value or any speed outside every
		// band leaves 0.
		if (winSpeed <= 17.1 && winSpeed > 0) {
			n = 0xaaffff00;
		} else if (winSpeed <= 24.4 && winSpeed >= 17.2) {
			n = 0xaa00ffff;
		} else if (winSpeed <= 32.6 && winSpeed >= 24.5) {
			n = 0xaafe65cb;
		} else if (winSpeed <= 41.4 && winSpeed >= 32.7) {
			n = 0xaafe9500;
		} else if (winSpeed <= 50.9 && winSpeed >= 41.5) {
			n = 0xaaff0000;
		} else if (winSpeed >= 51) {
			n = 0xaa8b0000;
		}
		return n;
	}

	/**
	 * 
	 * @param windSpeed
	 *            台风风速
	 */
	public static int drawTyphoonCriclesPath(String windSpeed) {
		int n = 0;
		// Same parsing and same bands as drawTyphoonLinesPath; this method returns a primitive int
		// instead of Integer.
		double winSpeed = Double.parseDouble(windSpeed);

		if (winSpeed <= 17.1 && winSpeed > 0) {
			n = 0xaaffff00;
		} else if (winSpeed <= 24.4 && winSpeed >= 17.2) {
			n = 0xaa00ffff;
		} else if (winSpeed <= 32.6 && winSpeed >= 24.5) {
			n = 0xaafe65cb;
		} else if (winSpeed <= 41.4 && winSpeed >= 32.7) {
			n = 0xaafe9500;
		} else if (winSpeed <= 50.9 && winSpeed >= 41.5) {
			n = 0xaaff0000;
		} else if (winSpeed >= 51) {
			n = 0xaa8b0000;
		}

		return n;
	}

}
