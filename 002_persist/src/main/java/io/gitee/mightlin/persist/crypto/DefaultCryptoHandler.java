/*
 * Wraps one AES cipher, built once from a key string, so text can be stored as Base64 ciphertext
 * and read back as the plain string.
 */
package io.gitee.mightlin.persist.crypto;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.symmetric.AES;

import io.gitee.mightlin.common.persist.crypto.CryptoHandler;

public class DefaultCryptoHandler implements CryptoHandler {
    private final AES aes;

    public DefaultCryptoHandler(String key) {
        // The key bytes come from the platform default charset, so the string's encoded length
        // sets the AES key size.
        this.aes = SecureUtil.aes(key.getBytes());
    }

    @Override
    public String encrypt(String originalData) {
        return aes.encryptBase64(originalData);
    }

    @Override
    public String decrypt(String encryptData) {
        return aes.decryptStr(encryptData);
    }
}
