/*
 * Encrypts text with AES/ECB/PKCS5Padding under one fixed built-in key and returns the ciphertext
 * as lowercase hex, which needs no URL escaping.
 */
package com.melronix.yr.aes;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密（ECB/PKCS5Padding，与服务端同一密钥），结果为十六进制字符串，可直接拼进URL
 */
public class BYHCryptoAES implements BYHICrypto {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Sixteen UTF-8 bytes, so AES-128 is used.
     */
    private static final byte[] KEY = "yr-session-key16".getBytes(UTF8);

    @Override
    public String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] bytes = cipher.doFinal(plain.getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure comes out as an unchecked IllegalStateException wrapping the cause,
            // including the exception thrown when plain is null.
            throw new IllegalStateException(e);
        }
    }
}
