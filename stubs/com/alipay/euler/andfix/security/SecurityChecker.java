// Stand-in for AndFix's patch check (com.alipay.euler.andfix), whose package needs its own native
// library. verifyApk: a patch passes when every entry of it is signed with a certificate that also
// signs this app. saveOptSig records an optimised file's MD5; verifyOpt passes the file while its
// MD5 still equals the recorded one.
package com.alipay.euler.andfix.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads this app's signing certificates once, treating a missing package as none, so verifyApk
 * then always fails; MD5s are stored in private preferences keyed by absolute path, and an empty
 * or unreadable file has no MD5, so it is never saved and never verifies.
 */
public class SecurityChecker {
    private final SharedPreferences prefs;
    private final Signature[] appSignatures;

    public SecurityChecker(Context context) {
        prefs = context.getSharedPreferences("andfix_patch_md5", Context.MODE_PRIVATE);
        Signature[] sigs;
        try {
            sigs = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            sigs = null;
        }
        appSignatures = sigs == null ? new Signature[0] : sigs;
    }

    public boolean verifyApk(File file) {
        if (!file.isFile() || appSignatures.length == 0) {
            return false;
        }
        boolean any = false;
        try (JarFile jar = new JarFile(file, true)) {
            byte[] buf = new byte[8192];
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buf) > 0) {
                        // reading the whole entry makes the jar check its signature
                    }
                }
                if (!signedByApp(entry.getCertificates())) {
                    return false;
                }
                any = true;
            }
        } catch (IOException | SecurityException e) {
            return false;
        }
        // A patch whose only entries are directories or under META-INF/ fails here, since any
        // stays false.
        return any;
    }

    private boolean signedByApp(Certificate[] certs) {
        if (certs == null) {
            return false;
        }
        for (Certificate c : certs) {
            for (Signature s : appSignatures) {
                try {
                    if (Arrays.equals(c.getEncoded(), s.toByteArray())) {
                        return true;
                    }
                } catch (CertificateEncodingException ignored) {
                    // not comparable
                }
            }
        }
        return false;
    }

    /** Records the optimised file's MD5, which verifyOpt later compares against. */
    public void saveOptSig(File file) {
        String md5 = md5(file);
        if (md5 != null) {
            prefs.edit().putString(file.getAbsolutePath(), md5).apply();
        }
    }

    public boolean verifyOpt(File file) {
        String md5 = md5(file);
        return md5 != null && md5.equals(prefs.getString(file.getAbsolutePath(), null));
    }

    private static String md5(File file) {
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest d = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                d.update(buf, 0, n);
            }
            return String.format("%032x", new BigInteger(1, d.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
