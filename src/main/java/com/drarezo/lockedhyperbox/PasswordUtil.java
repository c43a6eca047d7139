package com.drarezo.lockedhyperbox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Box passwords are stored only as a SHA-256 hex digest salted with the box id.
 */
public final class PasswordUtil {
    private PasswordUtil() {
    }

    /**
     * Not blank and at most 32 characters, the packet's limit.
     */
    public static boolean valid(String password) { return password != null && !password.isBlank() && password.length() <= 32; }

    public static String hash(String boxId, String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest((boxId + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * An empty hash never matches; the comparison takes the same time wherever the digests differ.
     */
    public static boolean matches(String boxId, String password, String hash) {
        return !hash.isEmpty() && MessageDigest.isEqual(hash(boxId, password).getBytes(StandardCharsets.UTF_8),
                hash.getBytes(StandardCharsets.UTF_8));
    }
}
