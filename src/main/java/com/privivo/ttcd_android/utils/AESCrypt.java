/*
 * Encrypts text as UTF-8 bytes with AES in CBC mode with PKCS5 padding and returns Base64 without
 * line breaks. decrypt undoes those steps in reverse order, and both share one fixed key and IV.
 */
package com.privivo.ttcd_android.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：请求的"data"字段与返回的"returnInfo"都用它，服务器端用同一个密钥
 * AES/CBC/PKCS5Padding，结果为Base64文本
 */
public class AESCrypt {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Both constants encode to 16 bytes: an AES-128 key and the one-block IV that CBC needs.
     */
    private static final byte[] KEY = "ttcd_android_key".getBytes(UTF_8);
    private static final byte[] IV = "ttcd_android_iv0".getBytes(UTF_8);

    /**加密，返回Base64文本*/
    public static String encrypt(String text) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**解密，不是密文时抛出异常*/
    public static String decrypt(String text) throws Exception {
        // Bad Base64 makes Base64.decode throw IllegalArgumentException. A wrong key or corrupted
        // data fails in doFinal, usually as BadPaddingException.
        byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(out, UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher is built on every call because a Cipher holds state and is not thread-safe,
        // so the static methods can run concurrently.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
