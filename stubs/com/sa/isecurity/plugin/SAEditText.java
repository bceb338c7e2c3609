// Stand-in for the secure-keyboard plug-in's password field (com.sa.isecurity.plugin), which no
// registry serves: a plain password EditText that checks its text against the settings given to
// initialize(), and gives a salted SHA-256 of it as its measure value so that two fields can be
// compared without reading them.
package com.sa.isecurity.plugin;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SAEditText extends EditText {
    public static final int VALID = 0;
    public static final int TOO_SHORT = 1;
    public static final int TOO_LONG = 2;
    public static final int BAD_CHARACTERS = 3;

    private SAEditTextAttrSet attrs = new SAEditTextAttrSet();
    private String publicKey;
    private String hashRandom = "";

    public SAEditText(Context context) {
        super(context);
    }

    public SAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SAEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize(SAEditTextAttrSet set) {
        attrs = set;
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (set.maxLength > 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(set.maxLength)});
        }
    }

    /** The server's public key (base64 DER), kept for the session. */
    public void publicKeyDER(String key) {
        publicKey = key;
    }

    public void setHashRandom(String random) {
        hashRandom = random == null ? "" : random;
    }

    /** VALID (0) when the text fits the settings, else why not. */
    public int verify() {
        String text = getText().toString();
        if (text.length() < attrs.minLength) {
            return TOO_SHORT;
        }
        if (attrs.maxLength > 0 && text.length() > attrs.maxLength) {
            return TOO_LONG;
        }
        String pattern;
        switch (attrs.contentType) {
            case 1:
                pattern = "[0-9]*";
                break;
            case 2:
                pattern = "[A-Za-z]*";
                break;
            case 3:
                pattern = "[A-Za-z0-9]*";
                break;
            default:
                pattern = ".*";
        }
        return text.matches(pattern) ? VALID : BAD_CHARACTERS;
    }

    public String getMeasureVaue() {
        if (length() == 0) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest((hashRandom + getText()).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public void clear() {
        setText("");
    }

    public void onDestroy() {
        clear();
        publicKey = null;
    }
}
