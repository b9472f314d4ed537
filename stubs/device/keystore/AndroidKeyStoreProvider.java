// Stand-in for the device's "AndroidKeyStore" (the platform's key store provider): AES keys kept in memory by alias.
package device.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** The "AndroidKeyStore" provider: a key store and an AES key generator over one in-memory map of aliases. */
public final class AndroidKeyStoreProvider extends Provider {
    /**
     * Keys are held only in memory, so they vanish when the process ends, unlike the platform
     * store, which keeps them on the device.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1", "");
        putService(service("KeyStore", "AndroidKeyStore", Store::new));
        putService(service("KeyGenerator", "AES", Generator::new));
    }

    /** Installs the provider, as the device has it (a second install is ignored: the name is taken). */
    public static void install() {
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    private Service service(String type, String algorithm, Supplier<Object> spi) {
        return new Service(this, type, algorithm, "", null, null) {
            @Override
            public Object newInstance(Object param) {
                return spi.get();
            }
        };
    }

    static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Only the alias is used; the spec's key size, purposes, modes and padding are ignored
            // here, while the platform enforces them.
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    static final class Store extends KeyStoreSpi {
        /**
         * This returns the raw SecretKeySpec, whose bytes can be read; platform keys do not expose
         * their material.
         */
        public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        public int engineSize() { return KEYS.size(); }
        public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        public void engineLoad(InputStream stream, char[] password) { }
        public void engineStore(OutputStream stream, char[] password) { }
        public Certificate[] engineGetCertificateChain(String alias) { return null; }
        public Certificate engineGetCertificate(String alias) { return null; }
        public Date engineGetCreationDate(String alias) { return null; }
        public void engineSetKeyEntry(String alias, Key key, char[] pw, Certificate[] chain) { KEYS.put(alias, key); }
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        public void engineSetCertificateEntry(String alias, Certificate cert) { }
        public boolean engineIsCertificateEntry(String alias) { return false; }
        public String engineGetCertificateAlias(Certificate cert) { return null; }
    }
}
