/*
 * Bundles app-wide helpers behind one lazily created instance: a connectivity check, soft-keyboard
 * hiding, and AES/CBC decryption of response bytes with a key and IV from string resources. Each
 * helper catches its own exceptions, so a failure prints a stack trace and the helper returns
 * quietly.
 */
package com.mimenix.chargenet.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mimenix.chargenet.BaseApplication;
import com.mimenix.chargenet.R;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtils {

    private static CommonUtils instance;

    private CommonUtils() {
    }

    /**
     * Built on the first call; every later call returns that same object.
     */
    public static CommonUtils getInstance() {
        if (instance == null) {
            instance = new CommonUtils();
        }
        return instance;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager conMan = (ConnectivityManager) BaseApplication.getBaseApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        // False when there is no active network, since getActiveNetworkInfo then gives null.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void hideKeyboard(Context context) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // The cast throws for a non-Activity context, and the catch below swallows it. With no
            // focused view there is no window token to pass, so it returns early.
            View v = ((Activity) context).getCurrentFocus();
            if (v == null)
                return;

            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String decrypt(byte[] responseBody) {
        try {
            byte[] realKey = Base64.decode((BaseApplication.getBaseApplication().getString(R.string.PRIVATE_KEY)), Base64.DEFAULT);
            byte[] iv = Base64.decode((BaseApplication.getBaseApplication().getString(R.string.IV_KEY)), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(realKey, "AES"), new IvParameterSpec(iv));
            // Any decryption failure, such as bad padding, lands in the catch and the method
            // returns null.
            byte[] plainText = cipher.doFinal(responseBody);
            return new String(plainText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
