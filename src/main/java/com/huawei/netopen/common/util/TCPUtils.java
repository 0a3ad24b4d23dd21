/*
 * Sends one length-prefixed request over a plain or TLS TCP socket and reads back one
 * length-prefixed reply as a UTF-8 string. A static initializer builds a TLSv1.2 context once,
 * trusting nearTrustManager. createSslSocket draws unconnected sockets from that context, and
 * sendNearRequest uses one of those or a plain Socket, depending on useSSL. Each frame is a
 * four-byte big-endian length followed by that many body bytes. Failures are logged and give an
 * empty string, except TLS errors, which give "911".
 */
package com.huawei.netopen.common.util;

import android.annotation.TargetApi;
import android.os.Build;

import com.huawei.netopen.mobile.sdk.network.SSLCertificateManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.X509TrustManager;
import app.log.Logger2;

public final class TCPUtils {

    private static final String logTag = "com.huawei.netopen.common.util.TCPUtils";
    /**
     * Shared by every TLS socket this class creates, and assigned only in the static block below.
     */
    private static SSLContext sslContext;
    private static X509TrustManager nearTrustManager;

    static {
        try {
            sslContext = SSLContext.getInstance("TLSv1.2");
            nearTrustManager = SSLCertificateManager.getNearTrustManager();
            // The trust-manager array holds only nearTrustManager, so server certificates are
            // judged by it alone.
            sslContext.init(null, new X509TrustManager[]{nearTrustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            Logger2.error(logTag, "NoSuchAlgorithmException|KeyManagementException", e);
        }
    }

    private TCPUtils() {
    }

    /**
     * The no-argument createSocket returns an unconnected socket, so the caller must connect it.
     * On IOException this logs and returns null, which sendNearRequest checks for.
     */
    public static Socket createSslSocket() {
        try {
            return sslContext.getSocketFactory().createSocket();
        } catch (UnknownHostException e) {
            Logger2.error(logTag, "UnknownHostException", e);
        } catch (IOException e) {
            Logger2.error(logTag, "IOException", e);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String sendNearRequest(final String ip, final int port, final String data, boolean useSSL) {
        long startTime = System.currentTimeMillis();
        String respData = "";
        // try-with-resources closes the socket on every exit path, including the early returns
        // below.
        try (Socket socket = useSSL ? createSslSocket() : new Socket()) {
            if(socket == null){
                Logger2.error(logTag,"SSLSocket socket is null");
                return "";
            }
            socket.setTcpNoDelay(true);
            socket.setReuseAddress(true);
            // Each read blocks at most 20 seconds. A timeout throws SocketTimeoutException, which
            // reaches the final IOException catch, so respData stays empty.
            socket.setSoTimeout(20 * 1000);
            socket.setSoLinger(true, 5);
            socket.setSendBufferSize(1024);
            socket.setReceiveBufferSize(1024);
            socket.setKeepAlive(true);

            // 4-byte big-endian length header followed by the UTF-8 body
            int dataLength = data.getBytes("UTF-8").length;
            final byte[] headData = new byte[4];
            // For example, a 300-byte body gives 0x0000012C, so headData becomes {0x00, 0x00,
            // 0x01, 0x2C}.
            headData[3] = (byte) (dataLength & 0xFF);
            headData[2] = (byte) ((dataLength >> 8) & 0xFF);
            headData[1] = (byte) ((dataLength >> 16) & 0xFF);
            headData[0] = (byte) (dataLength >>> 24);
            socket.connect(new InetSocketAddress(ip, port), 3000);
            byte[] body = data.getBytes("UTF-8");
            byte[] packet = new byte[body.length + 4];
            System.arraycopy(headData, 0, packet, 0, 4);
            System.arraycopy(body, 0, packet, 4, body.length);
            Logger2.info(logTag, "START=====================socket.getOutputStream()");
            try (OutputStream out = socket.getOutputStream();
                 InputStream in = socket.getInputStream()) {
                Logger2.info(logTag, "END=====================socket.getOutputStream()");
                out.write(packet);
                Logger2.info(logTag, "END=====================out.write(data)");
                byte[] head = new byte[4];
                Logger2.info(logTag, "START=====================in.read(headPacket, 0, 4)");
                int i = 0;
                // read may return fewer bytes than requested, so this loops until all four header
                // bytes arrive or the stream ends.
                while (i < 4) {
                    int n = in.read(head, i, 4 - i);
                    if (n == -1) {
                        break;
                    }
                    i += n;
                }
                Logger2.info(logTag, "END=====================in.read(headPacket, 0, 4)");
                // Fewer than 4 bytes means the peer closed before sending a full reply header.
                if (i < 4) {
                    return "";
                }
                // Reassembles the big-endian length, so {0x00, 0x00, 0x01, 0x2C} gives 300. A
                // first byte of 0x80 or more sets the sign bit, and the negative result is
                // rejected below.
                int dataLen = (head[0] & 0xff) << 24;
                dataLen += (head[1] & 0xff) << 16;
                dataLen += (head[2] & 0xff) << 8;
                dataLen += head[3] & 0xff;
                if (dataLen < 0) {
                    Logger2.error(logTag, "invalid body length");
                    return "";
                }

                ByteArrayOutputStream bodyData = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int sumLen = 0;
                int emptyReadCount = 0;
                do {
                    // Never asks for more than the remaining declared length, so bytes after the
                    // body stay unread. With dataLen 0, the requested length is 0 and read returns
                    // 0, so the loop ends at once with an empty body.
                    int readLen = in.read(buffer, 0, Math.min(buffer.length, dataLen - sumLen));
                    if (readLen == -1) {
                        // At end of stream with the body still short, this waits 100 ms and
                        // retries. It gives up on the 51st wait, about 5 seconds in, and still
                        // decodes the partial body.
                        if (sumLen < dataLen) {
                            Thread.sleep(100);
                            emptyReadCount++;
                            if (emptyReadCount > 50) {
                                Logger2.error(logTag, "inputStream is incomplete");
                                break;
                            }
                            continue;
                        }
                        break;
                    }
                    bodyData.write(buffer, 0, readLen);
                    sumLen += readLen;
                    if (sumLen >= dataLen) {
                        break;
                    }
                    if (emptyReadCount > 50) {
                        Logger2.error(logTag, "inputStream is incomplete");
                        break;
                    }
                } while (true);
                // Decoding happens only after the whole body is collected, so a multi-byte UTF-8
                // character split across reads stays intact.
                respData = new String(bodyData.toByteArray(), "UTF-8");
                Logger2.info(logTag, "respData " + respData);
            }
        } catch (SSLException e){
            Logger2.error(logTag, "SSLException", e);
            // A TLS failure reaches the caller as the fixed string "911" rather than the empty
            // string the other failures leave.
            respData = "911";
        } catch (SocketException e) {
            Logger2.error(logTag, "SocketException", e);
        } catch (UnsupportedEncodingException e) {
            Logger2.error(logTag, "UnsupportedEncodingException", e);
        } catch (IllegalArgumentException e) {
            Logger2.error(logTag, "IllegalArgumentException", e);
        } catch (IOException e) {
            Logger2.error(logTag, "", e);
        } catch (InterruptedException e) {
            Logger2.error(logTag, "InterruptedException", e);
        }
        Logger2.error(logTag, "COST_TIME::::::::::::::" + (System.currentTimeMillis() - startTime));
        return respData;
    }
}
