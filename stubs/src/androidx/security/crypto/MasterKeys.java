// Stand-in for androidx.security:security-crypto's MasterKeys, the piece that creates the master key
// in the Android key store. The key store is part of the device, which Robolectric does not have
// ("AndroidKeyStore not found"), so EncryptedPreferences could not be built on the JVM. This plain
// stand-in compiles over the library's class of the same name and works as it does (check the spec,
// create the key in the "AndroidKeyStore" provider unless it exists, return its alias); where no
// such provider exists it first installs KeyStoreStandIn, the in-memory stand-in beside this file.
package androidx.security.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

public final class MasterKeys {

    static final String MASTER_KEY_ALIAS = MasterKey.DEFAULT_MASTER_KEY_ALIAS;
    static final int KEY_SIZE = 256;

    public static final KeyGenParameterSpec AES256_GCM_SPEC = new KeyGenParameterSpec.Builder(
            MASTER_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(KEY_SIZE)
            .build();

    private static final Object sLock = new Object();

    static {
        if (Security.getProvider(KeyStoreStandIn.NAME) == null) {
            Security.addProvider(new KeyStoreStandIn());
        }
    }

    private MasterKeys() {
    }

    public static String getOrCreate(KeyGenParameterSpec keyGenParameterSpec)
            throws GeneralSecurityException, java.io.IOException {
        validate(keyGenParameterSpec);
        synchronized (sLock) {
            if (!keyExists(keyGenParameterSpec.getKeystoreAlias())) {
                generateKey(keyGenParameterSpec);
            }
        }
        return keyGenParameterSpec.getKeystoreAlias();
    }

    private static void generateKey(KeyGenParameterSpec keyGenParameterSpec) throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KeyStoreStandIn.NAME);
        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    private static boolean keyExists(String keyAlias) throws GeneralSecurityException, java.io.IOException {
        KeyStore keyStore = KeyStore.getInstance(KeyStoreStandIn.NAME);
        keyStore.load(null);
        return keyStore.containsAlias(keyAlias);
    }

    static void validate(KeyGenParameterSpec spec) {
        if (spec.getKeySize() != KEY_SIZE) {
            throw new IllegalArgumentException("invalid key size, want " + KEY_SIZE + " bits got "
                    + spec.getKeySize() + " bits");
        }
        if (!Arrays.equals(spec.getBlockModes(), new String[]{KeyProperties.BLOCK_MODE_GCM})) {
            throw new IllegalArgumentException("invalid block mode, want " + KeyProperties.BLOCK_MODE_GCM
                    + " got " + Arrays.toString(spec.getBlockModes()));
        }
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got "
                    + spec.getPurposes());
        }
        if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{KeyProperties.ENCRYPTION_PADDING_NONE})) {
            throw new IllegalArgumentException("invalid padding mode, want " + KeyProperties.ENCRYPTION_PADDING_NONE
                    + " got " + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }
}
