/*
 * Static helpers for resources, random numbers, digits and sorting; the private instance exists
 * only to reach getClass for resource lookup.
 */
package app.store;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class GameUtil {

	// singleton
	private static GameUtil instance = new GameUtil();

	private GameUtil() {
	}

	// decimal digit of number at position pos (0 = units)
	public static int digitAt(int number, int pos) {
		for (int ii = 0; ii < pos; ii++) {
			// digitAt(4729, 2) divides twice to reach 47 and returns 7; a negative number yields a
			// negative digit.
			number /= 10;
		}
		return (number % 10);
	}

	// random int in 0..n-1
	public static int randomInt(int n) {
		// quick answer
		if (n <= 0) {
			return 0;
		}

		int result = rand.nextInt() % n;

		// Java's % keeps the dividend's sign, so negating maps a result such as -3 for n = 5 back
		// into 0..4.
		if (result < 0) {
			// sign changed?
			result = -result;
		}
		return result;
	}
	
	private static Random rand = new Random();

	public static byte[] readResource(String resName) {
		byte[] input = null;
		// Any failure, including a missing resource, returns null.
		try {
			InputStream is = instance.getClass().getResourceAsStream(resName);

			ByteArrayOutputStream outs = new ByteArrayOutputStream();

			byte[] dst = new byte[1024];
			int read = 0;
			do {
				read = is.read(dst);
				if (read == -1) {
					break;
				}
				outs.write(dst, 0, read);
			} while (true);

			input = outs.toByteArray();

			is.close();
		} catch (Exception e) {
		}

		return input;
	}
	
	public static Image loadImage(String src) {
		Image img = null;
		try {
			img = Image.createImage(src);		
		} catch (Exception e) {
			// A failed load yields a 1 by 1 image, so callers can read its size without a null
			// check.
			img = Image.createImage(1, 1);
		}
		return img;
	}

	public static void sortDescending(int[] list) {
		for (int i = 0; i < list.length; i++) {
			// Insertion sort: [3, 9, 5] becomes [9, 3, 5] and then [9, 5, 3], and equal values
			// keep their order.
			for (int j = i; j > 0 && list[j - 1] < list[j]; j--) {
				swap(list, j, j - 1);
			}
		}
	}

	private static void swap(int[] list, int j, int i) {
		int t = list[j];
		list[j] = list[i];
		list[i] = t;
	}
}
