/*
 * Stand-in for the vendor's cloud platform and the home gateway behind it: starts the local HTTPS server that answers
 * the SDK's own requests. It and the stand-in SDK services (which HwNetopenMobileSDK creates) work on the model of
 * HomeNetwork.
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * Entry point of the stand-in: {@link #start()} before the app (or a test) talks to the platform.
 */
public final class StandIn {
    /** Address the server listens on (the app's server address points here). */
    public static final String HOST = "127.0.0.1";

    /** Port the server listens on (the app's R.string.APP_PORT). */
    public static final int PORT = 18443;

    /** System property naming the server's PKCS12 key store (default {@code stubs/standin-cloud.p12}). */
    public static final String KEYSTORE_PROPERTY = "standin.keystore";

    static final String DEFAULT_KEYSTORE = "stubs/standin-cloud.p12";

    static final String KEY_ALIAS = "standin";

    static final char[] KEY_PASSWORD = "standin".toCharArray();

    private static CloudServer server;

    private StandIn() {
    }

    /**
     * Starts the HTTPS server (once). Calling it again does nothing, unless a Robolectric sandbox with its own copy
     * of these classes has started the server since: then it is started anew on this copy's model.
     */
    public static synchronized void start() {
        if (server == null || !server.isRunning()) {
            server = CloudServer.start(HOST, PORT);
        }
    }

    /**
     * Reloads the model from its data file: every change, session and running speed test is forgotten (what the app
     * stored on the phone, such as its session token, stays there).
     */
    public static synchronized void reset() {
        HomeNetwork.reset();
    }

    /** {@code https://127.0.0.1:18443/}. */
    public static String baseUrl() {
        return "https://" + HOST + ":" + PORT + "/";
    }

    /** Where the archive of the given privacy statement version is downloaded from. */
    public static String privacyStatementUrl(String version) {
        return baseUrl() + CloudServer.PRIVACY_PATH + version + "/privacy.zip";
    }

    /**
     * The server's certificate chain, for a test that trusts it the way the user would
     * ({@code HwNetopenMobileSDK.trustServerCertificate(new HwCertificate(StandIn.certificateChain()))}).
     */
    public static X509Certificate[] certificateChain() {
        KeyStore keyStore = keyStore();
        try {
            Certificate[] chain = keyStore.getCertificateChain(KEY_ALIAS);
            X509Certificate[] result = new X509Certificate[chain.length];
            for (int i = 0; i < chain.length; i++) {
                result[i] = (X509Certificate) chain[i];
            }
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot read the stand-in certificate", e);
        }
    }

    static KeyStore keyStore() {
        String path = System.getProperty(KEYSTORE_PROPERTY, DEFAULT_KEYSTORE);
        try (InputStream in = new FileInputStream(path)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEY_PASSWORD);
            return keyStore;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot read the stand-in key store " + path, e);
        }
    }
}
