/*
 * RSA helpers that take keys as Base64 text: private keys in PKCS#8 form and public keys in X.509
 * form, matching Key.getEncoded for the pair that initKey builds. initKey makes a 1024-bit pair in
 * a map under RSAPublicKey and RSAPrivateKey, and getPublicKey and getPrivateKey turn those
 * entries into the Base64 strings the other methods accept. Signing and verifying use MD5withRSA;
 * each of the four cipher methods pushes one RSA/ECB/PKCS1Padding block through doFinal. No state
 * is kept, so every call decodes its key again.
 */
package com.galmevio.oneday.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCrypto {

    /**
     * 用私钥对信息生成数字签名
     *
     * @param data 数据
     * @param privateKey 私钥(BASE64编码)
     * @return 数字签名(BASE64编码)
     */
    public static String sign(byte[] data, String privateKey) throws java.io.IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        // A Base64 decoding problem surfaces as IOException, and bytes that are not a PKCS#8 key
        // surface as InvalidKeySpecException.
        byte[] keyBytes = new BASE64Decoder().decodeBuffer(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // The checking side must use the same MD5withRSA algorithm, as verify does, or the check
        // returns false.
        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initSign(priKey);
        signature.update(data);
        // The raw signature is as long as the key modulus, 128 bytes for a 1024-bit key from
        // initKey, before Base64 encoding.
        return new BASE64Encoder().encode(signature.sign());
    }

    /**
     * 校验数字签名
     *
     * @param data 数据
     * @param publicKey 公钥(BASE64编码)
     * @param sign 数字签名(BASE64编码)
     * @return 校验是否通过
     */
    public static boolean verify(byte[] data, String publicKey, String sign) throws java.io.IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException
    {
        BASE64Decoder decoder = new BASE64Decoder();
        // The same decoder instance decodes both the key and, at the end, the signature text.
        byte[] keyBytes = decoder.decodeBuffer(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initVerify(pubKey);
        signature.update(data);
        // A mismatch returns false; a signature that is not a well-formed RSA block can instead
        // throw SignatureException.
        return signature.verify(decoder.decodeBuffer(sign));
    }

    /**
     * 解密<br>
     * 用私钥解密
     *
     * @param data 已加密数据
     * @param key 私钥(BASE64编码)
     */
    public static byte[] decryptByPrivateKey(byte[] data, String key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        BASE64Decoder dec = new BASE64Decoder();
        byte[] keyBytes = dec.decodeBuffer(key);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
                keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Key privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        // With PKCS#1 v1.5 padding, one doFinal handles exactly one block, so data must be a
        // single ciphertext the size of the modulus, 128 bytes for a 1024-bit key. Wrong padding
        // raises BadPaddingException.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    /**
     * 解密<br>
     * 用公钥解密
     *
     * @param data 已加密数据
     * @param key 公钥(BASE64编码)
     */
    public static byte[] decryptByPublicKey(byte[] data, String key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        BASE64Decoder dec = new BASE64Decoder();
        byte[] keyBytes = dec.decodeBuffer(key);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Key publicKey = keyFactory.generatePublic(x509KeySpec);

        // Opens a block made by encryptByPrivateKey with the matching public key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    /**
     * 加密<br>
     * 用私钥加密
     *
     * @param data 源数据
     * @param key 私钥(BASE64编码)
     */
    public static byte[] encryptByPrivateKey(byte[] data, String key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        BASE64Decoder dec = new BASE64Decoder();
        byte[] keyBytes = dec.decodeBuffer(key);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
                keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Key privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // PKCS#1 padding takes 11 bytes of each block, so with a 1024-bit key data may be at most
        // 128 - 11 = 117 bytes; the cipher rejects longer input.
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    /**
     * 加密<br>
     * 用公钥加密
     *
     * @param data 源数据
     * @param key 公钥(BASE64编码)
     */
    public static byte[] encryptByPublicKey(byte[] data, String key)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 解码公钥
        BASE64Decoder dec = new BASE64Decoder();
        byte[] keyBytes = dec.decodeBuffer(key);
        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Key publicKey = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // The same 117-byte limit applies for a 1024-bit key; random padding makes two encryptions
        // of the same data differ.
        return cipher.doFinal(data);
    }

    /**
     * 取得私钥
     *
     * @param keyMap 密钥Map
     * @return 私钥(BASE64编码)
     */
    public static String getPrivateKey(Map<String, Object> keyMap) {
        // Returns the PKCS#8 encoding in Base64; a map without this entry leads to a
        // NullPointerException at key.getEncoded().
        Key key = (Key) keyMap.get("RSAPrivateKey");
        return new BASE64Encoder().encode(key.getEncoded());
    }

    /**
     * 取得公钥
     *
     * @param keyMap 密钥Map
     * @return 公钥(BASE64编码)
     */
    public static String getPublicKey(Map<String, Object> keyMap) {
        // Returns the X.509 encoding in Base64, the form that verify and the public-key cipher
        // methods decode.
        Key key = (Key) keyMap.get("RSAPublicKey");
        return new BASE64Encoder().encode(key.getEncoded());
    }

    /**
     * 初始化密钥
     *
     * @return 密钥Map
     */
    public static Map<String, Object> initKey() throws NoSuchAlgorithmException {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives a 128-byte modulus, which sets the block and signature sizes used
        // by the methods above.
        keyPairGen.initialize(1024);

        KeyPair keyPair = keyPairGen.generateKeyPair();
        // 公钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        // 私钥
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        // Capacity 2 holds the two entries; the entry names must match the ones getPublicKey and
        // getPrivateKey look up.
        Map<String, Object> keyMap = new HashMap<String, Object>(2);

        keyMap.put("RSAPublicKey", publicKey);
        keyMap.put("RSAPrivateKey", privateKey);
        return keyMap;
    }

}
