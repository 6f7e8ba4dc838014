/*
 * Gates entry to the app on the device's lock screen credential. It creates an AES key in the
 * Android keystore that is usable only within 30 seconds of the user unlocking, then tests the key
 * by encrypting a fixed byte array. Success, an invalidated key or any of the caught errors sends
 * the user to EnterPinActivity, while a lapsed authentication opens the system confirm-credential
 * screen for a result. The context is cast to Activity throughout, and confirmCredentials must run
 * before tryEncrypt(true) because it sets the KeyguardManager that path needs.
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

import com.gardatra.mobile.android.trueme.ui.EnterPinActivity;
import com.gardatra.mobile.android.trueme.ui.TruMeHomeActivity;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Class to check strong security authentication using devices inbuilt security mechanism
 */
public class ConfirmCredentialsUtility {

    /**
     * Must be an Activity: navigation calls finish on it and the confirm screen is started for a
     * result from it.
     */
    private Context context;
    /**
     * Set only by confirmCredentials and null until then.
     */
    private KeyguardManager mKeyguardManager;

    /**
     * The calling Activity receives this code back in onActivityResult once the confirm screen
     * closes.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 1;
    /**
     * Fixed plaintext; encrypting it only proves the key is currently usable, and the ciphertext
     * is discarded.
     */
    private static final byte[] SECRET_BYTE_ARRAY = new byte[] {1, 2, 3, 4, 5, 6};
    /**
     * Keystore alias shared by createKey and tryEncrypt; both must use the same name for the test
     * to find the generated key.
     */
    private static final String KEY_NAME = "my_key";
    /**
     * Seconds after a device unlock during which the key may be used; after that, using it raises
     * UserNotAuthenticatedException.
     */
    private static final int AUTHENTICATION_DURATION_SECONDS = 30;

    public ConfirmCredentialsUtility(Context context) {
        this.context = context;
    }

    /**
     * Checks the device lock and starts authentication when it is secure
     */
    public void confirmCredentials() {
        mKeyguardManager = (KeyguardManager) context.getSystemService(Activity.KEYGUARD_SERVICE);

        // A key that requires user authentication cannot be created without a secure lock screen,
        // so the user goes straight to the pin screen.
        if (!mKeyguardManager.isKeyguardSecure()){
            goToEnterPinScreen(true);
        } else {
            try {
                createKey();
            } catch (RuntimeException e) {
                // Before throwing, createKey has already started the pin screen and finished the
                // activity, so in that case the exception is dropped; it is rethrown only while
                // the activity is still running.
                if (((Activity) context).isFinishing()) {
                    return;
                }
                throw e;
            }
            // The key was just created, so the outcome depends on whether the user unlocked the
            // device within the last 30 seconds.
            tryEncrypt(true);
        }
    }

    /**
     * Move to pin entry  screen
     */
    private void goToEnterPinScreen(boolean isEnterPin) {
        if (context == null){
            return;
        }

        if (isEnterPin) {
            context.startActivity(new Intent(context, EnterPinActivity.class));
        } else {
            context.startActivity(new Intent(context, TruMeHomeActivity.class));
        }

        // Finishing after the new screen starts removes this activity from the back stack, so
        // pressing back does not return here.
        AnimateScreenUtility.animateScreen(context);
        ((Activity) context).finish();
    }

    /**
     * Check Authentication
     * @param showResult to display result or not
     * @return result
     */
    public boolean tryEncrypt(boolean showResult) {
        // Returns true only if encryption with the stored key succeeds. With showResult false it
        // only reports that; with true it also navigates, sending success and key or setup errors
        // to the pin screen and a lapsed authentication to the system confirm screen.
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey(KEY_NAME,
                    null);
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // The authentication window is enforced when the key is used, raising
            // UserNotAuthenticatedException once it has lapsed.
            cipher.doFinal(SECRET_BYTE_ARRAY);

            if (showResult) {
                showAlreadyAuthenticated();
            }

            return true;

        } catch (UserNotAuthenticatedException e) {

            if (showResult) {
                showAuthenticationScreen();
            }

            return false;
        } catch (KeyPermanentlyInvalidatedException e) {

            // Raised when the lock screen is removed or reset so the key can no longer be used;
            // the user falls back to the pin screen.
            if (showResult) {
                goToEnterPinScreen(true);
            }

            return false;
        } catch (BadPaddingException | IllegalBlockSizeException | KeyStoreException |
                CertificateException | UnrecoverableKeyException | IOException
                | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            if (showResult) {
                goToEnterPinScreen(true);
            }

            return false;
        }
    }

    /**
     * Create new key that can only be used after user authentication
     */
    private void createKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            KeyGenerator keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES,
                            "AndroidKeyStore");

//            Set the alias of the entry in Android KeyStore where the key will appear
//            and the constrains (purposes) in the constructor of the Builder

            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setUserAuthenticationValidityDurationSeconds(
                            AUTHENTICATION_DURATION_SECONDS)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // The key is stored in the keystore under KEY_NAME rather than returned; tryEncrypt
            // looks it up from there.
            keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException | NoSuchProviderException
                | InvalidAlgorithmParameterException | KeyStoreException
                | CertificateException | IOException exc) {

            // Navigation happens before the throw, which lets confirmCredentials recognise this
            // case because the activity is already finishing.
            goToEnterPinScreen(true);

            throw new RuntimeException("Failed to create a symmetric key", exc);
        }
    }

    /**
     * Display Authentication screen
     */
    private void showAuthenticationScreen() {
        // Create the Confirm Credentials screen. You can customize the title and description. Or
        // we will provide a generic one for you if you leave it null
        Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent("TruMe Security", null);
        // createConfirmDeviceCredentialIntent returns null when no secure lock is set, and then
        // nothing is shown.
        if (intent != null) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
        }
    }

    /**
     * Authentication Successful
     */
    private void showAlreadyAuthenticated() {
        // An authenticated user is also sent to the pin screen, the same target as the error
        // paths.
        goToEnterPinScreen(true);
    }

    /**
     * Choose between the pin entry screen and the home screen
     */
    public void checkShowEnterPinScreen(Context context) {
        // A stored TRIES_LEFT entry always leads to the pin screen. The check reads through the
        // parameter, while navigation starts from and finishes the context given to the
        // constructor.
        if (PreferenceUtility.checkKey(context, "com.gardatra.mobile.android.trueme.TRIES_LEFT")){
            goToEnterPinScreen(true);
        } else {
            // nextInt(100) gives 0 to 99, and the 17 multiples of 6 among them (0, 6, ..., 96)
            // show the pin screen; for example, 42 goes to the pin screen and 43 to the home
            // screen.
            int random = new Random().nextInt(100);

            if (random % 6 == 0){
                goToEnterPinScreen(true);
            } else {
                goToEnterPinScreen(false);
            }
        }
    }
}
