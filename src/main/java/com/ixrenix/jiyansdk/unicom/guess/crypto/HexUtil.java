/*
 * Turns a hex string into bytes two digits at a time; null gives null, and an odd trailing digit
 * is ignored.
 */
package com.ixrenix.jiyansdk.unicom.guess.crypto;

public final class HexUtil {

	public static byte[] hexToBytes(String str) {
		byte[] bytes = null;
		if (str == null) {
			return null;
		}

		char[] buffer = str.toCharArray();
		bytes = new byte[buffer.length / 2];
		for (int i = 0; i < bytes.length; i++) {
			// For example, "a1" gives 10 << 4 | 1 = 161, stored as the byte -95.
			bytes[i] = (byte) (Character.digit(buffer[i * 2], 16) << 4 | Character
                    .digit(buffer[i * 2 + 1], 16));

			if (bytes[i] > 127) {
				bytes[i] = (byte) (bytes[i] - 256);
			}
		}

		return bytes;
	}


}
