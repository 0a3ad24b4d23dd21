/*
 * Runs the system ping command once and pulls numbers out of its text output. runPing starts ping
 * with one echo request and a one-second deadline, merging stderr into the output. It returns up
 * to 20 lines of text, or an empty string. Each parser finds a fixed marker in that text and
 * converts the number after it, falling back to 0 or -1 when the text is empty or the number will
 * not parse. PingScheduler feeds the same runPing string to all five parsers.
 */
package com.huawei.netopen.homenetwork.plugin.wifitest;

import com.huawei.netopen.common.util.IOUtils;
import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.ThreadUtils;
import com.huawei.netopen.common.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * PingUtils Class
 */

// CHECKSTYLE:OFF
public final class PingUtils {
    // CHECKSTYLE:ON

    private static final String TAG = "com.huawei.netopen.homenetwork.plugin.q.d";

    private PingUtils() {
    }

    // 解析发送包个数 strSource = 4 packets transmitted, 4 packets received, 0 % packet loss
    public static int parseTransmittedCount(String source) {
        // Empty output gives 0, as does a missing marker or a failed parse.
        if (StringUtils.isEmpty(source)) {
            return 0;
        }
        final int headerSkip = 8;
        final String statisticsEnd = "ics ---\n";
        int transmittedCount = 0;
        // The marker ends the statistics header line, and headerSkip is its eight-character
        // length, so the text now starts on the next line. From "4 packets transmitted, ..." the
        // cut at the first space leaves "4".
        int headerIndex = source.indexOf(statisticsEnd);
        if (headerIndex != -1) {
            if (source.length() > headerIndex + headerSkip) {
                source = source.substring(headerIndex + headerSkip);
            }
            if (source.contains(" ") && source.length() > source.indexOf(" ")) {
                source = source.substring(0, source.indexOf(" "));
            }
            try {
                transmittedCount = Integer.parseInt(source.trim());
            } catch (NumberFormatException e) {
                Logger2.error(TAG, "getPingPacketLossProbability NumberFormatException");
                transmittedCount = 0;
            }
        }
        return transmittedCount;
    }

    // 解析接收包个数 strSource = 4 packets transmitted, 4 packets received, 0 % packet loss
    public static int parseReceivedCount(String source) {
        if (StringUtils.isEmpty(source)) {
            return 0;
        }
        final int suffixLength = 5;
        final String transmittedSuffix = "ted, ";
        int receivedCount = 0;
        // The marker ends "transmitted, ", and suffixLength is its five characters, so the text
        // starts at the received count. From "4 packets received, ..." the cut at the first space
        // leaves "4".
        int suffixIndex = source.indexOf(transmittedSuffix);
        if (suffixIndex != -1) {
            if (source.length() > suffixIndex + suffixLength) {
                source = source.substring(suffixIndex + suffixLength);
            }
            if (source.contains(" ") && source.length() > source.indexOf(" ")) {
                source = source.substring(0, source.indexOf(" "));
            }
            try {
                receivedCount = Integer.parseInt(source.trim());
            } catch (NumberFormatException e) {
                Logger2.error(TAG, "getPingPacketLossProbability NumberFormatException");
                receivedCount = 0;
            }
        }
        return receivedCount;
    }

    /**
     * 解析丢包率
     * 
     * @return 丢包率
     */
    public static int parseLossPercent(String strSource) {
        if (StringUtils.isEmpty(strSource)) {
            return -1;
        }
        int result = -1;
        String percentSign = "%";
        // Takes the text before the first "%" and then after the last comma in it. From "4 packets
        // received, 0 % packet loss" that leaves " 0 ", which gives 0. Without a "%", or when the
        // number will not parse, the result is -1.
        int intIndex = strSource.indexOf(percentSign);
        if (intIndex != -1) {
            if (strSource.length() > intIndex) {
                strSource = strSource.substring(0, intIndex);
            }
            String comma = ",";
            if (strSource.contains(comma)) {
                intIndex = strSource.lastIndexOf(comma);
                if (strSource.length() > intIndex + comma.length()) {
                    strSource = strSource.substring(intIndex + comma.length());
                }
            }
            try {
                result = Integer.parseInt(strSource.trim());
            } catch (NumberFormatException e) {
                Logger2.error(TAG, "getPingPacketLossProbability NumberFormatException");
                result = -1;
            }
        }
        return result;
    }

    // 获取本机TTL值
    public static int parseTtl(String strSource) {
        if (StringUtils.isEmpty(strSource)) {
            return -1;
        }
        int result = -1;

        final int ttlKeyLength = 4;
        final String ttlKey = "ttl=";
        // Reads the number between "ttl=" and "time=", so "ttl=64 time=3.2 ms" gives 64. A missing
        // key, a failed parse, or a value of 0 or below gives -1, which PingScheduler counts as a
        // failed ping.
        int intIndex = strSource.indexOf(ttlKey);
        if (intIndex != -1) {
            if (strSource.length() > intIndex + ttlKeyLength) {
                strSource = strSource.substring(intIndex + ttlKeyLength);
            }
            final String timeKey = "time=";
            if (strSource.contains(timeKey) && strSource.length() > strSource.indexOf(timeKey)) {
                strSource = strSource.substring(0, strSource.indexOf(timeKey));
            }
            try {
                int ttl = Integer.parseInt(strSource.trim());
                if (ttl > 0) {
                    result = ttl;
                }
            } catch (NumberFormatException e) {
                Logger2.error(TAG, "getPingPacketLossProbability NumberFormatException");
                result = -1;
            }
        }
        return result;
    }

    /**
     * 解析延时
     * 
     * @param source 数据源
     * @return 延时
     */
    public static long parseAvgRtt(String source) {
        // Empty input returns 0, while a missing "avg" or a failed parse returns -1.
        if (StringUtils.isEmpty(source)) {
            return 0;
        }
        long avgRtt = -1;
        String avgKey = "avg";
        // Takes the text after "=" and then the second slash-separated field. "rtt
        // min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms" becomes "3.4/5.6/0.7 ms", then "3.4", and
        // longValue truncates that to 3.
        int intIndex = source.indexOf(avgKey);
        if (intIndex != -1) {
            if (source.length() > intIndex) {
                source = source.substring(intIndex);
            }

            // 截取等号及之后的内容
            if (source.length() > 0 && source.contains("=")) {
                source = source.substring(source.indexOf("="));
                source = source.trim();
            }

            String strSlash = "/";

            if (source.contains(strSlash)) {
                int start = source.indexOf('/') + strSlash.length();
                if (source.length() > start) {
                    source = source.substring(start);
                    source = source.trim();
                }
            }
            if (source.length() > 0 && source.contains(strSlash)) {
                source = source.substring(0, source.indexOf('/'));
            }
            try {
                avgRtt = new BigDecimal(source).longValue();
            } catch (NumberFormatException e) {
                Logger2.error(TAG, "strAvgRtt NumberFormatException");
                avgRtt = -1;
            }
        }
        return avgRtt;
    }

    /**
     * 执行延时Ping命令
     *
     * @return 接收的数据
     */
    public static String runPing(final String targetUrl) {
        // Only a string accepted as an IP or a domain name reaches the command array.
        // ProcessBuilder passes each element as a separate argument, without a shell.
        if (!Util.isIp(targetUrl) && !Util.isDomainName(targetUrl)) {
            return "";
        }
        String response = "";
        BufferedReader bufferedReader = null;

        // Sends one echo request, and -w 1 is the overall deadline in seconds passed to ping. The
        // calling thread blocks until the output ends.
        String[] shellCommand = new String[] { "ping", "-c", "1", "-w", "1",
                targetUrl };
        InputStream output = null;
        Process process = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(shellCommand);
            // With stderr merged, error text arrives in the same stream and is read by the same
            // loop.
            processBuilder.redirectErrorStream(true);
            process = processBuilder.start();
            final int maxLines = 20;
            StringBuilder stringBuilder = new StringBuilder();
            output = process.getInputStream();
            if (null == output) {
                Logger2.error(TAG, "InputStream is null");
                if (process != null) {
                    process.destroy();
                }
                return "";
            }
            bufferedReader = new BufferedReader(new InputStreamReader(output, StandardCharsets.UTF_8));

            String line;
            int count = 0;
            // More than 20 lines makes the call return an empty string, so every parser falls back
            // and PingScheduler records the sample as a failed ping.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
                count++;
                // 内容过较长，超过20次的截取
                if (count > maxLines) {
                    Logger2.error(TAG, "ping output: content=" + stringBuilder.toString());
                    IOUtils.close(output);
                    IOUtils.close(bufferedReader);
                    process.destroy();
                    return "";
                }
            }

            response = stringBuilder.toString();
            Logger2.info(TAG, "ping output: " + response.length());
        } catch (IOException e) {
            // 捕获单次执行ping命令，不可影响后续的ping操作
            Logger2.error(TAG, "getPingTestResult IOException");
        } finally {
            if (output != null) {
                IOUtils.close(output);
            }
            if (bufferedReader != null) {
                IOUtils.close(bufferedReader);
            }
            if (process != null) {
                process.destroy();
            }
        }
        return response;
    }

    /**
     * 获取错误数据流
     *
     * @param stream 数据流
     */
    public static void drainInputStream(final InputStream stream) {
        // Returns at once. The worker reads byte by byte until the end of the stream and logs only
        // the count of characters read.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer result = new StringBuffer();
                try {
                    int ch;
                    while ((ch = stream.read()) != -1) {
                        result.append((char) ch);
                    }
                    Logger2.error(TAG, "dealInputStream " + result.length());
                } catch (IOException e) {
                    Logger2.error(TAG, "dealInputStream error " + result.length());
                }
            }
        });
    }
}
