/*
 * Streams a zip archive entry by entry into a target folder, reusing one 8 KB buffer; the archive
 * stream is closed in finally whatever happens.
 */
package com.synerel.sdk.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	/**
	 * Extracts every entry of the zip file into the folder; entries that would land outside it
	 * are skipped.
	 */
	public static void unzip(String zipFile, String toDir) throws IOException {
		File dir = new File(toDir);
		// The trailing separator makes the prefix check exact, so a sibling such as /data/out2
		// does not pass as inside /data/out, and an entry named ../x resolves outside and is
		// skipped below.
		String root = dir.getCanonicalPath() + File.separator;
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buf = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Creates parent folders the archive did not list. An existing file at that path
				// is overwritten.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					// read returns -1 at the end of the current entry, which ends this loop
					// without closing the archive stream.
					while ((n = in.read(buf)) > 0) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
