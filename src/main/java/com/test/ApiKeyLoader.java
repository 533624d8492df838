/*
 * Decrypts the Base64 ciphertext and IV constants with AES in GCM mode, using the SHA-256 digest
 * of PASSKEY as the key and a 128-bit tag. Each failure is rethrown as a RuntimeException, with
 * its own message for a tag mismatch and for bad Base64.
 */
package com.test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ApiKeyLoader {
    private static final String CIPHER_B64 = "4of0FIbE6tWZoV9axWTS92Y05T3mJqAxwABdi1N74WDi4BlEh33crWPWUKhjHfXoXaP+YATiRtDLyyI80J63gAkC3s5PTwVl";
    private static final String IV_B64     = "s1/EzyNw2j9VhQdO";
    private static final String PASSKEY    = "PASSKEY_PLACEHOLDER";

    private ApiKeyLoader() {}

    // AES key is the SHA-256 digest of the passkey
    private static byte[] deriveAesKey(String passkey) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // SHA-256 always gives 32 bytes, so this is a 256-bit AES key whatever the passkey's
        // length.
        return md.digest(passkey.getBytes(StandardCharsets.UTF_8)); 
    }

    public static String loadApiKey() {
        try {
            // The decoded bytes hold the ciphertext followed by its tag, which doFinal checks
            // before returning anything.
            byte[] ctAndTag = Base64.getDecoder().decode(CIPHER_B64);
            byte[] iv       = Base64.getDecoder().decode(IV_B64);
            byte[] aesKey   = deriveAesKey(PASSKEY);

            SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The tag length is given in bits; a mismatched ciphertext, IV or key makes doFinal
            // throw AEADBadTagException.
            GCMParameterSpec gcm = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, gcm);

            byte[] plain = cipher.doFinal(ctAndTag); 
            return new String(plain, StandardCharsets.UTF_8);
        } catch (AEADBadTagException e) {
            throw new RuntimeException("Failed to load API key (AEAD tag mismatch) - check ciphertext/IV/passkey", e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Failed to load API key (invalid Base64) - check ciphertext/IV", e);
        } catch (Exception e) {
            throw new RuntimeException("Failed to load API key", e);
        }
    }
}
