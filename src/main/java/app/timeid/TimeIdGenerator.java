/*
 * Builds string IDs from the current epoch milliseconds written in base 64 with the shared
 * alphabet, adding a counter suffix when several IDs fall in the same millisecond.
 */
package app.timeid;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// Creates an ID based on the current time and an internal
// alphanumeric increment counter.
final public class TimeIdGenerator
{
	private static char[] alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
	private static int base = alphabet.length;
	private static int counter = 0;
	private static String lastTimestamp;
	
	private static Map<Character, Integer> digitValues = new HashMap<>(base);

	static
	{
		for (int i = 0; i < base; i++)
		{
			digitValues.put(alphabet[i], i);
		}
	}

	/**
	 * Prepends each remainder digit, so the most significant digit comes first; the do-while gives
	 * "0" for zero, and 65 encodes as "11".
	 */
	public static String encode(long n)
	{
		StringBuilder sb = new StringBuilder();
		do
		{
			sb.insert(0, alphabet[((int) (n % base))]);
			n /= base;
		} while (n > 0);
		return sb.toString();
	}

	public static String nextId()
	{
		String newTimestamp = encode((new Date()).getTime());
		// A new millisecond resets the counter and returns the bare timestamp; later calls in that
		// millisecond append ".0", ".1", and so on.
		if (!newTimestamp.equals(lastTimestamp))
		{
			counter = 0;
			lastTimestamp = newTimestamp;
			return newTimestamp;
		}
		return newTimestamp + "." + encode(counter++);
	}
}
