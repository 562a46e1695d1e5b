package com.norrono.zhongjinwang.tcpconn.utils;

import java.nio.charset.StandardCharsets;

/**
 * Converts between numbers and the quote server's wire bytes, which are little-endian (the
 * server's C structs), and reads the 11-byte packet header: "ZJHR"(4), length(4), m_nType(2),
 * m_nIndex(1).
 */
public class DataByteUtil {

	/**
	 * Copies src into the fixed-size dst, cutting it or leaving the rest zero, and returns dst.
	 */
	public static byte[] byteArrayAssign(byte[] src, byte[] dst) {
		if (src != null) {
			// A null src leaves dst as it was. For example, copying "ABC" into a new 6-byte dst
			// gives A B C 0 0 0.
			System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
		}
		return dst;
	}

	public static byte[] intToByte(int value) {
		byte[] b = new byte[4];
		// The least significant byte goes first, so 0x12345678 becomes 78 56 34 12.
		b[0] = (byte) value;
		b[1] = (byte) (value >> 8);
		b[2] = (byte) (value >> 16);
		b[3] = (byte) (value >> 24);
		return b;
	}

	public static byte[] shortToByte(short value) {
		byte[] b = new byte[2];
		b[0] = (byte) value;
		b[1] = (byte) (value >> 8);
		return b;
	}

	public static byte[] toByteArray(short[] values) {
		byte[] b = new byte[values.length * 2];
		for (int i = 0; i < values.length; i++) {
			b[i * 2] = (byte) values[i];
			b[i * 2 + 1] = (byte) (values[i] >> 8);
		}
		return b;
	}

	public static int byteToInt(byte[] b) {
		int value = 0;
		// This reads at most the first 4 bytes, with b[0] lowest. A 2-byte array is zero-extended,
		// so {0x34, 0x12} gives 4660 and {0xFF, 0xFF} gives 65535. An empty array gives 0.
		for (int i = Math.min(b.length, 4) - 1; i >= 0; i--) {
			value = (value << 8) | (b[i] & 0xff);
		}
		return value;
	}

	public static short byteToShort(byte[] b) {
		int value = 0;
		for (int i = Math.min(b.length, 2) - 1; i >= 0; i--) {
			value = (value << 8) | (b[i] & 0xff);
		}
		// The cast keeps the sign, so {0xFF, 0xFF} gives -1.
		return (short) value;
	}

	public static float byteToFloat(byte[] b) {
		return Float.intBitsToFloat(byteToInt(b));
	}

	public static String getPackageHread(byte[] hread) {
		// This throws IndexOutOfBoundsException when hread is shorter than 4 bytes.
		return new String(hread, 0, 4, StandardCharsets.US_ASCII);
	}

	public static int getPackageLength(byte[] hread) {
		return byteToInt(new byte[]{hread[4], hread[5], hread[6], hread[7]});
	}

	public static int getPackageM_nType(byte[] hread) {
		// The type comes back as a signed short, so the compressed type 0x8001 reads as -32767.
		// Compare it with (short) 0x8001.
		return byteToShort(new byte[]{hread[8], hread[9]});
	}
}
