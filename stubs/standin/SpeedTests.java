/*
 * Stand-in for the gateway's segment speed test (START/GET_RESULT/STOP_SEGMENT_SPEED_TEST) and for the cloud
 * platform's speed-test settings and history (speed-test/config-management, speed-test/record). Results are worked
 * out from the model: the link rates of the devices, access points and gateway on the tested path, the devices'
 * speed limits, and the WAN bandwidth left over by the other devices' traffic.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.CloudServer.Call;
import standin.CloudServer.StandInError;

import static standin.ServiceSupport.INVALID_PARAMETER;
import static standin.Sessions.nullToEmpty;

/**
 * A running test is kept in the model under gateway.speedTest.tasks: each segment gets its result when started
 * and reports TESTING until its duration has passed, then SUCCESS (or FAILED when its path is down or it was
 * stopped). Speeds are in kbit/s, latencies in ms.
 */
final class SpeedTests {
    /** Throughput of a link, as a share of its negotiated rate. */
    private static final double WIFI_EFFICIENCY = 0.6;

    private static final double LAN_EFFICIENCY = 0.94;

    private static final double PLC_EFFICIENCY = 0.5;

    /** The gateway's own LAN side, kbit/s. */
    private static final long GATEWAY_LAN_KBPS = 1_000_000L;

    private static final int PACKET_BYTES = 1400;

    // ------------------------------------------------------------------ platform

    /** GET speed-test/config-management: the model's gateway.speedTest.config. */
    JSONObject configManagement(Call call) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            Sessions.sessionAccount(model, call);
            JSONObject config = model.object(model.object(model.gateway(), "speedTest"), "config");
            JSONObject internet = new JSONObject();
            internet.put("state", config.getString("state"));
            internet.put("protocol", config.getString("protocol"));
            internet.put("urlInfoList", model.array(config, "urlInfoList"));
            JSONObject durations = new JSONObject();
            durations.put("durationToInternet", config.getString("durationToInternet"));
            durations.put("durationToHomegateway", config.getString("durationToHomegateway"));
            durations.put("durationToAp", config.getString("durationToAp"));
            JSONObject reply = new JSONObject();
            reply.put("internetSpeedTestConfig", internet);
            reply.put("durationConfig", durations);
            return reply;
        }
    }

    /**
     * GET speed-test/record?mac&startTime&endTime&limit&offset&dimension&dimensionDeviceId (testType header): the
     * saved records of the gateway in that time span, newest first.
     */
    JSONObject records(Call call) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            Sessions.sessionAccount(model, call);
            long start = parseLong(call.param("startTime"), Long.MIN_VALUE);
            long end = parseLong(call.param("endTime"), Long.MAX_VALUE);
            int limit = GatewayCommands.parseInt(call.param("limit"), 0);
            int offset = Math.max(0, GatewayCommands.parseInt(call.param("offset"), 0));
            List<JSONObject> matches = new ArrayList<>();
            for (JSONObject record : model.list(model.object(model.gateway(), "speedTest"), "records")) {
                long created = parseLong(record.getString("createTime"), 0);
                if (created < start || created > end
                        || !matches(call.param("mac"), record.getString("mac"), true)
                        || !matches(call.param("dimension"), record.getString("dimension"), false)
                        || !matches(call.param("dimensionDeviceId"), record.getString("dimensionDeviceId"), true)
                        || !matches(call.headers.get("testType"), record.getString("testType"), false)) {
                    continue;
                }
                matches.add(record);
            }
            matches.sort((a, b) -> Long.compare(parseLong(b.getString("createTime"), 0),
                    parseLong(a.getString("createTime"), 0)));
            JSONArray list = new JSONArray();
            for (int i = offset; i < matches.size() && (limit <= 0 || list.size() < limit); i++) {
                list.add(matches.get(i));
            }
            JSONObject reply = new JSONObject();
            reply.put("recordList", list);
            return reply;
        }
    }

    /** PUT speed-test/record: {mac, dimension, dimensionDeviceId, testType, subRecordList}. */
    JSONObject saveRecord(Call call) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = Sessions.sessionAccount(model, call);
            String mac = call.body.getString("mac");
            if (!ServiceSupport.sameMac(mac, model.gatewayMac())) {
                throw new StandInError(ServiceSupport.UNKNOWN_MAC, "no gateway " + mac);
            }
            JSONArray subRecords = call.body.getJSONArray("subRecordList");
            if (subRecords == null || subRecords.isEmpty()) {
                throw new StandInError(INVALID_PARAMETER, "a record needs its sub-records");
            }
            JSONObject speedTest = model.object(model.gateway(), "speedTest");
            JSONArray records = model.array(speedTest, "records");
            JSONObject record = new JSONObject();
            record.put("recordId", String.valueOf(speedTest.getIntValue("lastRecordId") + 1));
            speedTest.put("lastRecordId", speedTest.getIntValue("lastRecordId") + 1);
            record.put("mac", model.gatewayMac());
            record.put("createTime", String.valueOf(System.currentTimeMillis()));
            record.put("userType", "CONSUMER");
            record.put("userAccount", ServiceSupport.userAccount(account));
            record.put("dimension", call.body.getString("dimension"));
            record.put("dimensionDeviceId", call.body.getString("dimensionDeviceId"));
            record.put("testType", call.body.containsKey("testType") ? call.body.getString("testType") : "0");
            record.put("subRecordList", subRecords);
            records.add(record);
            JSONObject reply = new JSONObject();
            reply.put("recordId", record.getString("recordId"));
            return reply;
        }
    }

    private static boolean matches(String asked, String value, boolean macLike) {
        if (asked == null || asked.trim().isEmpty()) {
            return true;
        }
        return macLike ? ServiceSupport.sameMac(asked, value) : asked.equalsIgnoreCase(value);
    }

    // ------------------------------------------------------------------ gateway

    /**
     * START_SEGMENT_SPEED_TEST {Segments: [StartSegmentSpeedTestParam...]}: a test already running is stopped and
     * replaced. Answers {Result "0", TaskID}.
     */
    JSONObject start(HomeNetwork model, JSONArray segments) {
        if (segments == null || segments.isEmpty()) {
            throw new StandInError(INVALID_PARAMETER, "no segment to test");
        }
        JSONObject gateway = model.gateway();
        JSONObject speedTest = model.object(gateway, "speedTest");
        JSONObject config = model.object(speedTest, "config");
        long now = System.currentTimeMillis();
        for (JSONObject running : model.list(speedTest, "tasks")) {
            for (JSONObject segment : model.list(running, "segments")) {
                if (!segment.containsKey("stoppedAt") && segment.getLongValue("endsAt") > now) {
                    segment.put("stoppedAt", now);
                }
            }
        }
        JSONArray tested = new JSONArray();
        for (int i = 0; i < segments.size(); i++) {
            JSONObject param = segments.getJSONObject(i);
            String index = field(param, "Index");
            if (index == null || index.isEmpty()) {
                throw new StandInError(INVALID_PARAMETER, "every segment needs an index");
            }
            String range = upper(field(param, "TestRange"), "INTERNET");
            int duration = GatewayCommands.parseInt(field(param, "Duration"), 0);
            if (duration <= 0) {
                String key = "AP".equals(range) ? "durationToAp" : "HOMEGATEWAY".equals(range) ? "durationToHomegateway"
                        : "durationToInternet";
                duration = Math.max(1, GatewayCommands.parseInt(config.getString(key), 10));
            }
            JSONObject segment = new JSONObject();
            segment.put("index", index);
            segment.put("testRange", range);
            segment.put("sendDevMac", nullToEmpty(field(param, "SrcMAC", "sendDevMac")));
            segment.put("recvDevMac", nullToEmpty(field(param, "DestMAC", "recvDevMac")));
            segment.put("startedAt", now);
            segment.put("endsAt", now + duration * 1000L);
            segment.put("duration", duration);
            segment.put("downloadSwitch", upper(field(param, "DownLoadSwitch"), "FALSE"));
            segment.put("uploadSwitch", upper(field(param, "UpLoadSwitch"), "FALSE"));
            segment.put("downloadTool", upper(field(param, "DownLoadTool", "downloadTestTool"), "HTTP"));
            segment.put("uploadTool", upper(field(param, "UpLoadTool", "uploadTestTool"), "HTTP"));
            segment.put("downloadLatencySwitch", upper(field(param, "DownLoadLatencySwitch"), "FALSE"));
            segment.put("uploadLatencySwitch", upper(field(param, "UpLoadLatencySwitch"), "FALSE"));
            segment.put("downloadLatencyTool", upper(field(param, "DownLoadLatencyTool", "downloadLatencyTestTool"), "PING"));
            segment.put("uploadLatencyTool", upper(field(param, "UpLoadLatencyTool", "uploadLatencyTestTool"), "PING"));
            segment.put("downloadLatencyProtocol", upper(field(param, "DownLoadLatencyProtocol"), "ICMP"));
            segment.put("uploadLatencyProtocol", upper(field(param, "UpLoadLatencyProtocol"), "ICMP"));
            segment.put("downloadRemoteAddrs", remoteAddrs(param, "DownLoadRemoteAddr", "downloadRemoteAddrList"));
            segment.put("uploadRemoteAddr", remoteAddrs(param, "UpLoadRemoteAddr", "uploadRemoteAddrList"));
            // The stub works out the segment's speeds and latency once, when it starts, from the
            // model's link rates, speed limits and WAN load, and keeps them fixed; a real speed
            // test measures the traffic it sends. The result calls below only scale the byte
            // counts by the elapsed share of the duration.
            measure(model, gateway, segment);
            tested.add(segment);
        }
        JSONObject task = new JSONObject();
        String taskId = String.valueOf(now);
        task.put("taskId", taskId);
        task.put("segments", tested);
        JSONArray tasks = model.array(speedTest, "tasks");
        tasks.add(task);
        while (tasks.size() > 10) {
            tasks.remove(0);
        }
        JSONObject reply = new JSONObject();
        reply.put("Result", "0");
        reply.put("TaskID", taskId);
        return reply;
    }

    /** GET_SEGMENT_SPEED_TEST_RESULT {TaskID}: {Segments: [GetSegmentSpeedResult fields + AdditionalInfoList]}. */
    JSONObject result(HomeNetwork model, String taskId) {
        JSONObject task = task(model, taskId);
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (JSONObject segment : model.list(task, "segments")) {
            list.add(segmentResult(segment, now));
        }
        JSONObject reply = new JSONObject();
        reply.put("TaskID", taskId);
        reply.put("Segments", list);
        return reply;
    }

    /** STOP_SEGMENT_SPEED_TEST {TaskID, IndexList "1,2" (empty: all)}. */
    JSONObject stop(HomeNetwork model, String taskId, String indexList) {
        JSONObject task = task(model, taskId);
        List<String> indexes = new ArrayList<>();
        for (String index : nullToEmpty(indexList).split(",")) {
            if (!index.trim().isEmpty()) {
                indexes.add(index.trim());
            }
        }
        long now = System.currentTimeMillis();
        for (JSONObject segment : model.list(task, "segments")) {
            if ((indexes.isEmpty() || indexes.contains(segment.getString("index")))
                    && !segment.containsKey("stoppedAt") && segment.getLongValue("endsAt") > now) {
                segment.put("stoppedAt", now);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("Result", "0");
        return reply;
    }

    private static JSONObject task(HomeNetwork model, String taskId) {
        JSONObject task = model.find(model.object(model.gateway(), "speedTest"), "tasks", "taskId", taskId);
        if (task == null) {
            throw new StandInError(INVALID_PARAMETER, "no speed test " + taskId);
        }
        return task;
    }

    /**
     * Works out the segment's result when it starts: the throughput of its path in each direction, its latency and
     * the state of the devices on it.
     */
    private static void measure(HomeNetwork model, JSONObject gateway, JSONObject segment) {
        String range = segment.getString("testRange");
        String gatewayMac = gateway.getString("mac");
        String device = null;
        String accessPoint = null;
        for (String mac : new String[] {segment.getString("recvDevMac"), segment.getString("sendDevMac")}) {
            if (mac.isEmpty() || ServiceSupport.sameMac(mac, gatewayMac)) {
                continue;
            }
            if (model.accessPoint(mac) != null) {
                accessPoint = accessPoint == null ? mac : accessPoint;
            } else if (model.lanDevice(mac) != null) {
                device = device == null ? mac : device;
            } else {
                segment.put("failure", "UNKNOWN_DEVICE");
            }
        }
        long down;
        long up;
        int latency;
        JSONArray additional = new JSONArray();
        additional.add(gatewayInfo(model, gateway));
        if (device != null) {
            JSONObject sta = model.lanDevice(device);
            boolean toItsAp = "AP".equals(range) && accessPoint != null
                    && ServiceSupport.sameMac(accessPoint, sta.getString("apMac"));
            down = toItsAp ? linkKbps(model, gateway, sta, "down") : routeKbps(model, gateway, sta, "down");
            up = toItsAp ? linkKbps(model, gateway, sta, "up") : routeKbps(model, gateway, sta, "up");
            latency = toItsAp ? hopLatency(sta.getString("connectType")) : routeLatency(model, sta);
            String apMac = sta.getString("apMac");
            if (!ServiceSupport.isEmpty(apMac) && model.accessPoint(apMac) != null) {
                additional.add(apInfo(model, gateway, model.accessPoint(apMac)));
            }
            additional.add(staInfo(model, gateway, sta));
        } else if (accessPoint != null) {
            JSONObject ap = model.accessPoint(accessPoint);
            down = apRouteKbps(model, ap);
            up = down;
            latency = hopLatency(ap.getString("uplinkType"));
            additional.add(apInfo(model, gateway, ap));
        } else {
            down = GATEWAY_LAN_KBPS;
            up = GATEWAY_LAN_KBPS;
            latency = 0;
        }
        if ("INTERNET".equals(range)) {
            JSONObject wan = model.object(gateway, "wan");
            if (!"Connected".equals(wan.getString("connectionStatus"))) {
                segment.put("failure", "WAN_DOWN");
            }
            down = Math.min(down, wanLeftKbps(model, gateway, wan, "down", device));
            up = Math.min(up, wanLeftKbps(model, gateway, wan, "up", device));
            // An internet segment gets a fixed 8 ms added to its path latency here instead of a
            // measured round trip.
            latency += 8;
        }
        if (down <= 0 || up <= 0) {
            segment.put("failure", segment.containsKey("failure") ? segment.getString("failure") : "DEVICE_OFFLINE");
        }
        segment.put("downloadKbps", Math.max(0, down));
        segment.put("uploadKbps", Math.max(0, up));
        segment.put("latencyMs", Math.max(1, latency));
        segment.put("additional", additional);
    }

    /** The WAN bandwidth the other online devices leave over. */
    private static long wanLeftKbps(HomeNetwork model, JSONObject gateway, JSONObject wan, String direction, String exceptMac) {
        long bandwidth = wan.getLongValue(direction + "BandwidthKbps");
        long used = 0;
        for (JSONObject other : model.list(gateway, "lanDevices")) {
            if (!ServiceSupport.sameMac(other.getString("mac"), exceptMac) && GatewayCommands.isOnline(model, gateway, other)
                    && !GatewayCommands.isBlocked(model, gateway, other)) {
                used += GatewayCommands.speed(other, direction);
            }
        }
        return Math.max(0, bandwidth - used);
    }

    /** The device's own link (and its speed limit); 0 when it is offline or blocked. */
    private static long linkKbps(HomeNetwork model, JSONObject gateway, JSONObject sta, String direction) {
        if (!GatewayCommands.isOnline(model, gateway, sta)) {
            return 0;
        }
        long link = (long) (sta.getLongValue("linkRateMbps") * 1000 * efficiency(sta.getString("connectType")));
        long limit = sta.getLongValue(direction + "LimitKbps");
        return limit > 0 ? Math.min(link, limit) : link;
    }

    /** The device's link and, behind it, its access point's way to the gateway. */
    private static long routeKbps(HomeNetwork model, JSONObject gateway, JSONObject sta, String direction) {
        long kbps = linkKbps(model, gateway, sta, direction);
        String apMac = sta.getString("apMac");
        if (!ServiceSupport.isEmpty(apMac) && model.accessPoint(apMac) != null) {
            kbps = Math.min(kbps, apRouteKbps(model, model.accessPoint(apMac)));
        }
        return kbps;
    }

    private static long apRouteKbps(HomeNetwork model, JSONObject ap) {
        if (!ap.getBooleanValue("online")) {
            return 0;
        }
        long kbps = (long) (ap.getLongValue("uplinkRateMbps") * 1000 * efficiency(ap.getString("uplinkType")));
        String parent = ap.getString("parentMac");
        if (!ServiceSupport.isEmpty(parent) && model.accessPoint(parent) != null && !ServiceSupport.sameMac(parent, ap.getString("mac"))) {
            kbps = Math.min(kbps, apRouteKbps(model, model.accessPoint(parent)));
        }
        return kbps;
    }

    private static int routeLatency(HomeNetwork model, JSONObject sta) {
        int latency = hopLatency(sta.getString("connectType"));
        String apMac = sta.getString("apMac");
        if (!ServiceSupport.isEmpty(apMac) && model.accessPoint(apMac) != null) {
            latency += hopLatency(model.accessPoint(apMac).getString("uplinkType"));
        }
        return latency;
    }

    private static int hopLatency(String linkType) {
        // Hop latencies are fixed per link type in this stub (3 ms for WIFI, 4 ms for PLC, 1 ms
        // otherwise) rather than measured.
        return "WIFI".equals(linkType) ? 3 : "PLC".equals(linkType) ? 4 : 1;
    }

    private static double efficiency(String linkType) {
        return "WIFI".equals(linkType) ? WIFI_EFFICIENCY : "PLC".equals(linkType) ? PLC_EFFICIENCY : LAN_EFFICIENCY;
    }

    private static JSONObject segmentResult(JSONObject segment, long now) {
        long started = segment.getLongValue("startedAt");
        long ends = segment.getLongValue("endsAt");
        boolean stopped = segment.containsKey("stoppedAt");
        String failure = segment.getString("failure");
        double done = Math.min(1.0, (double) (Math.min(now, stopped ? segment.getLongValue("stoppedAt") : now) - started)
                / Math.max(1, ends - started));
        String state = failure != null ? "FAILED" : stopped && done < 1.0 ? "FAILED" : done < 1.0 ? "TESTING" : "SUCCESS";
        String errorCode = failure != null ? failure : "FAILED".equals(state) ? "STOPPED" : "0";
        long seconds = segment.getLongValue("duration");

        JSONObject result = new JSONObject();
        result.put("index", segment.getString("index"));
        result.put("reportTime", String.valueOf(now));
        result.put("testRange", segment.getString("testRange"));
        for (String direction : new String[] {"download", "upload"}) {
            boolean on = "TRUE".equals(segment.getString(direction + "Switch"));
            long kbps = segment.getLongValue(direction + "Kbps");
            // Byte counts come from the rate, not from counted traffic: kbps times 125 gives bytes
            // per second. For example, 1000 kbps over a 10 s segment that is half done gives 1000
            // × 125 × 10 × 0.5 = 625,000 bytes, and 625,000 / 1400 = 446 packets.
            long bytes = (long) (kbps * 125 * seconds * done);
            result.put(direction + "Switch", on ? "TRUE" : "FALSE");
            result.put(direction + "Tool", segment.getString(direction + "Tool"));
            result.put("download".equals(direction) ? "downloadRemoteAddrs" : "uploadRemoteAddr",
                    segment.get("download".equals(direction) ? "downloadRemoteAddrs" : "uploadRemoteAddr"));
            result.put(direction + "Status", on ? state : "IDLE");
            result.put(direction + "ErrorCode", on ? errorCode : "0");
            result.put(direction + "Speed", on && "SUCCESS".equals(state) ? String.valueOf(kbps) : "0");
            result.put(direction + "Bytes", String.valueOf(on ? bytes : 0));
            result.put(direction + "Packets", String.valueOf(on ? bytes / PACKET_BYTES : 0));
            // Lost packets are always reported as "0" by this stub, while a real test reports the
            // packets it actually lost.
            result.put(direction + "LossPackets", "0");

            boolean latencyOn = "TRUE".equals(segment.getString(direction + "LatencySwitch"));
            result.put(direction + "LatencySwitch", latencyOn ? "TRUE" : "FALSE");
            result.put(direction + "LatencyTool", segment.getString(direction + "LatencyTool"));
            result.put(direction + "LatencyProtocol", segment.getString(direction + "LatencyProtocol"));
            result.put(direction + "LatencyStatus", latencyOn ? state : "IDLE");
            result.put(direction + "LatencyErrorCode", latencyOn ? errorCode : "0");
            result.put(direction + "Latency", latencyOn && "SUCCESS".equals(state)
                    ? String.valueOf(segment.getIntValue("latencyMs")) : "0");
        }
        result.put("AdditionalInfoList", segment.getJSONArray("additional"));
        return result;
    }

    private static JSONObject gatewayInfo(HomeNetwork model, JSONObject gateway) {
        JSONObject info = new JSONObject();
        info.put("mac", gateway.getString("mac"));
        info.put("deviceType", "HOMEGATEWAY");
        JSONArray wifiInfo = new JSONArray();
        for (String radio : new String[] {"2.4G", "5G"}) {
            int stations = 0;
            for (JSONObject device : model.list(gateway, "lanDevices")) {
                if ("WIFI".equals(device.getString("connectType")) && radio.equals(device.getString("radioType"))
                        && ServiceSupport.isEmpty(device.getString("apMac")) && GatewayCommands.isOnline(model, gateway, device)) {
                    stations++;
                }
            }
            wifiInfo.add(radioInfo(model, gateway, radio, stations));
        }
        info.put("wifiInfoList", wifiInfo);
        return info;
    }

    private static JSONObject apInfo(HomeNetwork model, JSONObject gateway, JSONObject ap) {
        JSONObject info = new JSONObject();
        info.put("mac", ap.getString("mac"));
        info.put("deviceType", "AP");
        JSONObject upLink = new JSONObject();
        upLink.put("upLinkType", ap.getString("uplinkType"));
        upLink.put("rssi", String.valueOf(ap.getIntValue("rssi")));
        String rate = String.valueOf(ap.getBooleanValue("online") ? ap.getIntValue("uplinkRateMbps") : 0);
        upLink.put("uploadLinkSpeed", rate);
        upLink.put("downloadLinkSpeed", rate);
        info.put("upLinkInfo", upLink);
        JSONArray wifiInfo = new JSONArray();
        for (String radio : new String[] {"2.4G", "5G"}) {
            int stations = 0;
            for (JSONObject device : model.list(gateway, "lanDevices")) {
                if (ServiceSupport.sameMac(device.getString("apMac"), ap.getString("mac"))
                        && radio.equals(device.getString("radioType")) && GatewayCommands.isOnline(model, gateway, device)) {
                    stations++;
                }
            }
            wifiInfo.add(radioInfo(model, gateway, radio, stations));
        }
        info.put("wifiInfoList", wifiInfo);
        return info;
    }

    private static JSONObject staInfo(HomeNetwork model, JSONObject gateway, JSONObject sta) {
        boolean online = GatewayCommands.isOnline(model, gateway, sta);
        JSONObject info = new JSONObject();
        info.put("mac", sta.getString("mac"));
        info.put("deviceType", "STA");
        info.put("upLinkType", sta.getString("connectType"));
        info.put("radioType", nullToEmpty(sta.getString("radioType")));
        info.put("rssi", String.valueOf(sta.getIntValue("rssi")));
        String rate = String.valueOf(online ? sta.getIntValue("linkRateMbps") : 0);
        info.put("uploadLinkSpeed", rate);
        info.put("downloadLinkSpeed", rate);
        return info;
    }

    /** How busy the radio's channel is: each neighbouring network on an overlapping channel takes its share. */
    private static JSONObject radioInfo(HomeNetwork model, JSONObject gateway, String radio, int stations) {
        JSONObject wifi = model.wifi("5G".equals(radio) ? 5 : 1);
        int channel = wifi == null ? 0 : wifi.getIntValue("channel");
        int interference = 0;
        for (JSONObject neighbor : model.list(gateway, "neighborWifi")) {
            if (radio.equals(neighbor.getString("radioType"))) {
                int other = neighbor.getIntValue("channel");
                boolean overlaps = "5G".equals(radio) ? other == channel : Math.abs(other - channel) < 5;
                interference += overlaps ? 15 : 0;
            }
        }
        int busy = Math.min(100, interference + stations * 5);
        JSONObject info = new JSONObject();
        info.put("radioType", radio);
        info.put("SubDeviceNum", String.valueOf(stations));
        info.put("interferencePercent", String.valueOf(Math.min(100, interference)));
        info.put("idlePercent", String.valueOf(100 - busy));
        info.put("interference", interference >= 30 ? "HIGH" : interference > 0 ? "MEDIUM" : "LOW");
        // Radio loss is a fixed "0" here, not a value read from the radio.
        info.put("loss", "0");
        return info;
    }

    private static JSONArray remoteAddrs(JSONObject param, String... names) {
        for (String name : names) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name) && entry.getValue() instanceof JSONArray) {
                    return JSON.parseArray(((JSONArray) entry.getValue()).toJSONString());
                }
            }
        }
        return new JSONArray();
    }

    /**
     * A field of the start parameters, under the first of its names that is there, case ignored (the parameters go
     * out under their JSONField names, e.g. "SrcMAC", "DestMAC", "DownLoadTool").
     */
    private static String field(JSONObject param, String... names) {
        for (String name : names) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name) && entry.getValue() != null) {
                    return String.valueOf(entry.getValue());
                }
            }
        }
        return null;
    }

    private static String upper(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value.toUpperCase(java.util.Locale.ROOT);
    }

    private static long parseLong(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
