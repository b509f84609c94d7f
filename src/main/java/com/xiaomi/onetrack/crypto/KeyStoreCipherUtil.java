/*
 * Encrypts and decrypts short strings with an asymmetric key pair kept in a KeyStore, returning or
 * accepting Base64 text. Both public methods create a cipher, load the store, call ensureKeyPair
 * so a pair exists, then use the certificate's public key to encrypt or the private key to
 * decrypt. ensureKeyPair chooses by SDK level: a KeyPairGeneratorSpec builder on API 18 to 22, a
 * reflective builder on API 23 and later, and nothing below 18. Both public methods are
 * synchronized on the class, so key creation and use from different threads run one at a time.
 * EMPTY_STRING is also read by SymmetricCipherUtil.hashSortedChars.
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
import java.lang.reflect.InvocationTargetException;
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

public class KeyStoreCipherUtil {

    private static final String BASE64_CONSTANT = Base64DecryptUtils.decrypt(new byte[]{}, 154);
    private static final String BASE64_CONSTANT_ALT = Base64DecryptUtils.decrypt(new byte[]{}, 29);
    private static final String HEX_CONSTANT = HexDecryptUtils.decrypt(new byte[]{}, 119);
    private static final String BASE64_CONSTANT_EXTRA = Base64DecryptUtils.decrypt(new byte[]{}, 109);
    /**
     * Computed once during class initialisation, so a failure inside emptyString must not throw,
     * or the whole class would fail to load.
     */
    public static final String EMPTY_STRING = emptyString();

    /**
     * Returns null instead of throwing when the store has no certificate under the alias, which
     * happens when ensureKeyPair could not create the pair. Other failures, such as an unknown
     * cipher or store type, propagate to the caller.
     */
    public static synchronized String encryptWithKeyStore(Context context,
                                                String rawText)
            throws Exception {
        Cipher input = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 214));
        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 193));
        // load(null) initialises the store without reading any stream; the store must be loaded
        // before containsAlias, getCertificate or getKey are called.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate cert = keyStore.getCertificate(Base64DecryptUtils.decrypt(new byte[]{}, 226));
        if (cert != null) {
            input.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            byte[] vals = rawText.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 22));
            // Base64.DEFAULT inserts line breaks into long output; decryptWithKeyStore decodes
            // with the same flag, so the two round-trip.
            return Base64.encodeToString(input.doFinal(vals), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Reverses encryptWithKeyStore: Base64-decode with DEFAULT flags, decrypt with the private
     * key, then decode the bytes with a named charset. Unlike encryption there is no null branch,
     * so every error reaches the caller.
     */
    public static synchronized String decryptWithKeyStore(Context context,
                                                String encoded)
            throws Exception {
        Cipher input = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 161));
        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 176));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // The entry is read with a null password; the alias must name the entry ensureKeyPair
        // creates for a key to be found.
        PrivateKey key = (PrivateKey) keyStore.getKey(Base64DecryptUtils.decrypt(new byte[]{}, 146), null);
        input.init(Cipher.DECRYPT_MODE, key);
        byte[] vals = input.doFinal(Base64.decode(encoded, Base64.DEFAULT));
        return new String(vals, HexDecryptUtils.decrypt(new byte[]{}, 139));
    }

    /**
     * Decodes a byte array with a named charset; if that throws, the error is logged and "" is
     * kept, so class initialisation still completes.
     */
    private static String emptyString() {
        byte[] emptyStringAsset = {};
        String emptyStringStr = "";
        try {
            emptyStringStr = new String(emptyStringAsset, HexDecryptUtils.decrypt(new byte[]{}, 127));
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 122), e.getMessage());
        }
        return emptyStringStr;
    }


    /**
     * Generates a pair only when the alias is absent, so an existing pair is reused across calls.
     * Every Throwable, including LinkageError from the reflective path, is caught and logged, so
     * callers carry on and fail or return null later.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        createKeyPairLegacy(context);
                    } else {
                        createKeyPairReflective();
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 1), e);
        }
    }

    /**
     * The certificate is valid from now until one year later, with serial number 1337. The
     * generated pair is not returned; later code reaches it only through the key store by alias.
     */
    @TargetApi(18)
    private static void createKeyPairLegacy(Context context)
            throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(HexDecryptUtils.decrypt(new byte[]{}, 123))
                .setSubject(new X500Principal(HexDecryptUtils.decrypt(new byte[]{}, 69)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 64));
        generator.initialize(spec);
        generator.generateKeyPair();
    }

    // Builds the key parameter spec and the key pair generator through reflection.
    private static void createKeyPairReflective()
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
            InvocationTargetException, InstantiationException, NoSuchMethodException,
            InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class specClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 170));
        if (specClass != null) {
            // The builder is constructed with an alias string and an int formed by OR-ing two
            // static int fields of a second class; getInt(null) reads a static field, so no
            // instance of that class is needed.
            Constructor specBuilderConstructor = specClass.getConstructor(String.class, int.class);
            Class specBuilderClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 219));
            Object specBuilderInstance = specBuilderConstructor.newInstance(HexDecryptUtils.decrypt(new byte[]{}, 127),
                    specBuilderClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 49)).getInt(null) | specBuilderClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 211)).getInt(null));
            // The String[] is cast to Object so reflection passes the array as the single argument
            // instead of spreading its elements into separate arguments.
            specClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 85), String[].class).invoke(specBuilderInstance, (Object) new String[]{
                    (String) specBuilderClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 24)).get(null),
                    (String) specBuilderClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 149)).get(null)});
            specClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 72), String[].class)
                    .invoke(specBuilderInstance, (Object) new String[]{
                            (String) specBuilderClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 40)).get(null)
                    });
            // A no-arg method on the builder produces the spec object, which is later passed where
            // an AlgorithmParameterSpec is expected.
            Object result = specClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 114)).invoke(specBuilderInstance);

            Class keyPairGeneratorClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 228));
            if(keyPairGeneratorClass != null) {
                // A static factory taking two strings is invoked with a null target to obtain the
                // generator.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) keyPairGeneratorClass
                        .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 208),
                                String.class, String.class)
                        .invoke(null, Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 148));
                // The generator must be initialised with the spec before generateKeyPair. Any
                // failed reflective lookup throws before a key is generated, and ensureKeyPair
                // catches it.
                keyPairGeneratorClass
                        .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 4),
                                AlgorithmParameterSpec.class)
                        .invoke(keyPairGenerator, result);
                keyPairGenerator.generateKeyPair();
            }
        }
    }
}
