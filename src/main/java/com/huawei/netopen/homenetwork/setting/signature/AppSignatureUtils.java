/*
 * Computes SHA-256 fingerprints of signing certificates as lowercase hex, either for the running
 * app via PackageManager or for an APK file on disk. Both paths hash the encoded form of the first
 * certificate and convert the digest with toHex. The APK path gets its certificates from
 * loadCertificates, which opens the file as a jar and reads the AndroidManifest.xml entry to the
 * end. Handled failures are logged and produce an empty string.
 */
package com.huawei.netopen.homenetwork.setting.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.log.Logger2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 签名工具类
 *
 * @attention 提供签名相关工具
 */
public final class AppSignatureUtils {

    private static final String TAG = "com.huawei.netopen.homenetwork.setting.b0.e";

    /**
     * Chunk size used to drain the manifest entry; the value does not affect the result.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * InputStream.read returns -1 once the entry is exhausted.
     */
    private static final int NO_DATA = -1;

    /**
     * Private constructor: the class holds only static helpers.
     */
    private AppSignatureUtils(){

    }

    /**
     * 获取当前app签名的sha256摘要值
     *
     * @param context 上下文环境
     * @return String sha256值，获取失败返回“”
     */
    public static String getAppSha256Code(Context context) {
        // Each caught checked exception is logged and falls through to the final empty-string
        // return.
        try {
            // 获取本App的签名信息
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; further signers are ignored.
            byte[] sign = pkgInfo.signatures[0].toByteArray();
            try (ByteArrayInputStream certStream = new ByteArrayInputStream(sign)) {
                // The raw signature bytes are parsed as an X.509 certificate so its encoded form
                // can be hashed.
                CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(certStream);
                MessageDigest md = MessageDigest.getInstance("SHA256");
                byte[] digest = md.digest(cert.getEncoded());
                return toHex(digest);
            }
        }catch (CertificateException e) {
            Logger2.error(TAG, "getAppSha256Code CertificateException");
        }catch (NoSuchAlgorithmException e) {
            Logger2.error(TAG, "getAppSha256Code NoSuchAlgorithmException");
        }catch (IOException e) {
            Logger2.error(TAG, "getAppSha256Code IOException");
        }catch (PackageManager.NameNotFoundException e) {
            Logger2.error(TAG, "getAppSha256Code NameNotFoundException");
        }
        return "";
    }

    /**
     * 获取apk签名的sha256值
     *
     * @param apkPath apk路径
     * @return sha256值
     */
    public static String getApkSha256(String  apkPath) {
        // Paths without the ".apk" suffix return "" without opening the file.
        if (!apkPath.endsWith(".apk")) {
            return "";
        }
        Certificate[] certificates = loadCertificates(apkPath);
        // loadCertificates returns null on I/O failure, and an entry may carry no certificates;
        // both give "".
        if (certificates == null || certificates.length == 0) {
            return "";
        }
        try {
            // A first certificate that is not X.509 also yields "".
            if (certificates[0] instanceof  X509Certificate) {
                X509Certificate cert = (X509Certificate)certificates[0];
                MessageDigest md = MessageDigest.getInstance("SHA256");
                byte[] digest = md.digest(cert.getEncoded());
                return toHex(digest);
            }
        } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
            Logger2.error(TAG, "FileUtils loadCertificates CertificateEncodingException | NoSuchAlgorithmException");
        }
        return "";
    }

    /**
     * Masking with 255 maps each signed byte to 0..255, e.g. -1 becomes 255 and then "ff", and 10
     * becomes "a", padded to "0a"; a 32-byte SHA-256 digest gives 64 characters.
     */
    private static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder("");
        for (byte b : buffer) {
            String s = Integer.toHexString(b & 255);
            if (s.length() == 1) {
                s = "0" + s;
            }
            sb.append(s);
        }
        return sb.toString().trim();
    }

    /**
     * 加载apk签名
     * @param apk apk路径
     * @return 证书
     */
    private static Certificate[] loadCertificates(String apk) {
        // Try-with-resources closes the entry stream and the jar file even when reading fails.
        try (JarFile jarFile = new JarFile(apk);
             InputStream is = jarFile.getInputStream(jarFile.getJarEntry("AndroidManifest.xml"))) {
            JarEntry je = jarFile.getJarEntry("AndroidManifest.xml");
            byte[] readBuffer = new byte[BUFFER_SIZE];
            // 证书只有在条目被完整读取后才可用
            while (is.read(readBuffer, 0, readBuffer.length) != NO_DATA) {
                // Logs once for each chunk read while draining.
                Logger2.error(TAG, "loadCertificates read :{}" + BUFFER_SIZE);
            }
            // Returns the certificates that signed the manifest entry, or null if the entry is
            // absent.
            return je == null ? null : je.getCertificates();
        } catch (IOException e) {
            // I/O errors are logged and reported to the caller as null.
            Logger2.error(TAG, "FileUtils loadCertificates IOException");
        }
        return null;
    }
}
