package com.melronix.yr.aes;

/**
 * 加密接口：把 "userid:token" 或 "phone:code" 加密成可以直接放进URL的参数 c
 */
public interface BYHICrypto {
    String encrypt(String plain);
}
