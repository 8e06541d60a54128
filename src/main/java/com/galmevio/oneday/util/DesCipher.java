package com.galmevio.oneday.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加密、解密字符串的工具类，采用DES加密.
 *
 */
public class DesCipher {



    /**
     * 进行DES加密.
     * @param content 待加密内容
     * @param password 加密密码
     * @return 返回加密后的数据
     * @throws java.security.InvalidKeyException
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.spec.InvalidKeySpecException
     * @throws javax.crypto.BadPaddingException
     * @throws javax.crypto.IllegalBlockSizeException
     * @throws javax.crypto.NoSuchPaddingException
     */
    private static byte[] encryptBytes(byte[] content, byte[] password)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();
        /*
         *  DESKeySpec内部会对传入的参数进行校验，判断是否合乎规范
         *  SecretKeyFactory用来生成密钥 根据DESKeySpec
         *  Cipher用来进行加密解密的工作类
         */
        DESKeySpec dks = null;
        dks = new DESKeySpec(password);
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = skf.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        //用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey,sr);
        return cipher.doFinal(content);

    }
    /**
     * 进行DES解密.
     * @param content 待解密内容
     * @param password 加密密码
     * @return 返回解密后的数据
     * @throws java.security.InvalidKeyException
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.spec.InvalidKeySpecException
     * @throws javax.crypto.BadPaddingException
     * @throws javax.crypto.IllegalBlockSizeException
     * @throws javax.crypto.NoSuchPaddingException
     */
    private static byte[] decryptBytes(byte[] content, byte[] password)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = null;
        dks = new DESKeySpec(password);
        /*
         * DESKeySpec内部会对传入的参数进行校验，判断是否合乎规范
         * SecretKeyFactory用来生成密钥 根据DESKeySpec
         * Cipher用来进行加密解密的工作类
         */
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = skf.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        //用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey,sr);
        //真正开始解密操作
        return cipher.doFinal(content);
    }


    /**
     * 解密.
     * @param content 待解密的字符串
     * @param password 解密密码
     * @return 解密后的字符串
     * @throws java.io.IOException
     * @throws java.security.InvalidKeyException
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.spec.InvalidKeySpecException
     * @throws javax.crypto.BadPaddingException
     * @throws javax.crypto.IllegalBlockSizeException
     * @throws javax.crypto.NoSuchPaddingException
     */
    public static String decrypt(String content, String password)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return content == null ? null : new String(decryptBytes(
                new BASE64Decoder().decodeBuffer(content), password.getBytes()));
    }
    /**
     * 加密.
     * @param content 需要被加密的内容.
     * @param password 加密的密码.
     * @throws java.security.InvalidKeyException
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.spec.InvalidKeySpecException
     * @throws javax.crypto.BadPaddingException
     * @throws javax.crypto.IllegalBlockSizeException
     * @throws javax.crypto.NoSuchPaddingException
     * @return 加密后的内容.
     */
    public static String encrypt(String content, String password)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return new BASE64Encoder().encode(encryptBytes(content.getBytes(), password.getBytes()));
    }

    /**
     * 测试程序
     * @param args
     * @throws java.io.IOException
     * @throws java.security.InvalidKeyException
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.spec.InvalidKeySpecException
     * @throws javax.crypto.BadPaddingException
     * @throws javax.crypto.IllegalBlockSizeException
     * @throws javax.crypto.NoSuchPaddingException
     */
    public static void main(String[] args)
            throws java.io.IOException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        System.err.println(encrypt("123 456", "demo!@#$%"));
        System.err.println(decrypt(DesCipher.encrypt("123 456", "demo!@#$%"), "demo!@#$%"));
    }

}
