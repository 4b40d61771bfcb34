/*
 * Checks the encrypted key parameter the app sends. It encrypts a sample JSON, splits the result
 * at the colon into Base64 ciphertext and IV, decrypts with AES/CBC/PKCS5 padding, and expects the
 * same JSON back. A second encryption of the same JSON must carry a different IV.
 */
package com.oblatix.spinnerlucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import com.oblatix.spinnerlucky.api.Java_AES_Cipher_key;
import com.oblatix.spinnerlucky.config.Global;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void theKeyParameterDecryptsToTheJsonSent() throws Exception {
        String json = "{\"username\":\"ann\",\"user_spin\":\"one_spin\",\"user_coin\":\"30\"}";
        String[] parts = Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, json).replaceAll("\n", "").split(":");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        // The key is built from Global.key with "0" appended, as ISO-8859-1 bytes; decryption only
        // matches if the encrypting side builds its key the same way.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec((Global.key + "0").getBytes("ISO-8859-1"), "AES"),
                new IvParameterSpec(Base64.decode(parts[1], Base64.DEFAULT)));
        assertEquals(json, new String(cipher.doFinal(Base64.decode(parts[0], Base64.DEFAULT)), "UTF-8"));
        assertNotEquals("each message has an IV of its own", parts[1],
                Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, json).replaceAll("\n", "").split(":")[1]);
    }
}
