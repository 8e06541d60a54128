/*
 * Holds an algorithm name and a public key string as given; it is not Serializable and does no
 * encryption itself.
 */
package com.galmevio.oneday.bean;

public class AuthEncryptModel {

    private String algorithm;

    private String publicKey;


    public String getAlgorithm() {
        return algorithm;
    }

    public String getPublicKey() {
        return publicKey;
    }


    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
