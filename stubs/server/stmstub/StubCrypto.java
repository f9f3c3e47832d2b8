// Stand-in of the app's server: the Stm API transport cipher (AES/ECB/PKCS5 with the app's key, then Base64
// with a CRLF after every 76 characters and at the end, as android.util.Base64.CRLF writes it).
package stmstub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StubCrypto {

    /** The key both sides share (welnovex.manager.StmApiManager). */
    public static final String KEY = "CRYPT_KEY_HERE16";

    private StubCrypto() {
    }

    public static String encrypt(String text) throws Exception {
        byte[] bytes = aes(Cipher.ENCRYPT_MODE, KEY.getBytes(StandardCharsets.UTF_8), text.getBytes(StandardCharsets.UTF_8));
        String base64 = Base64.getMimeEncoder(76, new byte[]{'\r', '\n'}).encodeToString(bytes);
        return base64.isEmpty() ? base64 : base64 + "\r\n";
    }

    public static String decrypt(String base64) throws Exception {
        byte[] bytes = Base64.getMimeDecoder().decode(base64);
        return new String(aes(Cipher.DECRYPT_MODE, KEY.getBytes(StandardCharsets.UTF_8), bytes), StandardCharsets.UTF_8);
    }

    /** AES/ECB/PKCS5Padding with the given key bytes (16, 24 or 32). */
    public static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
