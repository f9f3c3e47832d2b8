/*
 * Mutable holder pairing a public-key string with a private-key string, both null until their
 * setters are called.
 */
package brariza.util;

public class KeySet {

    private String mPublicKey;
    private String mPrivateKey;

    public String getPublicKey() {
        return mPublicKey;
    }

    public void setPublicKey(String publicKey) {
        this.mPublicKey = publicKey;
    }

    public String getPrivateKey() {
        return mPrivateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.mPrivateKey = privateKey;
    }

}
