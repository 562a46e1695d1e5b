/*
 * Inflates a whole zlib buffer in 1 KB steps into a growing output stream.
 */
package com.norrono.zhongjinwang.tcpconn.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates the zlib data of a compressed (0x8001) quote packet.
 */
public class ZipUtil {

	public static byte[] unjzlib(byte[] zlibData) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(zlibData);
		ByteArrayOutputStream out = new ByteArrayOutputStream(zlibData.length * 4);
		byte[] buf = new byte[1024];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// No output while the inflater still needs input or a dictionary means the data
				// ended early; without this check the loop would spin forever.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("truncated zlib data");
				}
				out.write(buf, 0, n);
			}
		} finally {
			// Frees the inflater's native memory even when decoding throws.
			inflater.end();
		}
		return out.toByteArray();
	}
}
