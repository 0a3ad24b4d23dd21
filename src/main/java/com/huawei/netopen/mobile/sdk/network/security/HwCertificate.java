/*
 * Holds a readable summary of a certificate chain. The constructor reads the first certificate as
 * X.509 and takes its validity dates, the subject CN and the issuer fields C, OU, O, ST, CN and
 * EMAILADDRESS. It also stores a colon-separated SHA-1 fingerprint of the encoding and the server
 * address from the SDK's initial cache. Distinguished names are parsed by a simple
 * comma-and-equals split into a map, and missing keys become empty strings. Equality and hashing
 * use these derived fields rather than the certificate array.
 */
package com.huawei.netopen.mobile.sdk.network.security;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class HwCertificate implements Serializable {

    /**
     * The chain is kept as a private array copy: getCerts and setCerts clone the array, but the
     * certificate objects inside are shared.
     */
    private Certificate[] certs = null;

    private String countryName;

    private String organizationName;

    private String stateOrProvinceName;

    private String organizationalUnitName;

    private String commonName;

    private String emailAddress;

    private String serverIp;

    private Date signDate;

    private Date expiryDate;

    private String sha1;

    private String subjectName;

    /**
     * Only the first element is inspected, and it must be an X509Certificate or the cast throws
     * ClassCastException; an empty array throws ArrayIndexOutOfBoundsException.
     */
    public HwCertificate(Certificate[] certificate) {
        // 复制数组，防止调用者修改数组内容
        certs = certificate.clone();
        if (certs != null) {
            X509Certificate x509 = (X509Certificate) certs[0];
            // Null validity dates fall back to the construction time, so both date fields are
            // non-null after construction.
            signDate = (null == x509.getNotBefore()) ? new Date() : x509.getNotBefore();
            expiryDate = (null == x509.getNotAfter()) ? new Date() : x509.getNotAfter();

            // CN
            subjectName = getValueOrDefault("CN", "",
                    parseDistinguishedName(x509.getSubjectDN().toString()));

            // 解析
            Map<String, String> paraMap = parseDistinguishedName(x509.getIssuerDN()
                    .toString());

            // C
            countryName = getValueOrDefault("C", "", paraMap);
            // OU
            organizationalUnitName = getValueOrDefault("OU", "", paraMap);
            // O
            organizationName = getValueOrDefault("O", "", paraMap);
            // ST
            stateOrProvinceName = getValueOrDefault("ST", "", paraMap);
            // CN
            commonName = getValueOrDefault("CN", "", paraMap);
            // EMAILADDRESS
            emailAddress = getValueOrDefault("EMAILADDRESS", "", paraMap);

            // The server address is read at construction time, so the same certificate captured
            // for two different servers produces unequal objects.
            serverIp = MobileSDKInitalCache.getInstance().getServer();
            // 计算SHA1值
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("SHA-1");
                md.update(x509.getEncoded());
                // The digest is joined with ":" separators by encodeWithSeparator; on failure sha1
                // becomes an empty string, so equals still has a value to compare.
                sha1 = StringUtils.encodeWithSeparator(md.digest(), ":");
            } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
                Logger2.error(HwCertificate.class.getName(), "failed to get SHA Signature", e);
                sha1 = "";
            }

        }
    }

    private static String getValueOrDefault(String key, String defaultValue,
                                            Map<String, String> paraMap) {

        // Absent keys yield the default; for example, an issuer without ST gives
        // stateOrProvinceName "".
        if (paraMap.get(key) == null) {
            return defaultValue;
        } else {
            return paraMap.get(key);
        }
    }

    private static Map<String, String> parseDistinguishedName(String distinguishedName) {
        // Splits on every comma and keeps only the text before the second "=", so a value
        // containing a comma or "=" comes out shortened. For example, "CN=a.b, O=X, C=CN" gives
        // {CN=a.b, O=X, C=CN}, and a repeated key keeps its last value.
        String[] tokens = distinguishedName.trim().split(",");

        Map<String, String> paraMap = new HashMap<>();

        for (String token : tokens) {
            String[] pair = token.split("=");
            // Tokens without "=", or with nothing after it such as "CN=", split into one part and
            // are skipped.
            if (pair.length > 1) {
                paraMap.put(pair[0].trim(), pair[1].trim());
            }
        }
        return paraMap;

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof HwCertificate)) {
            return false;
        }
        HwCertificate other = (HwCertificate) obj;

        // Compares the eleven parsed fields one by one, the same eleven that hashCode hashes;
        // certs takes no part in either.
        return countryName.equals(other.countryName)
                && organizationName.equals(other.organizationName)
                && stateOrProvinceName.equals(other.stateOrProvinceName)
                && organizationalUnitName.equals(other.organizationalUnitName)
                && commonName.equals(other.commonName)
                && emailAddress.equals(other.emailAddress) && serverIp.equals(other.serverIp)
                && signDate.equals(other.signDate) && expiryDate.equals(other.expiryDate)
                && sha1.equals(other.sha1) && subjectName.equals(other.subjectName);
    }

    public Certificate[] getCerts() {
        return certs.clone();
    }

    public String getCommonName() {
        return commonName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrganizationalUnitName() {
        return organizationalUnitName;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getSha1() {
        return sha1;
    }

    public Date getSignDate() {
        return signDate;
    }

    public String getStateOrProvinceName() {
        return stateOrProvinceName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(countryName, organizationName, stateOrProvinceName,
                organizationalUnitName, commonName, emailAddress, serverIp, signDate, expiryDate,
                sha1, subjectName);
    }

    /**
     * Stores a copy of the given array; a null argument throws NullPointerException.
     */
    public void setCerts(Certificate[] certs) {
        this.certs = certs.clone();
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setOrganizationalUnitName(String organizationalUnitName) {
        this.organizationalUnitName = organizationalUnitName;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setSignDate(Date signDate) {
        this.signDate = signDate;
    }

    public void setStateOrProvinceName(String stateOrProvinceName) {
        this.stateOrProvinceName = stateOrProvinceName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

}
