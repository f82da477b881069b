/*
 * Verifies response bodies against a signature header and builds hex digests. checkSignature
 * decrypts the header with decryptRsa, using the public key from RsaPublicKeyHolder, and compares
 * the result with sha256Hex of the body. md5Hex and md5WithSalt produce lowercase MD5 hex strings.
 */
package com.binance.aquarius.http;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import retrofit2.Response;

public class SignatureUtils {

    /**
     * Both inputs are Base64 text: the key in X.509 SubjectPublicKeyInfo form and an RSA PKCS#1
     * v1.5 block. The decrypted bytes are decoded with the platform default charset.
     */
    public static String decryptRsa(String publicKey, String content) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, InvalidKeyException {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(keyBytes);
        RSAPublicKey key = (RSAPublicKey) factory.generatePublic(pubKeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] encryptedBytes = Base64.decode(content, Base64.DEFAULT);
        return new String(cipher.doFinal(encryptedBytes));
    }

    /**
     * Only the body is lowercased, and the salt goes in front; e.g. salt 's' and body 'AB' hash
     * 'sab'.
     */
    public static String md5WithSalt(String body, String salt){
        return md5Hex(salt + body.toLowerCase());
    }


    /**
     * Yields 32 lowercase hex characters; if hashing throws, the input string is returned
     * unchanged.
     */
    public static String md5Hex(String value) {
        String result = value;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(value.getBytes(StandardCharsets.UTF_8));
            byte[] res = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : res) {
                // Moves negative bytes into 0..255 and zero-pads values below 16; e.g. -1 becomes
                // 'ff' and 10 becomes '0a'.
                int t = b;
                if(t<0) {
                    t+=256;
                }
                if (t < 16) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(t));
            }
            result = stringBuilder.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns 64 lowercase hex characters of the SHA-256 of the UTF-8 bytes, or null if SHA-256 is
     * unavailable.
     */
    public static String sha256Hex(final String text) {
        try {
            final MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            final byte[] hashBytes = sha256.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexStringBuilder = new StringBuilder();
            for (final byte hashByte : hashBytes) {
                final String hex = Integer.toHexString(0xff & hashByte);
                if(hex.length() < 2) {
                    hexStringBuilder.append(0);
                }
                hexStringBuilder.append(hex);
            }
            return hexStringBuilder.toString();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    // Returns 1 when the signature header is missing, 100 when it matches the body, 101 otherwise.
    public static int checkSignature(Response<?> response) {
        final String encryptedDigest = response.headers().get("BNC-JSON-Sign");
        if (encryptedDigest == null) {
            return 1;
        }
        try {
            // Any decryption failure, including invalid Base64 that raises
            // IllegalArgumentException, falls through to 101 instead of propagating.
            final String publicKey = RsaPublicKeyHolder.INSTANCE.getPublicKey();
            final String digest = decryptRsa(publicKey, encryptedDigest);
            // The body is hashed through String.valueOf, so its toString text must match; a null
            // body hashes 'null'.
            final String hexDigest = sha256Hex(String.valueOf(response.body()));
            if (hexDigest != null && hexDigest.equals(digest)) {
                return 100;
            }
        }catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeySpecException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return 101;
    }
}
