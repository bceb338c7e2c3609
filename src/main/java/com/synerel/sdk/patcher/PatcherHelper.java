package com.synerel.sdk.patcher;

import com.synerel.sdk.patcher.dexpatch.DexLoadUtil;
import com.synerel.sdk.patcher.impl.DefaultChainPatchVerifier;
import com.synerel.sdk.patcher.impl.DefaultDexPatchInstaller;
import com.synerel.sdk.patcher.impl.DefaultPatchDownloader;
import com.synerel.sdk.patcher.impl.MD5PatchVerifier;
import com.synerel.sdk.patcher.impl.SignaturePatchVerifier;
import com.synerel.sdk.patcher.model.entity.PatchInfoV2;
import com.synerel.sdk.patcher.model.request.PatcherParam2;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.Map;

/**
 * Provide convenient method for apply dex patch.
 */
public class PatcherHelper {

    /**
     * Built lazily by initPatcher. Every public entry point below calls initPatcher first while
     * this is still null.
     */
    private static Patcher mPatcher;

    public PatcherHelper() {
        if (ClassVerifier.PREVENT_VERIFY) System.out.println(HackLoger.class);
    }

    public static void initPatcher() {
        // The hack dex is loaded before any downloader, verifier or installer is created. A second
        // call to initPatcher reruns this step and replaces mPatcher.
        DexLoadUtil.loadHackDex();
        // Init patch downloader
        DefaultPatchDownloader defaultPatchDownloader = new DefaultPatchDownloader();
        // The listeners in this method have empty bodies, so download, verification and install
        // results are not acted on here.
        defaultPatchDownloader.setDownloadListener(new DefaultPatchDownloader.PatchDownloadListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) System.out.println(HackLoger.class);
            }

            @Override
            public void onDownload(PatchInfoV2 patch, boolean success, String message) {
                // called when patch is downloaded or error occured
            }
        });

        // Init patch verifier
        // Init MD5 verifier
        MD5PatchVerifier md5PatchVerifier = new MD5PatchVerifier();
        md5PatchVerifier.setVerifyListener(new MD5PatchVerifier.PatchVerifyListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) System.out.println(HackLoger.class);
            }

            @Override
            public void onVerify(PatchInfoV2 patch, boolean success, String message) {
                // called when patch is verified or error occured
            }
        });
        // Init signature verifier
        SignaturePatchVerifier signaturePatchVerifier = new SignaturePatchVerifier();
        signaturePatchVerifier.setVerifyListener(new SignaturePatchVerifier.PatchVerifyListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) System.out.println(HackLoger.class);
            }

            @Override
            public void onVerify(PatchInfoV2 patch, boolean success, String message) {
                // called when patch is verified or error occured
            }
        });
        // Init chain verifier(chain of multiple verifiers)
        DefaultChainPatchVerifier defaultChainPatchVerifier = new DefaultChainPatchVerifier(md5PatchVerifier, signaturePatchVerifier);


        DefaultDexPatchInstaller dexPatchInstaller = new DefaultDexPatchInstaller();
        dexPatchInstaller.setApplyListener(new DefaultDexPatchInstaller.PatchApplyListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) System.out.println(HackLoger.class);
            }

            @Override
            public void onPatchApplied(PatchInfoV2 patch, boolean success, String message) {
                // called when patch is applied or error occured

            }
        });


        // Downloader, chained verifier and dex installer go into the one shared Patcher. The chain
        // verifier gets the MD5 verifier before the signature verifier.
        mPatcher = new Patcher.Builder()
                .setPatchDownloader(defaultPatchDownloader)
                .setPatchVerifier(defaultChainPatchVerifier)
                .setPatchInstaller(dexPatchInstaller)
                .build();
    }

    /**
     * Start downloading patch from patch params and apply them to device
     *
     * @param patcherParam the patch request param
     */
    public static void startApplyPatchesV2(PatcherParam2 patcherParam) {
        if(mPatcher == null){
            initPatcher();
        }

        mPatcher.startApplyPatchesV2(patcherParam);

    }


    /**
     * 加载本地补丁
     * @param channel
     */
    public static void loadLocalPatches(String channel) {
        if(mPatcher == null){
            initPatcher();
        }

        mPatcher.loadLocalPatches(channel);
    }

    /**
     * 同步代码进行热修补
     *
     * @param channel  修补点
     */
    public static void startLoad(String channel) {

        if(mPatcher == null){
            initPatcher();
        }

        // Builds the request from the channel alone and goes through the overload above, which
        // repeats the null check.
        PatcherParam2 patcherParam2 = new PatcherParam2(channel);
        startApplyPatchesV2(patcherParam2);

    }

    /**
     * Apply the given patches
     *
     * @param patches source patches
     */
    public static void startApplyPatchesV2(Map<String, PatchInfoV2> patches, String standById) {

        if(mPatcher == null){
            initPatcher();
        }

        // standById is passed through unchanged together with the patch map.
        mPatcher.startApplyPatchesV2(patches, standById);
    }


    /**
     * 测试补丁
     *
     * @param path
     */
    public static void test(String path) {
        if(mPatcher == null){
            initPatcher();
        }

        // path is handed to testV2 as given.
        mPatcher.testV2(path);
    }
}
