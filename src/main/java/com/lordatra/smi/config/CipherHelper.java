package com.lordatra.smi.config;

import android.util.Base64;

import com.lordatra.dex.CharMixer;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class CipherHelper {
    private static int flowCounter;
    private static int flowValue = 1;
    private static CipherHelper instance;
    private static int[] mixKey = {};
    private String password;

    private CipherHelper(String password) {
        this.password = password;
    }

    public static CipherHelper getInstance() {
        int i = flowCounter + 43;
        flowValue = i % 128;
        int i1 = i % 2;
        if (instance == null) {
            try {
                instance = new CipherHelper(decode(new int[]{}, 17).intern());
            } catch (Exception e) {
                return null;
            }
            int i2 = flowCounter + 99;
            flowValue = i2 % 128;
            int i3 = i2 % 2;
        }
        CipherHelper helper = instance;
        int i2 = flowValue + 33;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        return helper;
    }

    private SecretKey createKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(decode(new int[]{}, 18).intern());
        SecretKey generateSecret = keyFactory.generateSecret(
                new PBEKeySpec(this.password.toCharArray(), this.password.getBytes(), 20, 256));
        int i = flowCounter + 55;
        flowValue = i % 128;
        int i1 = i % 2;
        return generateSecret;
    }

    public String encrypt(String data) throws Exception {
        Cipher instance = Cipher.getInstance(decode(new int[]{}, 3).intern());
        instance.init(1, createKey());
        String str = new String(Base64.encodeToString(instance.doFinal(data.getBytes()), 0));
        int i = flowCounter + 5;
        flowValue = i % 128;
        int i1 = i % 2;
        return str;
    }

    public String decrypt(String data) throws Exception {
        Cipher instance = Cipher.getInstance(decode(new int[]{}, 3).intern());
        instance.init(2, createKey());
        String str = new String(instance.doFinal(Base64.decode(data.getBytes(), 0)));
        int i = flowValue + 111;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return str;
    }

    // XORs data with the key, repeating the key as needed; returns data unchanged if either is null.
    public static byte[] xor(byte[] key, byte[] data) {
        int i = flowValue;
        int i1 = i + 101;
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        if (key != null && data != null) {
            byte[] result = new byte[data.length];
            int length = data.length;
            int keyLength = key.length;
            i += 53;
            flowCounter = i % 128;
            int i2 = i % 2;
            int dataIndex = 0;
            int keyIndex = 0;
            while (dataIndex < length) {
                if (keyLength == keyIndex) {
                    keyIndex = 0;
                }
                result[dataIndex] = (byte) (data[dataIndex] ^ key[keyIndex]);
                dataIndex++;
                keyIndex++;
            }
            return result;
        }
        return data;
    }

    // Decodes an obfuscated string constant packed as pairs of ints.
    private static String decode(int[] data, int length) {
        int i1 = flowValue + 37;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        char[] block = new char[4];
        char[] out = new char[data.length << 1];
        int[] key = (int[]) mixKey.clone();
        for (int i = 0; i < data.length; i += 2) {
            int i4 = flowValue + 67;
            flowCounter = i4 % 128;
            int i5 = i4 % 2;
            block[0] = (char) (data[i] >> 16);
            block[1] = (char) data[i];
            int next = i + 1;
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            CharMixer.mix(block, key, false);
            int pos = i << 1;
            out[pos] = block[0];
            out[pos + 1] = block[1];
            out[pos + 2] = block[2];
            out[pos + 3] = block[3];
        }
        return new String(out, 0, length);
    }
}
