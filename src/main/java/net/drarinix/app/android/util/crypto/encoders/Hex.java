/*
 * Turns bytes into lowercase hex text bytes, high nibble first.
 */
package net.drarinix.app.android.util.crypto.encoders;

/**
 * Lowercase hexadecimal: each byte becomes two ASCII characters.
 */
public final class Hex {

	private static final byte[] DIGITS = "0123456789abcdef".getBytes();

	private Hex() {
	}

	public static byte[] encode(byte[] data) {
		byte[] out = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The mask drops sign extension: byte 0xAF (-81) gives 'a' and then 'f'.
			out[2 * i] = DIGITS[(data[i] >> 4) & 0xf];
			out[2 * i + 1] = DIGITS[data[i] & 0xf];
		}
		return out;
	}
}
