package brariza.data.jwt;

import com.google.gson.annotations.SerializedName;

import brariza.util.AESCryptor;
import brariza.util.CreateKeyUtils;
import brariza.util.KeySet;

import io.jsonwebtoken.impl.TextCodec;

import java.nio.charset.StandardCharsets;

/**
 * Claims of an Xpert JWT: {"key": public key, "data": base64url(AES/ECB(getPrivateKey(key), json))}.
 */
public class JWTContent {

    @SerializedName("key")
    private String mKey;

    @SerializedName("data")
    private String mData;

    /**
     * Encrypts the json with the private key of a new key set.
     */
    public JWTContent(String json) {
        KeySet keySet = CreateKeyUtils.createKeySet();
        try {
            byte[] data = new AESCryptor().encrypt(json.getBytes(StandardCharsets.UTF_8), keySet.getPrivateKey().getBytes(), null);
            mKey = keySet.getPublicKey();
            mData = TextCodec.BASE64URL.encode(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getKey() {
        return mKey;
    }

    public String getData() {
        return mData;
    }
}
