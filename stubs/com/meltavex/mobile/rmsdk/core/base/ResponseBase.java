// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: the base of an answer.
package com.meltavex.mobile.rmsdk.core.base;

public class ResponseBase {
}
