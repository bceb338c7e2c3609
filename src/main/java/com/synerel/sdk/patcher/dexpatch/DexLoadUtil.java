/*
 * Loads extra dex code into the running app's class loader. When Compat.isSupport() holds,
 * loadHackDex copies hack.dex from the assets into the files directory on first use and then
 * injects it. applyDex and applyPatch choose an injection route by probing for BaseDexClassLoader
 * first and LexClassLoader second. Most failures become a false result or a printed stack trace
 * rather than an exception.
 */
package com.synerel.sdk.patcher.dexpatch;

import com.alipay.euler.andfix.Compat;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.reflect.FieldUtils;
import com.synerel.sdk.reflect.Utils;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;

public class DexLoadUtil {
    /**
     * The same name is used for the asset that is read and for the file written under
     * getFilesDir().
     */
    private static final String HACK_DEX = "hack.dex";

    public DexLoadUtil() {
        if (ClassVerifier.PREVENT_VERIFY) System.out.println(HackLoger.class);
    }

    public static void loadHackDex(){
        if (Compat.isSupport()) {
            try {
                // 尝试先解压出hack.dex
                File hackdex = new File(BaseApplication.getAppContext().getFilesDir(), HACK_DEX);
                // The copy is made only once; an existing file is reused without being compared to
                // the asset.
                if (!hackdex.exists()) {
                    Utils.copyDex(hackdex.getAbsoluteFile(), BaseApplication.getAppContext().getAssets().open(HACK_DEX));
                }

                // 将hackdex注入到应用的ClassLoader中
                applyDex(hackdex);
            } catch (Throwable e) {
                // Any failure, such as a missing asset, is only printed, so the caller goes on
                // without the hack dex.
                e.printStackTrace();
            }

        }

    }

    /**
     * The inject methods' return values are not read here. False therefore comes only from a
     * Throwable that escapes them, and injectDexClassLoader catches only Exception. If neither
     * loader class exists, nothing is injected and true is returned.
     */
    public static boolean applyDex(File patchFile) {
        boolean result = true;
        try {
            if (hasDexClassLoader()) {
                injectDexClassLoader(patchFile);
            } else if (hasLexClassLoader()) {
                injectInAliyunOs(patchFile);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Same steps as applyDex, but false also when the inject method returns false.
     */
    public static boolean applyPatch(File patchFile) {
        // Stays true when neither loader class is found, because no injection is attempted.
        boolean result = true;
        try {
            if (hasDexClassLoader()) {
                result = injectDexClassLoader(patchFile);
            } else if (hasLexClassLoader()) {
                result = injectInAliyunOs(patchFile);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private static boolean injectInAliyunOs(File patchDexFile) {
        boolean result = true;
        try {
            // If the app loader is not a PathClassLoader, the cast throws, and the catch below
            // turns that into false.
            PathClassLoader pathClassLoader = (PathClassLoader) BaseApplication
                    .getAppContext().getClassLoader();
            // 将补丁文件的扩展名替换为.lex
            String dexName = patchDexFile.getName().replaceAll("\\.[a-zA-Z0-9]+", ".lex");
            Class lexClass = Class.forName("dalvik.system.LexClassLoader");
            // Example: a patch named patch.dex gives the output path dex/patch.lex. Every dot
            // followed by alphanumerics is replaced, so a.v2.dex becomes a.lex.lex.
            Object lexClassLoader = lexClass.getConstructor(String.class, String.class, String.class, ClassLoader.class).newInstance(
                    BaseApplication.getAppContext().getDir("dex", 0).getAbsolutePath() + File.separator + dexName,
                    BaseApplication.getAppContext().getDir("dex", 0).getAbsolutePath(),
                    patchDexFile.getAbsolutePath(),
                    pathClassLoader);
            // 下面几行把补丁代码的文件从mRawDexPath，mFiles，mZips，mLexs里面注入到原有pathClassLoader中
            FieldUtils.writeField(pathClassLoader, "mPaths", Utils.combineArray(FieldUtils.readField(lexClassLoader, "mRawDexPath"), FieldUtils.readField(pathClassLoader, "mPaths")));
            FieldUtils.writeField(pathClassLoader, "mFiles", Utils.combineArray(FieldUtils.readField(lexClassLoader, "mFiles"), FieldUtils.readField(pathClassLoader, "mFiles")));
            FieldUtils.writeField(pathClassLoader, "mZips", Utils.combineArray(FieldUtils.readField(lexClassLoader, "mZips"), FieldUtils.readField(pathClassLoader, "mZips")));
            // The patch loader's mDexs array is merged into the app loader's mLexs field, while
            // the other three fields pair fields of matching role.
            FieldUtils.writeField(pathClassLoader, "mLexs", Utils.combineArray(FieldUtils.readField(lexClassLoader, "mDexs"), FieldUtils.readField(pathClassLoader, "mLexs")));

        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    /**
     * Opens the file through a temporary DexClassLoader whose parent is the app loader, then hands
     * its dex elements to Utils.addDexElements for the app loader. It returns true even when no
     * elements are read, because only an Exception skips the assignment.
     */
    public static boolean injectDexClassLoader(File dexFile) {
        boolean result = false;
        try {
            // Mode 0 is Context.MODE_PRIVATE, so optimized output goes to an app-private
            // directory.
            String dexCacheDir = BaseApplication.getAppContext().getDir("dex", 0).getAbsolutePath();

            DexClassLoader cl = new DexClassLoader(dexFile.getAbsolutePath(), dexCacheDir,
                    null, BaseApplication.getAppContext().getClassLoader());

            Object dexElements = Utils.getDexElements(cl);
            if (dexElements != null){
                Utils.addDexElements(BaseApplication.getAppContext().getClassLoader(), dexElements);
            }

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only ClassNotFoundException yields false; other errors thrown by Class.forName reach the
     * caller.
     */
    public static boolean hasLexClassLoader() {
        try {
            Class.forName("dalvik.system.LexClassLoader");
            return true;
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public static boolean hasDexClassLoader() {
        try {
            Class.forName("dalvik.system.BaseDexClassLoader");
            return true;
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }
}
