/*
 * Encrypts and decrypts with AES and PKCS5 padding, choosing CBC when a non-empty IV is given and
 * ECB otherwise. Each public call first runs initParams, which rebuilds the key spec, mode flag
 * and Cipher held in the fields. Nothing carries over between calls, but overlapping calls on one
 * instance would share those fields.
 */
package brariza.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCryptor {
    private boolean _hasIV;
    private Cipher _cipher;
    private SecretKeySpec _keySpec;

    /**
     * 加密
     */
    public byte[] encrypt(byte[] msg, byte[] key, byte[] iv) throws Exception {
        initParams(key, iv);
        if (_hasIV) {
            _cipher.init(Cipher.ENCRYPT_MODE, _keySpec, generateIV(iv));
        } else {
            _cipher.init(Cipher.ENCRYPT_MODE, _keySpec);
        }

        return _cipher.doFinal(msg);
    }

    /**
     * 解密
     */
    public byte[] decrypt(byte[] msg, byte[] key, byte[] iv) throws Exception {
        initParams(key, iv);

        if (_hasIV) {
            _cipher.init(Cipher.DECRYPT_MODE, _keySpec, generateIV(iv));
        } else {
            _cipher.init(Cipher.DECRYPT_MODE, _keySpec);
        }
        return _cipher.doFinal(msg);
    }


    /**
     * 初始化参数
     *
     * @param key 密钥
     * @param IV  IV向量，为null或空时使用ECB模式
     */
    private void initParams(byte[] key, byte[] IV) throws Exception {
        // The key must be a length AES accepts (16, 24 or 32 bytes), otherwise Cipher.init throws.
        _keySpec = new SecretKeySpec(key, "AES");
        _hasIV = IV != null && IV.length > 0;
        _cipher = Cipher.getInstance(String.format("AES/%s/PKCS5Padding", _hasIV ? "CBC" : "ECB"));
    }


    /**
     * 自定义生成iv向量，防止向量不够16位
     */
    private IvParameterSpec generateIV(byte[] iv) {
        byte[] validIV = new byte[16];
        // Short IVs are zero-padded and long ones truncated: a 10-byte IV fills bytes 0-9 and
        // leaves 10-15 zero, while a 20-byte IV keeps only its first 16 bytes.
        System.arraycopy(iv, 0, validIV, 0, iv.length <= 16 ? iv.length : 16);
        return new IvParameterSpec(validIV);
    }
}
