package brariza.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Keys of the Xpert JWT exchange. KEY_ROOT signs every token (HS256); the data of a token is
 * AES-encrypted with getPrivateKey(key), where key travels in the token next to the data.
 * Both sides derive the same private key from the same key.
 */
public class CreateKeyUtils {

    public static final String KEY_ROOT = "XPERT_JWT_KEY_ROOT_HERE";

    /**
     * A new public key (32 hex digits) with its private key.
     */
    public static KeySet createKeySet() {
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        KeySet keySet = new KeySet();
        keySet.setPublicKey(toHex(random));
        keySet.setPrivateKey(getPrivateKey(keySet.getPublicKey()));
        return keySet;
    }

    /**
     * AES-256 key of a public key: the 32 hex digits of MD5(KEY_ROOT + key).
     */
    public static String getPrivateKey(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest((KEY_ROOT + key).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
