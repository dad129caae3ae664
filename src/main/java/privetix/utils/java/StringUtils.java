/*
 * Static text helpers for shortening text with a trailing marker, clock-style durations, byte
 * counts in binary units, bracketed list output and stripping of non-letters. The methods are
 * independent, except that formatProgress formats both of its numbers through the byte-count
 * helper.
 */
package privetix.utils.java;

import java.util.List;

public class StringUtils {
	
	
	private static final String SHORTENING_SUFFIX = " ...";
	
	/**
	 * shorten input string to at most maxLength with " ..." added at the end
	 * 
	 * @param string
	 * @param maxLength the maximum length of returned string = actual string without shortening + suffix
	 * @return same string or the same one shortened, ending with suffix
	 */
	public static final String shorten(String string, int maxLength) {
		// The smallest allowed maxLength is 5, which leaves room for the 4-character suffix plus
		// one kept character.
		int minLength = SHORTENING_SUFFIX.length()+1;
		if(maxLength<minLength) {
			throw new IllegalArgumentException("maxLength to low; must be at least " + minLength);
		}
		if(string==null) {
			throw new NullPointerException();
		}
		if(string.length()>maxLength) {
			// With maxLength 10 and a 15-character string, 6 characters are kept, and the suffix
			// brings the result back to exactly 10.
			int size = maxLength-SHORTENING_SUFFIX.length();
			String shorter = string.substring(0, size);
			return shorter + SHORTENING_SUFFIX;
		}
		return string;
	}

	/**
	 * Hours are shown without padding and only when needed: 3725 gives 1:02:05, 125 gives 2:05 and
	 * 7 gives 0:07.
	 */
	public static String formatTime(int totalSeconds) {
		if (totalSeconds >= 3600) {
			int seconds = totalSeconds%3600;

			return String.valueOf(totalSeconds/3600) + ":" +alwaysTo2Decimals((seconds%3600)/60) + ":"
					+ alwaysTo2Decimals((seconds%3600)%60);
		} else if (totalSeconds >= 60) {
			return String.valueOf(totalSeconds/60) + ":" + alwaysTo2Decimals(totalSeconds%60);
		} else {
			return "0:" + alwaysTo2Decimals(totalSeconds);
		}
	}

	private static String alwaysTo2Decimals(int value) {
		return value > 9 ? String.valueOf(value) : "0" + String.valueOf(value);
	}

	public static String formatDataToGbMbOrKb(long value) {
		int kB = 1024;
		int MB = kB * 1024;
		int GB = MB * 1024;

		String result;
		// Comparisons are strict and results truncate: exactly 1024 prints "1024 B", and 1536
		// prints "1 kB".
		if (value > GB) {
			result = String.format("%d GB", (int)(value / GB));
		} else if (value > MB) {
			result = String.format("%d MB", (int)(value / MB));
		} else if (value > kB) {
			result = String.format("%d kB", (int)(value / kB));
		} else {
			result = String.format("%d B", value);
		}

		return result;
	}

	public static String formatProgress(long progress, long total) {
		return String.format("%s / %s", StringUtils.formatDataToGbMbOrKb(progress), StringUtils.formatDataToGbMbOrKb(total));
	}
	
	public static String objectListToString(List<Object> objects) {
		StringBuilder builder = new StringBuilder();
		builder.append('[');
		for(int i=0; i<objects.size(); i++) {
			Object o = objects.get(i);
			// Items are joined by commas without spaces, and a null element appears as null.
			builder.append(o);
			if(i<objects.size()-1) {
				builder.append(',');
			}
		}
		builder.append(']');
		
		return builder.toString();
	}

	public static String filterLettersOnly(String original) {
		StringBuilder builder = new StringBuilder(original.length());
		for(int i=0; i<original.length(); i++) {
			char c = original.charAt(i);
			if(Character.isLetter(c)) {
				builder.append(c);
			}
		}
		return builder.toString();
	}
	
}
