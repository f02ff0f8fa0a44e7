/*
 * Parses PEM or bare base64 text into the certificates and private key for mutual TLS, then builds
 * an SSLSocketFactory from them. processgetPemStr first rewrites loosely formatted server text
 * into canonical PEM blocks. The result can be passed to loadX509Certificate for the CA and client
 * certificates, and to loadPrivateKey for the key. createSSLSocketFactory then combines all three
 * in fresh in-memory key stores. PKCS#1 RSA keys are wrapped into PKCS#8 DER, because KeyFactory
 * only accepts PKCS#8 specs.
 */
package cynonix.com.smartconnect.mqtt.custom

import android.util.Base64
import java.io.ByteArrayInputStream
import java.security.KeyFactory
import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

/**
 * The backreference \1 makes the END label match the BEGIN label. The lazy body lets several
 * blocks in one text match separately, and DOT_MATCHES_ALL lets a body span lines.
 */
private val PEM_BLOCK = Regex("-----BEGIN ([A-Z0-9 ]+)-----(.*?)-----END \\1-----", RegexOption.DOT_MATCHES_ALL)
private val WHITESPACE = Regex("\\s+")

/**
 * Normalises PEM text as the server sends it: JSON-escaped "\n" sequences, CR/LF mixes, stray
 * spaces, surrounding quotes, or a whole block on one line. Each block is rebuilt with its header,
 * 64-column base64 and footer on separate lines. Text without a PEM header is returned as bare
 * base64 with all whitespace removed.
 */
fun processgetPemStr(pem: String): String {
    // Order matters: the escaped "\r\n" pair is replaced before the single escaped "\n" and "\r",
    // so it becomes one newline instead of two. The quotes are removed after the first trim, so
    // quotes inside outer whitespace are still found.
    val text = pem
        .replace("\\r\\n", "\n")
        .replace("\\n", "\n")
        .replace("\\r", "\n")
        .replace("\r\n", "\n")
        .replace('\r', '\n')
        .trim()
        .removeSurrounding("\"")
        .trim()
    val blocks = PEM_BLOCK.findAll(text).toList()
    // Without any BEGIN/END pair the text is treated as bare base64, as loadX509Certificate and
    // loadPrivateKey accept.
    if (blocks.isEmpty()) return text.replace(WHITESPACE, "")
    // Blocks are joined by newlines, and the postfix leaves the result ending in a newline.
    return blocks.joinToString(separator = "\n", postfix = "\n") { block ->
        val type = block.groupValues[1].trim()
        // A 1000-character body becomes 15 lines of 64 characters and one of 40.
        val body = block.groupValues[2].replace(WHITESPACE, "")
        "-----BEGIN $type-----\n" + body.chunked(64).joinToString("\n") + "\n-----END $type-----"
    }
}

/**
 * Mutual-TLS material for the MQTT connection: the broker's CA, the client certificate and its
 * private key, all from PEM text.
 */
object SSLUtils {

    private const val CA_ALIAS = "ca"
    private const val CLIENT_ALIAS = "client"

    // The key store never leaves memory, so this password protects nothing.
    private val KEY_STORE_PASSWORD = "mqtt-client".toCharArray()

    // AlgorithmIdentifier for rsaEncryption (1.2.840.113549.1.1.1) with NULL parameters.
    private val RSA_ALGORITHM_ID = byteArrayOf(
        0x30, 0x0D, 0x06, 0x09, 0x2A, 0x86.toByte(), 0x48, 0x86.toByte(),
        0xF7.toByte(), 0x0D, 0x01, 0x01, 0x01, 0x05, 0x00
    )

    /**
     * Accepts a PEM certificate (the first block is used) or bare base64 DER.
     */
    fun loadX509Certificate(pem: String): X509Certificate {
        // PEM text is handed over unchanged because CertificateFactory reads PEM itself; only bare
        // base64 is decoded to DER here.
        val bytes = if (pem.contains("-----BEGIN")) {
            pem.toByteArray(Charsets.US_ASCII)
        } else {
            decodeBase64(pem)
        }
        val factory = CertificateFactory.getInstance("X.509")
        // The cast holds because an "X.509" factory produces X509Certificate instances.
        return factory.generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
    }

    /**
     * Accepts "BEGIN PRIVATE KEY" (PKCS#8, RSA or EC), "BEGIN RSA PRIVATE KEY" (PKCS#1) or bare
     * base64 PKCS#8. Encrypted keys are not supported.
     */
    fun loadPrivateKey(pem: String): PrivateKey {
        // Only the first block is read. With no block, type is null and the whole text is decoded,
        // so the else branch treats it as PKCS#8.
        val block = PEM_BLOCK.find(pem)
        val type = block?.groupValues?.get(1)?.trim()
        val der = decodeBase64(block?.groupValues?.get(2) ?: pem)
        return when (type) {
            "RSA PRIVATE KEY" -> KeyFactory.getInstance("RSA")
                .generatePrivate(PKCS8EncodedKeySpec(wrapPkcs1RsaKey(der)))
            "ENCRYPTED PRIVATE KEY" -> throw InvalidKeySpecException("Encrypted private keys are not supported")
            "EC PRIVATE KEY" -> throw InvalidKeySpecException("SEC1 EC keys are not supported; use PKCS#8")
            else -> decodePkcs8(der)
        }
    }

    /**
     * The client presents [cert] with [key], and only servers whose chain ends at [ca] are trusted.
     */
    fun createSSLSocketFactory(
        ca: X509Certificate,
        cert: X509Certificate,
        key: PrivateKey
    ): SSLSocketFactory {
        // load(null, null) initialises an empty in-memory store, which must happen before any
        // entry is set.
        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
            setCertificateEntry(CA_ALIAS, ca)
        }
        val trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
                init(trustStore)
            }

        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
            // The key entry carries a chain of just the client certificate.
            setKeyEntry(CLIENT_ALIAS, key, KEY_STORE_PASSWORD, arrayOf<Certificate>(cert))
        }
        val keyManagerFactory =
            KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
                // This password must equal the one used in setKeyEntry, or the key manager cannot
                // recover the key.
                init(keyStore, KEY_STORE_PASSWORD)
            }

        val sslContext = SSLContext.getInstance("TLS")
        // Passing both factories' managers is what makes the connection mutual: the first set
        // answers the server's client-certificate request, the second checks the server chain.
        sslContext.init(keyManagerFactory.keyManagers, trustManagerFactory.trustManagers, SecureRandom())
        return sslContext.socketFactory
    }

    private fun decodePkcs8(der: ByteArray): PrivateKey {
        val spec = PKCS8EncodedKeySpec(der)
        // RSA is tried first; EC is tried only when the RSA factory rejects the spec with
        // InvalidKeySpecException.
        for (algorithm in listOf("RSA", "EC")) {
            try {
                return KeyFactory.getInstance(algorithm).generatePrivate(spec)
            } catch (e: InvalidKeySpecException) {
                // Not this algorithm; try the next one.
            }
        }
        throw InvalidKeySpecException("Unsupported PKCS#8 private key")
    }

    /**
     * PKCS#8 PrivateKeyInfo around a PKCS#1 RSAPrivateKey:
     * SEQUENCE { INTEGER 0, rsaEncryption AlgorithmIdentifier, OCTET STRING { pkcs1 } }.
     */
    private fun wrapPkcs1RsaKey(pkcs1: ByteArray): ByteArray {
        val version = byteArrayOf(0x02, 0x01, 0x00)
        val privateKey = byteArrayOf(0x04) + derLength(pkcs1.size) + pkcs1
        val content = version + RSA_ALGORITHM_ID + privateKey
        // Each length is computed after its contents are assembled, so the outer SEQUENCE length
        // covers version, algorithm and the OCTET STRING.
        return byteArrayOf(0x30) + derLength(content.size) + content
    }

    /**
     * DER definite length: short form below 128, otherwise 0x80 | byte count followed by the
     * big-endian length.
     */
    private fun derLength(length: Int): ByteArray {
        if (length < 0x80) return byteArrayOf(length.toByte())
        var remaining = length
        val bytes = ArrayList<Byte>()
        // Bytes are prepended lowest first, giving big-endian order. For 300 (0x012C) the loop
        // yields 01 2C, the prefix is 0x82, and the result is 82 01 2C; 127 stays the single byte
        // 7F.
        while (remaining > 0) {
            bytes.add(0, (remaining and 0xFF).toByte())
            remaining = remaining ushr 8
        }
        return byteArrayOf((0x80 or bytes.size).toByte()) + bytes.toByteArray()
    }

    private fun decodeBase64(text: String): ByteArray {
        // Whitespace is stripped first, so PEM line breaks and padding spaces never reach the
        // decoder.
        return Base64.decode(text.replace(WHITESPACE, ""), Base64.DEFAULT)
    }
}
