/*
 * Encrypts or decrypts a saved text with AES-GCM under a key derived from the given key string.
 * The encrypted output is Base64 of a random 12-byte IV followed by the ciphertext and its 16-byte
 * tag. Decryption reads the IV back from the first 12 bytes. Any failure returns "".
 */
package com.galretix.business.util;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 摘要：保存密码的加解密（AES-GCM，密钥由手机号导出，结果Base64文本）
 */
public class CryptUtil {

    /**
     * 12 bytes is the standard nonce length for GCM.
     */
    private static final int IV_LENGTH = 12;

    /**
     * @param text 明文（mode 1）或密文（mode 2）
     * @param key  手机号
     * @param mode 1加密，2解密
     * @return 加密或解密的结果；密钥不对或密文无效时解密为""
     */
    public static String enOrDecrypt(Context context, String text, String key, int mode) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            // The first 16 bytes of the SHA-256 hash form an AES-128 key, so the same key string
            // always gives the same key.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 encrypts; any other mode value decrypts.
            if (mode == 1) {
                byte[] iv = new byte[IV_LENGTH];
                // A fresh random IV each call makes the same text encrypt differently each time. A
                // 5-byte text gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
                new SecureRandom().nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
                byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
                byte[] out = new byte[IV_LENGTH + encrypted.length];
                System.arraycopy(iv, 0, out, 0, IV_LENGTH);
                System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } else {
                byte[] in = Base64.decode(text, Base64.NO_WRAP);
                // Input shorter than 12 bytes makes this constructor throw, which the catch turns
                // into "".
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, in, 0, IV_LENGTH));
                // doFinal checks the tag, so a wrong key or altered text throws
                // AEADBadTagException instead of returning garbage.
                byte[] decrypted = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
                return new String(decrypted, "UTF-8");
            }
        } catch (Exception e) {
            // Wrong key (authentication fails), empty or malformed text: nothing usable.
            return "";
        }
    }
}
