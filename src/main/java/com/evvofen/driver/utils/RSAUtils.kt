package com.evvofen.driver.utils

import android.util.Base64
import com.blankj.utilcode.util.LogUtils
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA encryption of passwords for the server, the protocol's encoding: the caller's public key is
 * Base64 of an X.509 SubjectPublicKeyInfo; the text's UTF-8 bytes are encrypted with
 * RSA/ECB/PKCS1Padding and the result is returned as Base64 (no line breaks). A key that cannot be
 * read gives "" (logged).
 */
object RSAUtils {
    fun encrypt(data: String, publicKey: String): String {
        return try {
            val keySpec = X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))
            val key = KeyFactory.getInstance("RSA").generatePublic(keySpec)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            LogUtils.e("RSAUtils", e)
            ""
        }
    }
}
