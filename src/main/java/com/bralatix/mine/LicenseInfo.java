/*
 * Reads a whole file and returns its contents as UTF-8 text.
 */
package com.bralatix.mine;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LicenseInfo {
	public static String getInfo(String path) throws IOException {
		// The buffer is sized from the file's length; readFully either fills it or throws
		// EOFException, and close runs either way.
		byte[] data = new byte[(int) new File(path).length()];
		DataInputStream in = new DataInputStream(new FileInputStream(path));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return new String(data, "UTF-8");
	}
}
