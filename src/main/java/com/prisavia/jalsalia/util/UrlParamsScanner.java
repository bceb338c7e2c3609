/*
 * Scans a URL or query string for named parameters and reports the wanted ones to a watcher given
 * at construction, in one map per scan.
 */
package com.prisavia.jalsalia.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParamsScanner {

    /**
     * Matches "?" or a run of "&", then a name up to the first "=", then a value up to the next
     * "&". For "p?id=5&&x=&n=b" it yields (id,5), (x,"") and (n,b).
     */
    final static String PATTERN = "(\\?|&+)(.+?)=([^&]*)";

    List target;

    UrlParamsWatcher watcher;

    public UrlParamsScanner(UrlParamsWatcher watcher, String... target) {
        this.target = Arrays.asList(target);
        this.watcher = watcher;
    }

    public void scanUrlParams(String s) {
        if (s != null) {
            Pattern p = Pattern.compile(PATTERN);
            Matcher m = p.matcher(s.trim());
            HashMap<String, String> found = null;
            while (m.find()) {
                if (target.contains(m.group(2))) {
                    if (found == null) {
                        found = new HashMap<String, String>();
                    }
                    found.put(m.group(2), m.group(3));
                }
            }

            if (found != null && found.size() > 0) {
                // Called only when a target name matched; a repeated name keeps its last value.
                watcher.onTargetFound(found);
            }
        }
    }

    public void loadComplete() {
    }

    public void loadingError() {
    }

    public static interface UrlParamsWatcher {
        public void onTargetFound(HashMap<String, String> params);
    }
}
