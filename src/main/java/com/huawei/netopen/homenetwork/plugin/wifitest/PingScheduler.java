/*
 * Runs repeated single pings in the background and keeps a rolling window of their results in one
 * shared singleton. startPing creates a three-thread scheduled pool running three PingTask jobs,
 * each with its own random period. Each run pings the current target through PingUtils, parses the
 * output into a PingSample and appends it to a concurrent queue of about 200 entries.
 * getAggregateSample and estimateSampleCount read that queue while the tasks write to it. stopPing
 * shuts the pool down and empties the queue, after which startPing builds a new pool.
 */
package com.huawei.netopen.homenetwork.plugin.wifitest;

import android.text.TextUtils;

import app.log.Logger2;

import java.security.SecureRandom;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * PingScheduler Class
 */
// CHECKSTYLE:OFF
public final class PingScheduler {
    // CHECKSTYLE:ON

    private static final String TAG = "com.huawei.netopen.homenetwork.plugin.q.c";

    private static final String THREAD_NAME = "pingSchedule";

    private static final int POOL_SIZE = 3;

    private static final int INITIAL_DELAY = 0;

    private static final int BASE_INTERVAL_MS = 300;

    /**
     * When true, every run asks WifiTestManager for a fresh gateway target before pinging and
     * overwrites targetUrl.
     */
    private boolean useDefaultUrl;

    /**
     * Starts from WifiTestManager.getPingTarget(). If it is empty, the next run replaces it with
     * the gateway target.
     */
    private String targetUrl;

    /**
     * Shared by all three tasks and the readers. PingTask removes the oldest entry once 200 are
     * held.
     */
    private final ConcurrentLinkedQueue<PingSample> samples = new ConcurrentLinkedQueue<>();

    public static PingScheduler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PingScheduler() {
        targetUrl = WifiTestManager.getInstance().getPingTarget();
    }

    // CHECKSTYLE:OFF
    private static class SingletonHolder {
        // CHECKSTYLE:ON

        private static final PingScheduler INSTANCE = new PingScheduler();
    }

    private ScheduledExecutorService executor;

    /**
     * Picks one of ten periods from 300 to 750 ms in 50 ms steps, e.g. step = 4 gives 500 ms, so the
     * three tasks seldom fire together.
     */
    private int randomPingInterval(){
        SecureRandom random =new SecureRandom();
        int step = random.nextInt(10) % 10;
        int extraMs = step * 50;
        return BASE_INTERVAL_MS + extraMs;
    }

    // 计算样本数
    public int estimateSampleCount(long prepareStartTime, long prepareEndTime) {
        // After n samples count is n + 1, because it starts at 1 and the loop increments it once
        // per sample.
        int count = 1;
        long firstTimestamp = 0;
        long lastTimestamp = 0;

        for (PingSample sample : samples) {
            if (sample == null) {
                break;
            }
            if (count == 1) {
                firstTimestamp = sample.getTimestamp();
            }
            lastTimestamp = sample.getTimestamp();
            count++;
        }
        // Spacing is the first-to-last time span divided by count. For example, 11 samples from
        // t=1000 to t=6000 give count 12 and 5000 / 12 = 416 ms.
        long spacingMs;
        // With no samples, or when all timestamps are equal, the spacing falls back to 1 ms.
        if (0 == firstTimestamp || 0 == lastTimestamp) {
            spacingMs = 1;
        }
        else {
            spacingMs = lastTimestamp - firstTimestamp;
            if (0 == spacingMs) {
                spacingMs = 1;
            }
            else {
                spacingMs = Math.max(1, spacingMs / count);
            }
        }
        Logger2.debug(TAG, "time = " + spacingMs);

        // The window length is divided by the spacing. A 10000 ms window at 416 ms gives 24, and
        // with the 1 ms fallback the result is the window length in milliseconds.
        return (int) ((prepareEndTime - prepareStartTime) / spacingMs);
    }

    public void startPing() {
        // A second call while the pool exists does nothing, so the tasks are never scheduled
        // twice.
        if (executor == null) {
            executor =
                    Executors.newScheduledThreadPool(POOL_SIZE, runnable -> new Thread(runnable, THREAD_NAME));
            // All three tasks start at once. A ping that outlasts its period delays that task's
            // next run instead of overlapping it, but the three tasks still run in parallel.
            executor.scheduleAtFixedRate(new PingTask(), INITIAL_DELAY, randomPingInterval(), TimeUnit.MILLISECONDS);
            executor.scheduleAtFixedRate(new PingTask(), INITIAL_DELAY, randomPingInterval(), TimeUnit.MILLISECONDS);
            executor.scheduleAtFixedRate(new PingTask(), INITIAL_DELAY, randomPingInterval(), TimeUnit.MILLISECONDS);
        }
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setUseDefaultUrl(boolean useDefaultUrl) {
        this.useDefaultUrl = useDefaultUrl;
    }

    public PingSample getAggregateSample() {
        PingSample aggregateSample = new PingSample();
        // An empty queue returns a sample whose counters are all -1 and whose timestamp is 0.
        if (samples.isEmpty()) {
            return aggregateSample;
        }

        // The queue is capped at 200, so the failure threshold is 200 when full and its size
        // otherwise: every sample must have failed.
        int sampleTotal = samples.size();
        int failureThreshold = 200;
        if (sampleTotal < 200) {
            failureThreshold = sampleTotal;
        }

        int tempTransmitted = 0;
        int tempReceived = 0;
        int tempLost = 0;
        long tempRtt = 0;
        long maxRtt = 0;
        PingSample worstSample = null;
        int tempTtl = 0;
        int samplePingError = 0;
        int sampleSuccess = 0;
        for (PingSample sample : samples) {
            if (sample == null) {
                continue;
            }

            tempTransmitted += sample.getTransmitted();
            tempReceived += sample.getReceived();
            tempLost += sample.getLost();

            // Only samples with a parsed TTL count as successes, so only they feed the RTT and TTL
            // averages.
            if (sample.getTtl() != -1) {
                sampleSuccess++;
                tempRtt += sample.getAvgRtt();
                tempTtl += sample.getTtl();
            }

            maxRtt = Math.max(maxRtt, sample.getAvgRtt());
            if (sample.getTtl() == -1) {
                samplePingError++;
            }

            // worstSample ends as the first sample with the highest lost count, and samples with
            // no loss are ignored. Losses 0, 1, 1 pick the second sample.
            if (worstSample == null && sample.getLost() > 0) {
                worstSample = sample;
            }

            if (worstSample != null && worstSample.getLost() < sample.getLost()) {
                worstSample = sample;
            }
        }

        // The worst sample's transmitted and lost counts come out of the totals before the loss
        // rate is computed, while received stays fully summed. The contains check skips this if a
        // task has already polled that sample out.
        if (worstSample != null && samples.contains(worstSample)) {
            tempTransmitted -= worstSample.getTransmitted();
            tempLost -= worstSample.getLost();
        }

        boolean isAllPingFail = false;
        // This holds when every sample read lacks a TTL, measured against the queue size taken
        // before the loop, capped at 200.
        if (samplePingError >= failureThreshold) {
            isAllPingFail = true;
        }
        // For example, 2 lost of 8 transmitted gives (int) 25.0 = 25. When lost is 0 the division
        // is skipped.
        int lossPercent = tempLost == 0 ? 0 : (int) ((float) tempLost / tempTransmitted * 100);

        // Both averages divide by the success count, guarded to 1. RTT values of 10, 20 and 30
        // over 3 successes give 20.
        aggregateSample.setAvgRtt(isAllPingFail ? -1 : tempRtt / (sampleSuccess == 0 ? 1 : sampleSuccess));
        // Loss is 100 when all pings failed, or when every remaining transmitted packet was lost.
        aggregateSample.setLossPercent(isAllPingFail ? 100 : tempTransmitted == tempLost ? 100 : lossPercent);
        aggregateSample.setTransmitted(tempTransmitted);
        aggregateSample.setReceived(tempReceived);
        // A window where every ping failed reports lost as 1, RTT and TTL as -1, and loss as 100.
        aggregateSample.setLost(isAllPingFail ? 1 : tempLost);
        aggregateSample.setTtl(isAllPingFail ? -1 : tempTtl / (sampleSuccess == 0 ? 1 : sampleSuccess));

        return aggregateSample;
    }

    private class PingTask implements Runnable {
        @Override
        public void run() {
            // The gateway target is written back into the shared targetUrl, so later runs reuse it
            // unless useDefaultUrl stays true.
            if (TextUtils.isEmpty(targetUrl) || useDefaultUrl) {
                targetUrl = WifiTestManager.getInstance().refreshGatewayPingTarget();
            }
            Logger2.debug(TAG, "PingRunnable:defaultUrl=" + targetUrl);

            long timeStamp = System.currentTimeMillis();
            String pingResult = PingUtils.runPing(targetUrl);
            Logger2.debug(TAG, "pingResult=" + pingResult);

            long avgRtt = PingUtils.parseAvgRtt(pingResult);
            int lossPercent = PingUtils.parseLossPercent(pingResult);
            int ttl = PingUtils.parseTtl(pingResult);

            int transmitted = PingUtils.parseTransmittedCount(pingResult);
            int received = PingUtils.parseReceivedCount(pingResult);

            // 获取ping响应结果
            PingSample pingSample = new PingSample();
            pingSample.setTimestamp(timeStamp);
            pingSample.setAvgRtt(avgRtt);
            pingSample.setLossPercent(lossPercent);
            pingSample.setTtl(ttl);
            pingSample.setTransmitted(transmitted);
            pingSample.setReceived(received);
            // Lost is taken from the two parsed counts, not from the loss percentage. For example,
            // 1 transmitted and 0 received gives 1.
            pingSample.setLost(transmitted - received);

            // Removing the oldest entry first keeps the window near 200 samples.
            if (samples.size() >= 200) {
                samples.poll();
            }
            samples.add(pingSample);
        }
    }

    /**
     * Shutdown stops further runs, but a ping already running is not interrupted and can still add
     * its sample after the clear.
     */
    public void stopPing() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (!samples.isEmpty()) {
            samples.clear();
        }
    }
}
