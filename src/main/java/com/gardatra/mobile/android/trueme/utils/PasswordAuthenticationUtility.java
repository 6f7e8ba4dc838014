/*
 * Checks that the user has recently unlocked the device by encrypting a probe value with a
 * Keystore key that requires user authentication. The constructor runs the whole flow. Without a
 * secure lock screen it opens ScanQrActivity. Otherwise it generates the key and calls tryEncrypt,
 * which shows the device credential screen when the last unlock is too old.
 * showAuthenticationScreen relies on keyguardManager, which checkKeyguard sets during
 * construction.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;
import android.widget.Toast;

import com.gardatra.mobile.android.trueme.ui.ScanQrActivity;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class PasswordAuthenticationUtility {
    /**
     * This must be an Activity whenever the credential screen may be shown, because
     * showAuthenticationScreen casts it to start that screen for a result.
     */
    Context context;
    KeyguardManager keyguardManager;
    private static final String KEY_NAME = "android";
    private int REQUEST_CODE = 19;
    private final static byte[] SECRET_BYTE_ARRAY = new byte[] { 1, 2, 3, 4, 5, 6 };

    public PasswordAuthenticationUtility(Context context) {
        this.context = context;
        checkKeyguard();
    }

    private void checkKeyguard() {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (!keyguardManager.isKeyguardSecure()) {
            // No secure lock screen set up
            context.startActivity(new Intent(context,ScanQrActivity.class));
        } else {
            createKey();
            tryEncrypt(true);
        }
    }

    private void createKey() {
        // Generate a key that can only be used after the user has recently unlocked the device.
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder

            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    // Require that the user has unlocked in the last 5 seconds
                    .setUserAuthenticationValidityDurationSeconds(5)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | NoSuchProviderException
                | InvalidAlgorithmParameterException | KeyStoreException
                | CertificateException | IOException exc) {
            // Any failure shows a toast and is then rethrown as an unchecked exception, so the
            // constructor fails with it.
            Toast.makeText(context, "Go to enter pin screen", Toast.LENGTH_SHORT).show();
            throw new RuntimeException("Failed to create a symmetric key", exc);
        }
    }


    /**
     * Returns true only if the key accepts an encryption, which the key spec allows for 5 seconds
     * after the user last authenticated. isExecute decides whether a failure also shows UI or
     * stays silent.
     */
    public boolean tryEncrypt(boolean isExecute) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with null initializes the AndroidKeyStore so that getKey can read the entry
            // stored under KEY_NAME.
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey(KEY_NAME, null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The authentication check happens here: init throws UserNotAuthenticatedException or
            // KeyPermanentlyInvalidatedException before any data is encrypted.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] encryptedBytes = cipher.doFinal(SECRET_BYTE_ARRAY);
            return true;
        } catch (UserNotAuthenticatedException e) {
            // User is not authenticated, let's authenticate with device credentials.
            if(isExecute){
                showAuthenticationScreen();
            }

            return false;
        } catch (KeyPermanentlyInvalidatedException e) {
            // This happens if the lock screen has been disabled or reset after the key was
            // generated.
            if(isExecute){
                Toast.makeText(context, "lock screen has been disabled or reset", Toast.LENGTH_SHORT).show();
            }

            return false;
        } catch (BadPaddingException | IllegalBlockSizeException | KeyStoreException
                | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            // Any other crypto or keystore failure also yields false, with a generic toast only
            // when isExecute is true.
            if(isExecute){
                Toast.makeText(context, "Exception", Toast.LENGTH_SHORT).show();
            }

            return false;
        }
    }

    /**
     * Starts the system credential screen for a result with REQUEST_CODE, so the calling Activity
     * must handle that code in onActivityResult and can call tryEncrypt again there.
     * createConfirmDeviceCredentialIntent returns null when there is no secure lock screen, and
     * then nothing is shown.
     */
    private void showAuthenticationScreen() {
        // Ask the user to confirm their device credentials
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent("TruMe Security",null);
        if (intent != null) {
            ((Activity)context).startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
