/*
 * Hashes the device's ANDROID_ID with SHA-256 and returns the hash as 64 lowercase hex characters.
 * It goes through one shared instance and reads the id again on every call.
 */
package ir.norvarel.music.app.utils;

import android.provider.Settings;

import ir.norvarel.music.app.MyApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The device id sent to the server: the SHA-256 of Settings.Secure.ANDROID_ID, in hex.
 */
public class DeviceMessageDigest {
    private static final DeviceMessageDigest instance = new DeviceMessageDigest();

    public static DeviceMessageDigest getInstance() {
        return instance;
    }

    public String fingerPrint() {
        String androidId = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // String.valueOf turns a null id into the text "null", so a hash is still computed in
            // that case.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : hash) {
                // %02x pads each byte to two digits and prints a negative byte as its unsigned
                // value, so -1 becomes ff, and 32 bytes give 64 characters.
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
