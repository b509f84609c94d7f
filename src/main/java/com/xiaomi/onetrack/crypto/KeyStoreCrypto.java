/*
 * Protects short strings with an asymmetric key pair held in a platform key store. Encryption uses
 * the public key from the alias's certificate and returns Base64 text, and decryption decodes that
 * Base64 and applies the private key. Both public methods load the key store and then call
 * ensureKeyEntry, which creates the pair on first use: generateKeyPairApi18 below API level 23,
 * generateKeyPairReflect from 23 on. The generators only create the pair, and the public methods
 * read it back by alias. Both public methods are synchronized on the class, so key creation and
 * cipher use in one call never overlap with another.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * Encrypts and decrypts text with a key pair kept in a key store.
 */
public class KeyStoreCrypto {
    public static final String emptyText = createEmptyString();
    private static final String reservedText = HexDecryptUtils.decrypt(new byte[]{}, 0xba);
    private static final String spareText = HexDecryptUtils.decrypt(new byte[]{}, 0x3c);
    private static final String extraText = HexDecryptUtils.decrypt(new byte[]{}, 0xde);
    private static final String storedText = Base64DecryptUtils.decrypt(new byte[]{}, 0xe);


    /**
     * Builds a String from a zero-length byte array with a named charset. If the lookup throws,
     * the error is logged and the initial value is returned, so static initialisation does not
     * fail here.
     */
    private static String createEmptyString() {
        byte[] emptyBytes = {};
        String result = "";
        try {
            String charsetName = Base64DecryptUtils.decrypt(new byte[]{}, 0xca);
            result = new String(emptyBytes, charsetName);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 0x6b), e.getMessage());
        }
        return result;
    }

    /**
     * Returns null instead of ciphertext when no certificate exists under the alias, for example
     * when generation failed inside ensureKeyEntry or the device is below API level 18. Cipher,
     * key store and encoding errors propagate as exceptions.
     */
    public static synchronized String encryptWithKeyStore(Context context, String encodedText) throws Exception {
        String cipherType = HexDecryptUtils.decrypt(new byte[]{}, 0x90);
        Cipher emptyCipher = Cipher.getInstance(cipherType);
        String keyStoreType = HexDecryptUtils.decrypt(new byte[]{}, 0xc2);
        KeyStore emptyKeyStore = KeyStore.getInstance(keyStoreType);
        // load(null) initialises a key store that needs no stream or password, and it must come
        // before any alias query or the key store throws KeyStoreException.
        emptyKeyStore.load(null);
        ensureKeyEntry(context, emptyKeyStore);
        String aliasName = HexDecryptUtils.decrypt(new byte[]{}, 0x27);
        Certificate certificate = emptyKeyStore.getCertificate(aliasName);
        if (certificate != null) {
            emptyCipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            byte[] bytes = encodedText.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 0x27));
            byte[] result = emptyCipher.doFinal(bytes);
            // Flag 0 is Base64.DEFAULT, which pads and wraps lines; decryptWithKeyStore decodes
            // with the same flag.
            return Base64.encodeToString(result, 0);
        }
        return null;
    }

    /**
     * Expects Base64 text as produced by encryptWithKeyStore. Errors from decoding, key lookup or
     * the cipher surface as exceptions to the caller.
     */
    public static synchronized String decryptWithKeyStore(Context context, String decodedText) throws Exception {
        String cipherType = HexDecryptUtils.decrypt(new byte[]{}, 0x35);
        Cipher emptyCipher = Cipher.getInstance(cipherType);
        String keyStoreType = HexDecryptUtils.decrypt(new byte[]{}, 0x17);
        KeyStore emptyKeyStore = KeyStore.getInstance(keyStoreType);
        emptyKeyStore.load(null);
        ensureKeyEntry(context, emptyKeyStore);
        String aliasName = Base64DecryptUtils.decrypt(new byte[]{}, 0x48);
        // getKey with a null password reads the private half of the pair, and the cast assumes the
        // entry is a key pair entry.
        PrivateKey privateKey = (PrivateKey) emptyKeyStore.getKey(aliasName, null);
        emptyCipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] plainBytes = emptyCipher.doFinal(Base64.decode(decodedText, 0));
        return new String(plainBytes, HexDecryptUtils.decrypt(new byte[]{}, 0x7c));
    }

    /**
     * Generates the key pair in the key store when its alias is missing.
     */
    private static void ensureKeyEntry(Context context, KeyStore keyStore) {
        try {
            // Below API level 18 no pair is created here.
            if (!keyStore.containsAlias(HexDecryptUtils.decrypt(new byte[]{}, 0x9f))
                    && !(Build.VERSION.SDK_INT < 18)) {
                if (Build.VERSION.SDK_INT < 23) {
                    generateKeyPairApi18(context);
                } else {
                    generateKeyPairReflect();
                }
            }
        } catch (Throwable t) {
            // Any Throwable, including a LinkageError from reflection, is logged and swallowed, so
            // callers carry on and meet the failure only when they look up the key or certificate.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 0x95), HexDecryptUtils.decrypt(new byte[]{}, 0xcc), t);
        }
    }

    @TargetApi(18)
    private static void generateKeyPairApi18(Context context) throws KeyStoreException,
            NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The certificate is valid from the current moment to the same moment one calendar year
        // later.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);

        String keystoreAlias = HexDecryptUtils.decrypt(new byte[]{}, 0x8);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(keystoreAlias)
                .setSubject(new X500Principal(Base64DecryptUtils.decrypt(new byte[]{}, 0x76)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();

        String algorithm = Base64DecryptUtils.decrypt(new byte[]{}, 0xe9);
        String providerName = Base64DecryptUtils.decrypt(new byte[]{}, 0xe0);
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, providerName);
        generator.initialize(spec);
        // The returned pair is not kept here; callers read it back from the key store by alias.
        generator.generateKeyPair();
    }

    /**
     * Used from API level 23 on; the spec builder is reached through reflection.
     */
    private static void generateKeyPairReflect() throws ClassNotFoundException,
            NoSuchFieldException, IllegalAccessException, InvocationTargetException,
            InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException,
            NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class<?> builderClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 0x9));
        if (builderClass != null) {
            // The builder takes a String and an int, and the int is two static int constants of a
            // second class ORed together so both flags are set.
            Constructor<?> constructor = builderClass.getConstructor(String.class, int.class);
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 0x37);
            Class<?> constantsClass = Class.forName(key);
            Field firstFlagField = constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 0xbf));
            // getInt(null) and get(null) read static fields, so no instance of the constants class
            // is needed.
            int firstFlag = firstFlagField.getInt(null);
            Field secondFlagField = constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 0xbc));
            int secondFlag = secondFlagField.getInt(null);
            Object builderInstance = constructor.newInstance(HexDecryptUtils.decrypt(new byte[]{}, 0x38), secondFlag | firstFlag);
            Method pairSetter = builderClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 0x6a), String[].class);
            Field pairFirstField = constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 0x33));
            Field pairSecondField = constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 0x47));
            // The String[] is wrapped in an Object[] so invoke passes it as one argument instead
            // of spreading it as varargs; the setter below gets a one-element array the same way.
            pairSetter.invoke(builderInstance, new Object[]{new String[]{(String) pairFirstField.get(null), (String) pairSecondField.get(null)}});
            Method singleSetter = builderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 0x9f), String[].class);
            Field singleValueField = constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 0x24));
            singleSetter.invoke(builderInstance, new Object[]{new String[]{(String) singleValueField.get(null)}});
            Method build = builderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 0x6d));
            // build returns the finished spec as a plain Object, which is then passed to
            // initialize as an AlgorithmParameterSpec.
            Object spec = build.invoke(builderInstance);
            String keyPairGeneratorClass = HexDecryptUtils.decrypt(new byte[]{}, 0xd0);
            Class<?> keyPairGeneratorClassDecrypt = Class.forName(keyPairGeneratorClass);
            if (keyPairGeneratorClassDecrypt != null) {
                Method getInstance = keyPairGeneratorClassDecrypt.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 0x4f), String.class, String.class);
                String algorithm = Base64DecryptUtils.decrypt(new byte[]{}, 0x7e);
                String providerName = HexDecryptUtils.decrypt(new byte[]{}, 0x28);
                // getInstance is static, so invoke gets a null receiver.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) getInstance.invoke(null, algorithm, providerName);
                Method initialize = keyPairGeneratorClassDecrypt.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 0x64), AlgorithmParameterSpec.class);
                initialize.invoke(keyPairGenerator, spec);
                keyPairGenerator.generateKeyPair();
            }
        }
    }
}
