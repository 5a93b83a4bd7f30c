// Stand-in for the device: the AndroidKeyStore JCA provider that MasterKey and EncryptedSharedPreferences need.
package com.quarelia.safebox.host;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.KeyStore;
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
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device: a JVM version for Android's "AndroidKeyStore" JCA provider, enough for androidx.security.crypto
 * (MasterKey + EncryptedSharedPreferences/EncryptedFile via Tink): a KeyStore of secret keys kept in
 * memory and an AES KeyGenerator that takes a KeyGenParameterSpec (read reflectively, so this class
 * does not depend on which Robolectric sandbox loaded android.*). Keys are plain AES keys: the
 * Cipher work is done by the JDK's SunJCE provider.
 */
public final class FakeAndroidKeyStore {
  private FakeAndroidKeyStore() {}

  static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

  /** Registers (or re-registers) the provider. Call from @Before, or once before the app runs. */
  public static synchronized void install() {
    Security.removeProvider("AndroidKeyStore");
    Security.addProvider(new AksProvider());
  }

  public static void reset() { KEYS.clear(); }

  static final class AksProvider extends Provider {
    AksProvider() {
      super("AndroidKeyStore", "1.0", "fake AndroidKeyStore for JVM tests");
      put("KeyStore.AndroidKeyStore", KeyStoreImpl.class.getName());
      put("KeyGenerator.AES", AesKeyGenerator.class.getName());
      put("KeyGenerator.HmacSHA256", HmacKeyGenerator.class.getName());
    }
  }

  public static final class KeyStoreImpl extends KeyStoreSpi {
    @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
    @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
    @Override public Certificate engineGetCertificate(String alias) { return null; }
    /**
     * Gives the current time for any alias it holds, not the time the key was created, unlike
     * Android's keystore.
     */
    @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
      KEYS.put(alias, (SecretKey) key);
    }
    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
      throw new UnsupportedOperationException();
    }
    @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
      throw new UnsupportedOperationException();
    }
    @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
    @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
    @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
    @Override public int engineSize() { return KEYS.size(); }
    @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
    @Override public boolean engineIsCertificateEntry(String alias) { return false; }
    @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    @Override public void engineStore(OutputStream stream, char[] password) {}
    @Override public void engineLoad(InputStream stream, char[] password) {}
    @Override public void engineLoad(KeyStore.LoadStoreParameter param) {}
  }

  abstract static class BaseKeyGenerator extends KeyGeneratorSpi {
    private final String algorithm;
    private String alias;
    private int bits;
    private SecureRandom random = new SecureRandom();

    BaseKeyGenerator(String algorithm, int defaultBits) { this.algorithm = algorithm; this.bits = defaultBits; }

    @Override protected void engineInit(SecureRandom random) { if (random != null) this.random = random; }
    @Override protected void engineInit(int keysize, SecureRandom random) { bits = keysize; engineInit(random); }
    /**
     * Only the alias and key size are read from the spec. Purposes, block modes, padding and
     * user-authentication settings are ignored, so the key can be used for anything, unlike
     * Android's keystore, which limits a key to what its spec allows.
     */
    @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
      try { // android.security.keystore.KeyGenParameterSpec
        Method getAlias = params.getClass().getMethod("getKeystoreAlias");
        Method getSize = params.getClass().getMethod("getKeySize");
        alias = (String) getAlias.invoke(params);
        int size = (Integer) getSize.invoke(params);
        if (size > 0) bits = size;
      } catch (ReflectiveOperationException e) {
        throw new IllegalArgumentException("expected a KeyGenParameterSpec, got " + params, e);
      }
      engineInit(random);
    }
    @Override protected SecretKey engineGenerateKey() {
      byte[] raw = new byte[bits / 8];
      random.nextBytes(raw);
      // The key is a plain SecretKeySpec whose bytes getEncoded returns, unlike Android's keystore
      // keys, whose getEncoded gives null.
      SecretKey key = new SecretKeySpec(raw, algorithm);
      if (alias != null) KEYS.put(alias, key);
      return key;
    }
  }

  public static final class AesKeyGenerator extends BaseKeyGenerator {
    public AesKeyGenerator() { super("AES", 256); }
  }

  public static final class HmacKeyGenerator extends BaseKeyGenerator {
    public HmacKeyGenerator() { super("HmacSHA256", 256); }
  }
}
