package com.binance.hydrogen.storage.security

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts short strings (tokens, ids) with an AES-GCM key named by an alias.
 *
 * The key lives in the Android Keystore. Where that provider is missing (or [initKeyStore] was
 * asked not to use it) the key is generated once and kept in this app's private preferences.
 * With `lock = true` a second key "<alias>.locked" is used, which the Keystore releases only
 * while the device is unlocked.
 *
 * Output format: Base64(12-byte IV + ciphertext with tag), no line breaks.
 */
class SecureStorage private constructor() {

    private var listener: ((Throwable) -> Unit)? = null
    private var keyStore: KeyStore? = null
    private var context: Context? = null

    fun setListener(listener: (Throwable) -> Unit) {
        this.listener = listener
    }

    /**
     * Loads the Android Keystore when [useAndroidKeyStore] is true; a missing provider is reported
     * to the listener and the private-preferences key store is used instead.
     */
    @Synchronized
    fun initKeyStore(useAndroidKeyStore: Boolean) {
        keyStore = null
        if (!useAndroidKeyStore) return
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
        } catch (e: Exception) {
            listener?.invoke(e)
        }
    }

    /** Creates the key for [alias] unless it exists already. */
    @Synchronized
    fun createKey(context: Context, alias: String) {
        this.context = context.applicationContext ?: context
        getOrCreateKey(alias, false)
    }

    fun encrypt(alias: String, value: String, lock: Boolean): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(alias, lock))
        val iv = cipher.iv
        val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }

    fun decrypt(alias: String, value: String, lock: Boolean): String {
        val bytes = Base64.decode(value, Base64.NO_WRAP)
        require(bytes.size > IV_SIZE) { "not an encrypted value" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE,
            getOrCreateKey(alias, lock),
            GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE)
        )
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }

    @Synchronized
    private fun getOrCreateKey(alias: String, lock: Boolean): SecretKey {
        val name = if (lock) "$alias.locked" else alias
        val store = keyStore
        return if (store != null) {
            (store.getKey(name, null) as? SecretKey) ?: generateKeyStoreKey(name, lock)
        } else {
            getOrCreatePrefsKey(name)
        }
    }

    private fun generateKeyStoreKey(name: String, lock: Boolean): SecretKey {
        val spec = KeyGenParameterSpec.Builder(
            name, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(KEY_BITS)
            .setUnlockedDeviceRequired(lock)
            .build()
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        generator.init(spec)
        return generator.generateKey()
    }

    private fun getOrCreatePrefsKey(name: String): SecretKey {
        val ctx = context ?: throw IllegalStateException("createKey must run before the key is used")
        val prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val stored = prefs.getString(name, null)
        if (stored != null) {
            return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), KeyProperties.KEY_ALGORITHM_AES)
        }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES)
        generator.init(KEY_BITS)
        val key = generator.generateKey()
        prefs.edit().putString(name, Base64.encodeToString(key.encoded, Base64.NO_WRAP)).commit()
        return key
    }

    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val PREFS_NAME = "secure_storage_keys"
        private const val IV_SIZE = 12
        private const val TAG_BITS = 128
        private const val KEY_BITS = 256

        private val INSTANCE = SecureStorage()

        @JvmStatic
        fun getInstance(): SecureStorage = INSTANCE
    }
}
