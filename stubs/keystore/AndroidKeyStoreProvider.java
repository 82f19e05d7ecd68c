// Stand-in for the device's Android Keystore ("AndroidKeyStore" security provider), which the host lacks: keys live in memory
// for the run, made by the JDK's own AES. Only what CommonUtils calls works; test support, not part of the app.
package keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class AndroidKeyStoreProvider extends Provider {
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "stand-in for the device's Android Keystore");
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override public Object newInstance(Object parameter) { return new Store(); }
        });
        putService(new Service(this, "KeyGenerator", "AES", AesGenerator.class.getName(), null, null) {
            @Override public Object newInstance(Object parameter) { return new AesGenerator(); }
        });
    }

    public static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStoreProvider());
    }

    /** The key store: load, containsAlias and getKey over the keys made here. */
    static final class Store extends KeyStoreSpi {
        /**
         * Ignores the stream and password and loads nothing: keys exist only once AesGenerator
         * makes them in this run, while the device keystore keeps them across runs.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }

        @Override public Certificate[] engineGetCertificateChain(String alias) { throw unused(); }
        @Override public Certificate engineGetCertificate(String alias) { throw unused(); }
        @Override public Date engineGetCreationDate(String alias) { throw unused(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw unused(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw unused(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw unused(); }
        @Override public void engineDeleteEntry(String alias) { throw unused(); }
        @Override public Enumeration<String> engineAliases() { throw unused(); }
        @Override public int engineSize() { throw unused(); }
        @Override public boolean engineIsKeyEntry(String alias) { throw unused(); }
        @Override public boolean engineIsCertificateEntry(String alias) { throw unused(); }
        @Override public String engineGetCertificateAlias(Certificate cert) { throw unused(); }
        @Override public void engineStore(OutputStream stream, char[] password) { throw unused(); }
    }

    /** An AES key generator that keeps the key it makes under the spec's alias. */
    static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        /**
         * A params object that is not a KeyGenParameterSpec fails here with ClassCastException,
         * where the device keystore throws InvalidAlgorithmParameterException.
         */
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { spec = (KeyGenParameterSpec) params; }

        @Override protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator aes = KeyGenerator.getInstance("AES");
                if (spec.getKeySize() > 0) aes.init(spec.getKeySize());
                // A plain JDK key: getEncoded gives its raw bytes and the spec's purposes, modes
                // and paddings go unenforced, unlike the device keystore's non-exportable keys.
                SecretKey key = aes.generateKey();
                KEYS.put(spec.getKeystoreAlias(), key);
                return key;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override protected void engineInit(SecureRandom random) { throw unused(); }
        @Override protected void engineInit(int keySize, SecureRandom random) { throw unused(); }
    }

    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("not called by the app");
    }
}
