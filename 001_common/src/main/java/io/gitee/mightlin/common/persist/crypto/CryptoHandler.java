/*
 * Contract for two-way string encryption: encrypt produces cipher text and decrypt turns it back
 * into plain text.
 */
package io.gitee.mightlin.common.persist.crypto;

public interface CryptoHandler {

    String encrypt(String plainText);

    String decrypt(String cipherText);

}
