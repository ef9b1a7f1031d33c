package com.lorririo.sdk.onboard.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Calendar
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

/**
 * Hex text, RSA with keys kept in the Android key store, and bitmap rotation.
 */
internal object CommonUtil {

    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val RSA_ALGORITHM = "RSA"
    private const val RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    private const val RSA_KEY_SIZE = 2048
    private const val KEY_VALIDITY_YEARS = 25
    private val HEX_DIGITS = "0123456789abcdef".toCharArray()

    /**
     * Two lower-case hex digits per byte, so [0x0f, 0xa0] gives "0fa0".
     */
    @JvmStatic
    fun encodeHex(data: ByteArray): String {
        val out = CharArray(data.size * 2)
        for (i in data.indices) {
            val value = data[i].toInt() and 0xff
            out[2 * i] = HEX_DIGITS[value ushr 4]
            out[2 * i + 1] = HEX_DIGITS[value and 0x0f]
        }
        return String(out)
    }

    /**
     * Reverses encodeHex; either case is read.
     *
     * @throws IllegalArgumentException for an odd length or a character that is not a hex digit
     */
    @JvmStatic
    fun decodeHex(data: CharArray): ByteArray {
        require(data.size % 2 == 0) { "Odd number of hex digits: ${data.size}" }
        val out = ByteArray(data.size / 2)
        for (i in out.indices) {
            out[i] = ((hexDigit(data[2 * i]) shl 4) or hexDigit(data[2 * i + 1])).toByte()
        }
        return out
    }

    private fun hexDigit(c: Char): Int {
        val digit = Character.digit(c, 16)
        require(digit >= 0) { "Not a hex digit: $c" }
        return digit
    }

    /**
     * Encrypts with the public half of the key store's RSA key pair under alias, creating the pair
     * the first time. Only the key store can decrypt the result (decryptRsa).
     */
    @JvmStatic
    fun encryptRsa(context: Context, alias: String, data: ByteArray): ByteArray {
        val keyStore = loadKeyStore()
        if (!keyStore.containsAlias(alias)) {
            generateKeyPair(context, alias)
        }
        val publicKey: PublicKey = keyStore.getCertificate(alias).publicKey
        val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return cipher.doFinal(data)
    }

    /**
     * Decrypts what encryptRsa produced under the same alias. Null if the key store has no key
     * under alias, as after the app's data was cleared.
     */
    @JvmStatic
    fun decryptRsa(alias: String, data: ByteArray): ByteArray? {
        val keyStore = loadKeyStore()
        val privateKey = keyStore.getKey(alias, null) as? PrivateKey ?: return null
        val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        return cipher.doFinal(data)
    }

    /**
     * A copy of the bitmap turned clockwise by degrees.
     */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun loadKeyStore(): KeyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }

    private fun generateKeyPair(context: Context, alias: String) {
        val generator = KeyPairGenerator.getInstance(RSA_ALGORITHM, ANDROID_KEY_STORE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            generator.initialize(
                KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setKeySize(RSA_KEY_SIZE)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build()
            )
        } else {
            val start = Calendar.getInstance()
            val end = Calendar.getInstance().apply { add(Calendar.YEAR, KEY_VALIDITY_YEARS) }
            @Suppress("DEPRECATION")
            generator.initialize(
                KeyPairGeneratorSpec.Builder(context.applicationContext ?: context)
                    .setAlias(alias)
                    .setKeySize(RSA_KEY_SIZE)
                    .setSubject(X500Principal("CN=$alias"))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.time)
                    .setEndDate(end.time)
                    .build()
            )
        }
        generator.generateKeyPair()
    }
}
