package com.synerel.sdk.plugin;

/**
 * Referenced by the class literal that each class prints under ClassVerifier.PREVENT_VERIFY, so
 * that those classes point into another dex and escape pre-verification. It holds nothing.
 */
public class HackLoger {

}
