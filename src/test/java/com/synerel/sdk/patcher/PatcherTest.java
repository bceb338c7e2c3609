/*
 * Checks the patch verification and cleanup rules directly on their classes, using files written
 * into the app's cache directory. MD5PatchVerifier compares a file's digest with a PatchInfoV2's
 * pkg_md5 and reports each result to its listener. DefaultChainPatchVerifier runs its verifiers in
 * order. DefaultPatchCleaner deletes entries under cache/patches according to the patches it is
 * told to keep.
 */
package com.synerel.sdk.patcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.patcher.impl.DefaultChainPatchVerifier;
import com.synerel.sdk.patcher.impl.DefaultPatchCleaner;
import com.synerel.sdk.patcher.impl.MD5PatchVerifier;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the patch flow rests on off-device (AndFix itself is a stand-in that refuses): a
 * downloaded patch passes only when its MD5 is the one the server gave, a chain of verifiers fails
 * at the first refusal, and the cleaner drops every cached patch but the kept ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PatcherTest {

    private final Context context = BaseApplication.getAppContext();

    /**
     * pkg_md5 is set by reflection because the class has no setter for it. The returned patch
     * carries only that field.
     */
    private static PatchInfoV2 patch(String md5) throws Exception {
        // Filled as the server's answer fills it (pkg_md5 has no setter).
        PatchInfoV2 patch = new PatchInfoV2();
        Field field = PatchInfoV2.class.getDeclaredField("pkg_md5");
        field.setAccessible(true);
        field.set(patch, md5);
        return patch;
    }

    /**
     * Writes the text as UTF-8, overwriting any earlier content, and returns the same file so it
     * can be used inline.
     */
    private File write(File file, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void aPatchPassesOnlyWithTheServersMd5AndAChainStopsAtTheFirstRefusal() throws Exception {
        File file = write(new File(context.getCacheDir(), "p.apatch"), "patch body");
        // The expected digest is computed from the same bytes written to the file and turned into
        // hex by Md5Util.
        String md5 = Md5Util.bytes2Hex(java.security.MessageDigest.getInstance("MD5").digest("patch body".getBytes("UTF-8")));
        final List<String> reasons = new ArrayList<String>();
        MD5PatchVerifier verifier = new MD5PatchVerifier();
        verifier.setVerifyListener(new MD5PatchVerifier.PatchVerifyListener() {
            @Override
            public void onVerify(PatchInfoV2 patch, boolean verified, String reason) {
                reasons.add(reason);
            }
        });

        // This line passes the digest in upper case and the chain test below passes it as
        // produced, and both are accepted. A different 32-digit hex value is refused.
        assertTrue(verifier.verify(context, patch(md5.toUpperCase()), file));
        assertFalse(verifier.verify(context, patch("0123456789abcdef0123456789abcdef"), file));
        // The listener receives one reason per verify call: an empty string on success and
        // "md5_verify_failed" on a mismatch.
        assertEquals(Arrays.asList("", "md5_verify_failed"), reasons);

        final boolean[] reached = {false};
        PatchVerifier after = new PatchVerifier() {
            @Override
            public boolean verify(Context c, PatchInfoV2 p, File f) {
                reached[0] = true;
                return true;
            }
        };
        // With a wrong MD5 the chain returns false before the second verifier runs, so reached
        // stays false. With the right MD5 both verifiers run and the chain passes.
        assertFalse(new DefaultChainPatchVerifier(verifier, after).verify(context, patch("00"), file));
        assertFalse(reached[0]);
        assertTrue(new DefaultChainPatchVerifier(verifier, after).verify(context, patch(md5), file));
        assertTrue(reached[0]);
    }

    @Test
    public void theCleanerKeepsOnlyTheStillWantedPatches() throws Exception {
        File cache = context.getCacheDir();
        File patches = new File(cache, "patches");
        patches.mkdirs();
        File oldFile = write(new File(patches, "old.apatch"), "x");
        File keptDir = new File(patches, "abc123");
        File oldDir = new File(patches, "def456");
        keptDir.mkdir();
        oldDir.mkdir();
        File other = write(new File(patches, "notes.txt"), "x");

        // Only "abc123" is kept. The .apatch file and the unlisted directory def456 must be
        // deleted, while the kept directory and the .txt file must remain.
        new DefaultPatchCleaner().clean(context, Arrays.asList(patch("abc123")));

        assertFalse(oldFile.exists());
        assertFalse(oldDir.exists());
        assertTrue(keptDir.exists());
        assertTrue(other.exists());
    }
}
