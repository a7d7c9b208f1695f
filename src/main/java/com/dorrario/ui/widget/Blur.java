package com.dorrario.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur on the CPU.
 */
public class Blur {

	/**
	 * Returns a blurred copy; each pixel becomes the mean of the (2 * radius + 1) square around it,
	 * done as a horizontal then a vertical pass.
	 */
	public static Bitmap blur(Context context, Bitmap source, int radius) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		boxPass(pixels, tmp, w, h, radius, 1, w);
		boxPass(tmp, pixels, h, w, radius, w, 1);
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * Averages along lines of length len; step moves along a line, lineStep from line to line.
	 */
	private static void boxPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = in[base + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
