package com.oblatix.spinnerlucky.api;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Java_AES_Cipher_key {
  private static String CIPHER_NAME = "AES/CBC/PKCS5PADDING";
  private static int CIPHER_KEY_LEN = 16;

  public static String encrypt(String key, String initIv, String stringToEncrypt) {
    try {
      // Pad with '0' or truncate the key to CIPHER_KEY_LEN characters
      if (key.length() < CIPHER_KEY_LEN) {
        int numPad = CIPHER_KEY_LEN - key.length();

        for (int i = 0; i < numPad; i++) {
          key += "0";
        }
      } else if (key.length() > CIPHER_KEY_LEN) {
        key = key.substring(0, CIPHER_KEY_LEN);
      }

      // A fresh random IV for each message; it travels in the result, so initIv is not used
      byte[] ivBytes = new byte[16];
      new SecureRandom().nextBytes(ivBytes);
      IvParameterSpec iv = new IvParameterSpec(ivBytes);
      SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");
      Cipher cipher = Cipher.getInstance(CIPHER_NAME);
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
      byte[] encryptedValue = cipher.doFinal(stringToEncrypt.getBytes());
      String result = Base64.encodeToString(encryptedValue, Base64.DEFAULT);

      // Result format: base64(ciphertext):base64(iv)
      result += ":" + Base64.encodeToString(ivBytes, Base64.DEFAULT);

      return result;
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }
}
