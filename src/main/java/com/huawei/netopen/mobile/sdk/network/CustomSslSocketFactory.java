/*
 * Wraps another SSLSocketFactory so that every socket it creates is limited to TLSv1.2. Socket
 * creation itself and the cipher suite lists come unchanged from the delegate. Each createSocket
 * overload forwards to the matching delegate call and passes the result through
 * applyEnabledProtocols.
 */
package com.huawei.netopen.mobile.sdk.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class CustomSslSocketFactory extends SSLSocketFactory {

    /**
     * Shared by all sockets. setEnabledProtocols rejects a protocol name the socket does not
     * support.
     */
    private static final String[] enabledProtocols = new String[]{"TLSv1.2"};

    private final SSLSocketFactory delegate;

    public CustomSslSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * limit the ssl version
     */
    private static Socket applyEnabledProtocols(Socket socket) {
        // Sockets that are not SSLSockets are returned untouched.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return applyEnabledProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return applyEnabledProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applyEnabledProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return applyEnabledProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }


    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s, and the protocol limit still applies to
        // the returned layer.
        return applyEnabledProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
