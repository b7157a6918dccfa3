/*
 * Keeps one AES-GCM key per key name in the Android KeyStore, and that key can only be used after
 * the user authenticates. Callers first get an initialized Cipher, then pass that same Cipher and
 * key name to encryptData or decryptData. Encryption returns the ciphertext together with the IV
 * the cipher generated, and that IV must be passed back when asking for the decryption cipher.
 * Failures delete the stored key, but decryption init does so only when asked, so data encrypted
 * under a deleted key can no longer be decrypted.
 */
package crypto

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import com.global.seller.center.foundation.login.newuser.bio.android.CiphertextWrapper
import com.global.seller.center.foundation.login.newuser.bio.android.CryptographyManager
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

@RequiresApi(Build.VERSION_CODES.M)
class KeyStoreCryptoManager : CryptographyManager {

    // 加解密方式目前只支持GCM
    private val keySize = 256
    private val keyStoreProvider = "AndroidKeyStore"
    private val blockMode = "GCM"
    private val encryptionPadding = "NoPadding"

    private val keyAlgorithm = KeyProperties.KEY_ALGORITHM_AES

    /**
     * Returns a Cipher initialized for encryption with the key stored under [keyName].
     */
    override fun getInitializedCipherForEncryption(keyName: String): Cipher {
        // If init fails, for example after new biometric enrollment invalidates the key, the key
        // is deleted and a fresh one is created once; a second failure propagates.
        return try {
            createEncryptCipher(keyName)
        } catch (e: Throwable) {
            // 初始化失败时删除key后重试
            deleteKey(keyName)
            createEncryptCipher(keyName)
        }
    }

    /**
     * 创建加密的Cipher，初始化获取secretKey并且生成iv
     */
    private fun createEncryptCipher(keyName: String): Cipher {
        val cipher = createCipher()
        val secretKey = getOrCreateSecretKey(keyName)
        // No IV is given, so the cipher creates one, and encryptData reads it back from cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        return cipher
    }

    /**
     * Returns a Cipher initialized for decryption with the key stored under [keyName] and the
     * given [initializationVector]. On failure the key is deleted if [needResetErrorStatus] is true.
     */
    override fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray, needResetErrorStatus: Boolean): Cipher {
        // There is no retry here, because a new key could not decrypt old data, so the error is
        // always rethrown.
        return try {
            createDecryptCipher(keyName, initializationVector)
        } catch (e: Throwable) {
            if (needResetErrorStatus) {
                // 只有needResetErrorStatus为true时才删除key
                deleteKey(keyName)
            }
            throw e
        }
    }

    /**
     * 创建对称解密的Cipher，获取secretKey并且把初始化向量用于cipher初始化
     */
    private fun createDecryptCipher(keyName: String, initializationVector: ByteArray): Cipher {
        val cipher = createCipher()
        val secretKey = getOrCreateSecretKey(keyName)
        // The value 128 is the GCM tag length in bits, and the IV must be the one produced when
        // this data was encrypted.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, initializationVector))
        return cipher
    }

    override fun encryptData(keyName: String, plaintext: String, cipher: Cipher): CiphertextWrapper {
        return try {
            // Any failure here deletes the key and rethrows.
            val ciphertext = cipher.doFinal(plaintext.toByteArray(Charset.forName("UTF-8")))
            CiphertextWrapper(ciphertext, cipher.iv)
        } catch (e: Throwable) {
            e.printStackTrace()
            deleteKey(keyName)
            throw e
        }
    }

    override fun decryptData(keyName: String, ciphertext: ByteArray, cipher: Cipher): String {
        try {
            // doFinal also checks the GCM tag, so tampered data or a wrong IV throws here and the
            // key is deleted.
            val plaintext = cipher.doFinal(ciphertext)
            return String(plaintext, Charset.forName("UTF-8"))
        } catch (e: Throwable) {
            e.printStackTrace()
            deleteKey(keyName)
            throw e
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun getOrCreateSecretKey(keyName: String): SecretKey {
        // AndroidKeyStore must be loaded with null before use, and its keys take no password,
        // hence the null in getKey.
        val keyStore = KeyStore.getInstance(keyStoreProvider).also { it.load(null) }
        // If Secretkey was previously created for that keyName, then grab and return it.
        keyStore.getKey(keyName, null)?.let { return it as SecretKey }

        val paramsBuilder = KeyGenParameterSpec.Builder(
            keyName,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).apply {
            setBlockModes(blockMode)
            setEncryptionPaddings(encryptionPadding)
            setKeySize(keySize)
            setUserAuthenticationRequired(true) // 使用key需要用户认证
            // The invalidation-on-enrollment setting exists only from API 24, so earlier devices
            // keep the default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setInvalidatedByBiometricEnrollment(true) // 指纹重新录入了
            }
        }

        val keyGenParams = paramsBuilder.build()
        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES, // AES
            keyStoreProvider
        )
        keyGenerator.init(keyGenParams)
        return keyGenerator.generateKey()
    }

    private fun createCipher(): Cipher {
        // This builds "AES/GCM/NoPadding", which must match the block mode and padding the key was
        // generated with.
        val transformation = "$keyAlgorithm/$blockMode/$encryptionPadding"
        return Cipher.getInstance(transformation)
    }

    /**
     * keyStore里是否存在key, true/false
     */
    private fun keyExists(keyName: String): Boolean {
        val keyStore = KeyStore.getInstance(keyStoreProvider).also { it.load(null) }
        for (alias in keyStore.aliases()) {
            if(keyName == alias) {
                return true
            }
        }
        return false
    }

    /**
     * 删除对应keyName的AndroidKeyStore key
     */
    private fun deleteKey(keyName: String) {
        // Nothing happens when no entry exists, so callers may call this after any failure.
        if (keyExists(keyName)) {
            val keyStore = KeyStore.getInstance(keyStoreProvider)
            keyStore.load(null)
            keyStore.deleteEntry(keyName)
        }

    }

}
