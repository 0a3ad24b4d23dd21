/*
 * Decrypts Base64 RSA ciphertext with a private key held in the Android keystore under an alias
 * the caller supplies, either for one string or for every value of a JSON object. A lazily created
 * singleton is shared by all callers. decryptString uses the same OAEP settings as
 * RSAEncryptUtil.encryptString, so a value round-trips only when both sides use the same alias.
 * Checked failures are logged and turned into either the unchanged input or an empty string,
 * depending on where they occur.
 */
package com.huawei.netopen.common.util;

import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.json.JSONException;
import org.json.JSONObject;
import app.log.Logger2;

public final class RSADecryptUtil {
    private static final String TAG = RSADecryptUtil.class.getName();

    private static RSADecryptUtil instance = null;

    private RSADecryptUtil() {}

    public static RSADecryptUtil getInstance() {
        // The class lock ensures that threads racing on the first call all get the same instance.
        synchronized (RSADecryptUtil.class) {
            if (instance == null) {
                instance = new RSADecryptUtil();
            }
            return instance;
        }
    }

    /**
     * 解密localTokenMap字符串
     *
     * @param encryptedLocalTokenMapStr 已加密的localTokenMap字符串
     * @return 明文的localTokenMap字符串
     */
    public final String decryptLocalTokenMapString(String encryptedLocalTokenMapStr, String alias) {
        JSONObject localTokenMapPlainJSON = new JSONObject();
        try {
            JSONObject encryptedLocalTokenMap = new JSONObject(encryptedLocalTokenMapStr);
            Iterator localTokenMapIterator = encryptedLocalTokenMap.keys();
            while (localTokenMapIterator.hasNext()) {
                String key = (String) localTokenMapIterator.next();
                localTokenMapPlainJSON.put(key, decryptString(encryptedLocalTokenMap.getString(key), alias));
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "JSONException", e);
        }
        return localTokenMapPlainJSON.toString();
    }

    /**
     * 解密数据
     *
     * @param encryptedString Base64的加密数据
     * @param alias           RSA加密密钥的别称
     * @return 明文
     */
    public final String decryptString(String encryptedString, String alias) {
        // An empty alias or empty input is returned unchanged, and so is any input on an API level
        // below JELLY_BEAN_MR2.
        if (StringUtils.isNotEmpty(alias) && StringUtils.isNotEmpty(encryptedString)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // 加载Android keystore，生成RSA加密密钥，并存放在keystore里面
                KeyStoreUtil.getInstance().initKeyStore(alias);
                String plaintext;

                try {
                    // 从Android keystore里面获取RSA加密密钥对象
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) KeyStoreUtil.getInstance().getKeyStore().getEntry(alias, null);
                    // 若密钥获取失败，则使用原密文
                    if (privateKeyEntry == null) {
                        // This path hands back the ciphertext, while an exception in the block
                        // below yields "". Callers can therefore see either value on failure.
                        return encryptedString;
                    }

                    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                    // 设置OAEPParameterSpec对象，使用RSA的OAEP-SHA-256算法
                    OAEPParameterSpec oaepParameterSpec = new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
                    // 初始化Cipher对象为解密模式，使用指定的私钥和RSA的OAEP-SHA-256算法，加解密算法必须与加密方相同
                    cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey(), oaepParameterSpec);

                    // 通过Cipher指定解密方式，初始化CipherInputStream
                    CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(encryptedString, Base64.DEFAULT)), cipher);

                    // The plaintext length is not known in advance, so bytes are collected one at
                    // a time and then copied into an array of the final size.
                    ArrayList<Byte> bytes = new ArrayList<>();
                    int input;

                    // 将密文按字节解密，并存放在byte数组中
                    while ((input = cipherInputStream.read()) != -1) {
                        bytes.add((byte) input);
                    }
                    // 取解密后的字节数
                    int length = bytes.size();
                    byte[] bytesArray = new byte[length];
                    for (int i = 0; i < length; i++) {
                        bytesArray[i] = bytes.get(i);
                    }
                    // 将byte数组按UTF-8的编码格式转换成String
                    plaintext = new String(bytesArray, 0, length, "UTF-8");
                } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | UnrecoverableEntryException | NoSuchPaddingException | KeyStoreException | InvalidAlgorithmParameterException e) {
                    // Every checked crypto, keystore or stream error ends here and gives an empty
                    // string, not the ciphertext.
                    Logger2.error(TAG, "decryptString error", e);
                    plaintext = "";
                }
                return plaintext;
            } else {
                Logger2.error(TAG, "Android version is lower than 4.4");
                return encryptedString;
            }
        } else {
            return encryptedString;
        }
    }
}
