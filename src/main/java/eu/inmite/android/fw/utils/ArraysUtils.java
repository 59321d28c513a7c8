/*
 * Produces new primitive arrays that hold a slice of a source array, for eight primitive element
 * types. When the requested length runs past the source, the rest is padded with default values.
 * Each copyOf overload rejects a negative length and then delegates to the matching copyOfRange
 * with start 0. Each copyOfRange checks its bounds, allocates end - start elements and fills as
 * many as the source can supply with System.arraycopy. The overloads share no state and differ
 * only in element type.
 */
package eu.inmite.android.fw.utils;

public class ArraysUtils {

	/**
	 * The explicit negative check matters because copyOfRange(original, 0, -1) would fail its
	 * start > end test and throw IllegalArgumentException; here a negative length throws
	 * NegativeArraySizeException instead.
	 */
	public static boolean[] copyOf(boolean[] original, int newLength) {
		if (newLength < 0) {
			throw new NegativeArraySizeException();
		}
		return copyOfRange(original, 0, newLength);
	}
	/**
	 * newLength may exceed original.length: a newLength of 8 on a 5-element array gives the 5
	 * source bytes followed by 3 zeros.
	 */
	public static byte[] copyOf(byte[] original, int newLength) {
        if (newLength < 0) {
            throw new NegativeArraySizeException();
        }
        return copyOfRange(original, 0, newLength);
    }
	public static char[] copyOf(char[] original, int newLength) {
        if (newLength < 0) {
            throw new NegativeArraySizeException();
        }
        return copyOfRange(original, 0, newLength);
    }
	public static double[] copyOf(double[] original, int newLength) {
        if (newLength < 0) {
            throw new NegativeArraySizeException();
        }
        return copyOfRange(original, 0, newLength);
    }
	public static float[] copyOf(float[] original, int newLength) {
        if (newLength < 0) {
            throw new NegativeArraySizeException();
        }
        return copyOfRange(original, 0, newLength);
    }
	public static int[] copyOf(int[] original, int newLength) {
        if (newLength < 0) {
            throw new NegativeArraySizeException();
        }
        return copyOfRange(original, 0, newLength);
    }
	public static long[] copyOf(long[] original, int newLength) {
        if (newLength < 0) {
            throw new NegativeArraySizeException();
        }
        return copyOfRange(original, 0, newLength);
    }
	public static short[] copyOf(short[] original, int newLength) {
        if (newLength < 0) {
            throw new NegativeArraySizeException();
        }
        return copyOfRange(original, 0, newLength);
    }

	/**
	 * The start > end test runs before original is touched, so a null original with start greater
	 * than end throws IllegalArgumentException rather than NullPointerException.
	 */
	public static boolean[] copyOfRange(boolean[] original, int start, int end) {
		if (start > end) {
			throw new IllegalArgumentException();
		}
		int originalLength = original.length;
		// start may equal the source length, which yields an all-default array of end - start
		// elements; end itself is never checked against the source length.
		if (start < 0 || start > originalLength) {
			throw new ArrayIndexOutOfBoundsException();
		}
		int resultLength = end - start;
		// Trace: length 5, start 3, end 7 gives resultLength 4 and copyLength min(4, 2) = 2, so
		// the result holds elements 3 and 4 followed by two padding values.
		int copyLength = Math.min(resultLength, originalLength - start);
		// A new boolean array starts as all false, which supplies the padding beyond copyLength.
		boolean[] result = new boolean[resultLength];
		System.arraycopy(original, start, result, 0, copyLength);
		return result;
	}
	public static byte[] copyOfRange(byte[] original, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        byte[] result = new byte[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }
	/**
	 * Padding beyond the copied part is the char value zero.
	 */
	public static char[] copyOfRange(char[] original, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        char[] result = new char[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }
	/**
	 * Padding is 0.0, and the same bounds rules as in the boolean version apply.
	 */
	public static double[] copyOfRange(double[] original, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        double[] result = new double[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }
	public static float[] copyOfRange(float[] original, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        float[] result = new float[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }
	public static int[] copyOfRange(int[] original, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        int[] result = new int[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }
	/**
	 * With start == end the result is an empty array, and arraycopy copies zero elements.
	 */
	public static long[] copyOfRange(long[] original, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        long[] result = new long[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }
	/**
	 * copyLength cannot be negative because start <= originalLength was checked above, and it
	 * cannot exceed resultLength, so arraycopy stays within both arrays.
	 */
	public static short[] copyOfRange(short[] original, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        short[] result = new short[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }

}
