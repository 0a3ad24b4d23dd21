/*
 * Encrypts strings with the public key from the certificate of an Android keystore entry named by
 * the caller and returns Base64 text, either for one string or for every value of a JSON object. A
 * lazily created singleton is shared by all callers. encryptString uses the same OAEP settings as
 * RSADecryptUtil.decryptString, which reverses it with the private key of the same alias.
 */
package com.huawei.netopen.common.util;

import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.spec.MGF1ParameterSpec;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.json.JSONException;
import org.json.JSONObject;
import app.log.Logger2;

public final class RSAEncryptUtil {
    private static final String TAG = RSAEncryptUtil.class.getName();

    private static RSAEncryptUtil instance = null;

    private RSAEncryptUtil() {}

    public static RSAEncryptUtil getInstance() {
        // The class lock ensures that threads racing on the first call all get the same instance.
        synchronized (RSAEncryptUtil.class) {
            if (instance == null) {
                instance = new RSAEncryptUtil();
            }
            return instance;
        }
    }

    /**
     * 加密localTokenMap字符串
     *
     * @param localTokenMapStr localTokenMap字符串
     * @return 已加密的localTokenMap字符串
     */
    public final String encryptLocalTokenMapString(String localTokenMapStr, String alias) {
        // Keeps every key and replaces each value with encryptString's result, so a value whose
        // encryption failed is stored as "". After a JSONException, the entries encrypted so far
        // are returned, and input that is not a JSON object gives "{}".
        JSONObject encryptedLocalTokenMap = new JSONObject();
        try {
            JSONObject plaintextLocalTokenMap = new JSONObject(localTokenMapStr);
            Iterator localTokenMapIterator = plaintextLocalTokenMap.keys();
            while (localTokenMapIterator.hasNext()) {
                String key = (String) localTokenMapIterator.next();
                encryptedLocalTokenMap.put(key, encryptString(plaintextLocalTokenMap.getString(key), alias));
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "JSONException", e);
        }
        return encryptedLocalTokenMap.toString();
    }

    /**
     * 加密数据
     *
     * @param string 明文
     * @param alias  RSA加密密钥的别称
     * @return Base64的加密数据
     */
    public final String encryptString(String string, String alias) {
        // Empty input or an empty alias gives "", unlike decryptString, which returns its input.
        // Below JELLY_BEAN_MR2 the plaintext itself is returned.
        if (StringUtils.isNotEmpty(string) && StringUtils.isNotEmpty(alias)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // 加载Android keystore，生成RSA加密密钥，并存放在keystore里面
                KeyStoreUtil.getInstance().initKeyStore(alias);
                byte[] bytes = null;

                try {
                    // 从Android keystore里面获取RSA加密密钥对象
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) KeyStoreUtil.getInstance().getKeyStore().getEntry(alias, null);
                    // 若密钥获取失败，则返回空字符串""
                    if (privateKeyEntry == null) {
                        return "";
                    }

                    // 选择加密方式
                    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                    // 设置OAEPParameterSpec对象，使用RSA的OAEP-SHA-256算法
                    OAEPParameterSpec oaepParameterSpec = new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
                    // 初始化Cipher对象为加密模式，使用指定的密钥和RSA的OAEP-SHA-256算法，加解密算法必须与解密方相同
                    cipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey(), oaepParameterSpec);

                    // 通过Cipher指定加密方式，初始化CipherOutputStream
                    ByteArrayOutputStream bytesArrayOutputStream = new ByteArrayOutputStream();
                    CipherOutputStream cipherOutputStream = new CipherOutputStream(bytesArrayOutputStream, cipher);

                    // 将String按UTF-8的编码格式转换成byte数组后，按字节加密并写入至ByteArrayOutputStream（内部默认初始化了一个长度为32的byte数组）
                    cipherOutputStream.write(string.getBytes("UTF-8"));
                    // close() finishes the cipher and writes its final output. For RSA the whole
                    // ciphertext appears only at that point, so reading the buffer before close
                    // would give nothing.
                    cipherOutputStream.close();

                    // 将密文从ByteArrayOutputStream转换成byte数组
                    bytes = bytesArrayOutputStream.toByteArray();
                } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | UnrecoverableEntryException | NoSuchPaddingException | KeyStoreException | InvalidAlgorithmParameterException e) {
                    Logger2.error(TAG, "encryptString error", e);
                }
                // 若密文byte数组为空，则返回空字符串""；
                if (bytes == null) {
                    // bytes stays null when any of the caught exceptions occurs, so failures map
                    // to "".
                    return "";
                }
                // Base64.DEFAULT inserts line breaks in longer output; RSADecryptUtil decodes with
                // the same flag.
                return Base64.encodeToString(bytes, Base64.DEFAULT);
            } else {
                Logger2.error(TAG, "Android version is lower than 4.4");
                return string;
            }
        } else {
            return "";
        }
    }
}
