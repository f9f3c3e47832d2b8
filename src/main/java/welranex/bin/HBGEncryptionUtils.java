/*
 * Hashing and symmetric cipher helpers. MD5 turns bytes into a lowercase hex digest. AES encrypts
 * and decrypts in CBC mode with PKCS5 padding, deriving a 32-byte key and a 16-byte IV from
 * strings through fill. Its String overloads carry the cipher text as Android Base64 with
 * BASE64_FLAG, so both directions use the same flag.
 */
package welranex.bin;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HBGEncryptionUtils {

    /**
     * With CRLF, the encoder ends its wrapped lines with a CR LF pair; the decoder skips that
     * whitespace.
     */
    public static final int BASE64_FLAG = Base64.CRLF;

    public static class MD5 {
        public static String encrypt(final byte[] data) throws Exception {
            String hexString = null;
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            final byte digestData[] = messageDigest.digest();
            final StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < digestData.length; ++i) {
                // Masking with 0xff makes the byte unsigned, and single-digit values get a leading
                // '0' (0x0a gives "0a"), so the 16-byte digest always becomes 32 hex characters.
                final String tempStr = Integer.toHexString(digestData[i] & 0xff);//取得十六進制

                if (tempStr.length() == 1) {
                    stringBuilder.append('0');
                }

                stringBuilder.append(tempStr);
            }

            hexString = stringBuilder.toString();
            return hexString;
        }

        public static String encrypt(final String data) throws Exception {
            return encrypt(data, null);
        }

        /**
         * When HBGStringUtils.isEmpty treats charset as empty, data is encoded with the platform
         * default charset.
         */
        public static String encrypt(final String data, final String charset) throws Exception {
            final String result;

            if (HBGStringUtils.isEmpty(charset)) {
                result = encrypt(data.getBytes());
            } else {
                result = encrypt(data.getBytes(charset));
            }

            return result;
        }

    }

    /**
     * Copies data into a new array of exactly max bytes, cutting longer input and filling the rest
     * with fillByte. A 5-byte key padded to 32 keeps its 5 bytes and gains 27 fill bytes.
     */
    private static byte[] fill(final byte[] data, final int max, final byte fillByte) {

        final byte[] finalData = new byte[max];

        for (int index = 0; index < max; ++index) {

            if (index < data.length) {
                finalData[index] = data[index];
            } else {
                finalData[index] = fillByte;
            }

        }

        return finalData;
    }


    public static class AES {

        private static final String KEY_CHARSET = "UTF-8";

        public static String encrypt256(final String key, final String vector, final String data) throws Exception {
            return encrypt256(key, vector, data, null);
        }

        public static String encrypt256(final String key, final String vector, final String data, final String charset) throws Exception {
            final byte[] encodeData;
            final String base64;

            if (HBGStringUtils.isEmpty(charset)) {
                encodeData = encrypt256(key, vector, data.getBytes());
            } else {
                encodeData = encrypt256(key, vector, data.getBytes(charset));
            }

            base64 = Base64.encodeToString(encodeData, BASE64_FLAG);
            return base64;
        }

        public static byte[] encrypt256(final String key, final String
                vector, final byte[] data) throws Exception {
            // Key and IV text are always read as UTF-8, whatever the data charset. The fixed
            // 32-byte key gives AES-256, and the 16-byte IV matches the AES block size.
            final byte[] finalKey = fill(key.getBytes(KEY_CHARSET), 32, (byte) 0);
            final byte[] finalIv = fill(vector.getBytes(KEY_CHARSET), 16, (byte) 0);

            final SecretKeySpec secretKeySpec = new SecretKeySpec(finalKey, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(finalIv));
            return cipher.doFinal(data);
        }

        public static String decrypt256(final String key, final String vector, final String data) throws Exception {
            return decrypt256(key, vector, data, null);
        }

        public static String decrypt256(final String key, final String vector, final String data, final String charset) throws Exception {
            final String result;
            // data must be the Base64 text produced by the matching encrypt256 with the same key
            // and vector.
            final byte[] base64 = Base64.decode(data, BASE64_FLAG);
            final byte[] decryptData = decrypt256(key, vector, base64);

            if (HBGStringUtils.isEmpty(charset)) {
                result = new String(decryptData);
            } else {
                result = new String(decryptData, charset);
            }

            return result;
        }

        public static byte[] decrypt256(final String key, final String vector, final byte[] data) throws Exception {
            final byte[] finalKey = fill(key.getBytes(KEY_CHARSET), 32, (byte) 0);
            final byte[] finalIv = fill(vector.getBytes(KEY_CHARSET), 16, (byte) 0);

            final SecretKeySpec secretKeySpec = new SecretKeySpec(finalKey, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(finalIv));
            return cipher.doFinal(data);
        }

    }

}
