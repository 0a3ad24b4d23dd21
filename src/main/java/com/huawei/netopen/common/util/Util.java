/*
 * Static helpers for an Android SDK that read device identity, encode and decode strings, format
 * timestamps, compare dotted version strings and parse numbers leniently. The class keeps no
 * mutable state. It reads from outside sources only: the package manager, network interfaces,
 * Android settings, shared preferences and the "sdkConfig" asset. Private helpers feed public
 * ones: package info feeds getVersionName, the local IPv4 lookup feeds getPhoneMac, and
 * getProperty feeds getSdkVersion. Most methods return "" or null instead of throwing when the
 * input or source is missing, though hexDecode, isDomainName, isIp and isVersionUpdate can throw
 * on bad input.
 */
package com.huawei.netopen.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.log.Logger2;

public final class Util {

	/**
	 * Tag passed to every Logger2 call so log lines identify this class.
	 */
	private static final String className = Util.class.getName();

	private Util() {
	}

	/**
	 * Returns null both when no PackageManager is available and when the app's own package name is
	 * not found, so callers must null-check.
	 */
	private static PackageInfo getAppPackageInfo(final Context context) {
		PackageInfo packageInfo;

		try {
			final PackageManager pm = context.getPackageManager();

			if (pm == null) {
				return null;
			}

			packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (final PackageManager.NameNotFoundException e) {
			Logger2.error(className, "", e);

			return null;
		}

		return packageInfo;
	}

	/**
	 * Scans interfaces in enumeration order and returns the first address that is IPv4 and not
	 * loopback; returns "" if none is found or enumeration fails.
	 */
	private static String getLocalIpAddress() {

		try {
			if (NetworkInterface.getNetworkInterfaces() == null) {
				return "";
			}
			for (final NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (final InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (final SocketException exception) {

			Logger2.error(className, "getLocalIpAddress error", exception);
		}

		return "";
	}

	public static String byte2String(final byte[] buf) {
		if (buf == null) {
			return "";
		}

		return new String(buf, Charset.forName("UTF-8"));
	}

	@SuppressLint("TrulyRandom")
	public static int createID() {
		// Scales a double in [0,1) by 10^8 and floors it, giving an int from 0 to 99,999,999.
		return (int) Math.floor(new SecureRandom().nextDouble() * 100000000);
	}

	/**
	 * Builds eight random uppercase hex digits, e.g. draws 3, 12, 0, 15… give "3C0F…"; each digit
	 * comes from floor(nextFloat()*16), so 0–15.
	 */
	public static String createSequenceID() {
		final StringBuffer seq = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			final int num = (int) Math.floor(new SecureRandom().nextFloat() * 16);
			String part = String.valueOf(num);
			if (num > 9) {
				switch (num) {
				case 10:
					part = "A";
					break;
				case 11:
					part = "B";
					break;
				case 12:
					part = "C";
					break;
				case 13:
					part = "D";
					break;
				case 14:
					part = "E";
					break;
				case 15:
					part = "F";
					break;
				default:
					part = "0";
					break;
				}
			}

			seq.append(part);
		}
		return seq.toString();
	}

	/**
	 * Turns "a1b2c3d4e5f6/eth0" into "eth0 a1:b2:c3:d4:e5:f6": each character pair of the part
	 * before "/" is appended with a trailing ':', and the part after "/" plus a space is
	 * prepended.
	 */
	public static String formatMac(final String mac) {

		if (mac == null) {
			return null;
		}
		final StringBuffer line = new StringBuffer("");
		final String macLine = mac.split("/")[0];
		// An odd-length MAC part drops its last character, since only whole pairs are copied.
		for (int i = 0; i < macLine.length() / 2; i++) {
			line.append(macLine.substring(i * 2, i * 2 + 2));
			line.append(':');
		}
		if (mac.split("/").length > 1) {
			line.insert(0, " ").insert(0, mac.split("/")[1]);
		}

		// Strips the trailing ':' left by the loop; an empty buffer yields "" to avoid
		// substring(0, -1).
		return line.length() == 0 ? "" : line.substring(0, line.length() - 1);
	}

	/**
	 * Falls back to a new random UUID on every call while "telIMEI" is empty, so results differ
	 * between calls until that preference is set.
	 */
	public static String getDeviceUUID() {
		final String deviceUUID = BaseSharedPreferences.getString("telIMEI");
		if (StringUtils.isEmpty(deviceUUID)) {
			return UUID.randomUUID().toString();
		}

		return deviceUUID;
	}

	public static String getDeviceUniqueId(final Context context) {
		final String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);

		if (androidId == null) {
			return "";
		}

		try {
			// nameUUIDFromBytes gives a name-based (type 3) UUID, so the same ANDROID_ID always
			// maps to the same UUID string.
			final UUID deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
			return deviceUuid.toString();
		} catch (final UnsupportedEncodingException e) {
			Logger2.warn(className, e.toString());
		}
		// Reached only if the encoding is rejected; the raw ANDROID_ID is then returned unhashed.
		return androidId;
	}

	/**
	 * Finds the interface that owns the first non-loopback IPv4 address and renders its hardware
	 * address as lowercase hex with no separators.
	 */
	public static String getPhoneMac() {
		String phoneMac = "";
		try {
			final String ipAddress = getLocalIpAddress();

			if (StringUtils.isEmpty(ipAddress)) {
				return "";
			}

			InetAddress address;

			address = InetAddress.getByName(ipAddress);

			if (address != null) {

				final NetworkInterface network;
				network = NetworkInterface.getByInetAddress(address);

				if (network != null) {

					final byte[] mac = network.getHardwareAddress();

					if (mac != null) {

						final StringBuffer hexBuilder = new StringBuffer(mac.length);
						for (final byte macByte : mac) {
							final int unsignedByte = macByte & 0xFF;
							final String hex = Integer.toHexString(unsignedByte);
							// Pads single-digit bytes, so 0x0A becomes "0a" and every byte takes
							// exactly two characters.
							if (hex.length() == 1) {
								hexBuilder.append('0');
							}
							hexBuilder.append(hex);
						}

						phoneMac = String.valueOf(hexBuilder);
					}
				}
			}
		} catch (SocketException | UnknownHostException e) {

			Logger2.error(className, "getPhoneMac error", e);
		}

		return phoneMac;
	}

	/**
	 * Reopens and parses the "sdkConfig" asset on each call using the context held by
	 * MobileSDKInitalCache; returns null for an absent key and "" on an I/O error.
	 */
	public static String getProperty(final String key) {
		try (final InputStream in = MobileSDKInitalCache.getInstance().getCtx().getAssets().open("sdkConfig")) {

			final Properties props = new Properties();

			props.load(in);
			return props.getProperty(key);
		} catch (final IOException e) {
			Logger2.error(className, "IOException", e);
		}

		return "";
	}

	/**
	 * Walks up the path one segment at a time: for "/a/b/c" it checks "/a/b/c/resource/", then
	 * "/a/b/resource/", and so on. A candidate is checked only when its parent is a directory, and
	 * "" is returned once no '/' remains.
	 */
	public static String getResourcePath(final String fullPath) {
		String path = fullPath;
		while (true) {
			// NFKC normalization folds compatibility characters before '/' is searched for, so
			// full-width variants are treated as the plain character.
			final String normalized = Normalizer.normalize(path, Normalizer.Form.NFKC);
			if (StringUtils.isEmpty(normalized)) {
				return "";
			}
			final int index = normalized.lastIndexOf("/");
			if (index < 0) {
				return "";
			}
			final String parent = normalized.substring(0, index);

			if (new File(parent).isDirectory()) {
				// look for a "resource" folder inside the current path
				final String resourcePath = normalized + File.separator + "resource" + File.separator;
				if (new File(resourcePath).exists()) {
					return resourcePath;
				}
			}
			path = parent;
		}

	}

	public static String getSdkVersion() {
		return getProperty("sdkVersion");
	}

	public static String getTime() {
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return formatter.format(new java.util.Date());
	}

	public static String getTime(final java.util.Date date) {
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		return formatter.format(date);
	}

	/**
	 * A string that does not match "yyyy-MM-dd HH:mm:ss" yields the current time, not null, so
	 * callers cannot tell a failed parse from a real value.
	 */
	public static Date getTime(final String time) {
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		Date date;
		try {
			date = formatter.parse(time);
		} catch (final ParseException e) {
			date = new java.util.Date();
			Logger2.error(className, "getTime error");
		}

		return date;
	}

	public static String getVersionName(final Context context) {
		final PackageInfo pkgInfo = getAppPackageInfo(context);

		if (pkgInfo == null) {
			return "";
		}

		return pkgInfo.versionName;
	}

	/**
	 * Reverses hexEncode, e.g. "4869" or "4869" in lower case gives "Hi". Input must be non-null
	 * and of even length, since each step reads two characters.
	 */
	@SuppressLint("DefaultLocale")
	public static String hexDecode(final String input) {
		final String codes = "0123456789ABCDEF";
		final String strInput = input.toUpperCase(Locale.US);
		final ByteArrayOutputStream baos = new ByteArrayOutputStream(strInput.length() / 2);
		for (int i = 0; i < strInput.length(); i += 2) {
			baos.write((codes.indexOf(strInput.charAt(i)) << 4 | codes.indexOf(strInput.charAt(i + 1))));
		}

		return byte2String(baos.toByteArray());
	}

	public static String hexEncode(final String srcData) {
		final String codes = "0123456789ABCDEF";
		if (srcData == null) {
			return null;
		}
		byte[] byteArray = null;
		try {
			byteArray = srcData.getBytes("UTF-8");
		} catch (final UnsupportedEncodingException e) {
			Logger2.debug(className, "", e);
		}

		if (byteArray == null) {
			return null;
		}

		final StringBuilder sb = new StringBuilder(byteArray.length * 2);

		for (int i = 0; i < byteArray.length; i++) {
			// Masks each byte before shifting, so negative bytes such as 0xE4 still index 'E' and
			// '4' in the table.
			sb.append(codes.charAt((byteArray[i] & 0xF0) >> 4));
			sb.append(codes.charAt((byteArray[i] & 0x0F) >> 0));
		}

		return sb.toString();
	}

	public static boolean isDomainName(final String string) {
		// Requires at least one dot-terminated label of letters, digits, '-' or '~', followed by a
		// final segment that may also contain '/'.
		final String re = "^(([A-Za-z0-9-~]+)\\.)+([A-Za-z0-9-~\\/])+$";
		return Pattern.compile(re).matcher(string).matches();
	}

	public static boolean isIp(final String ip) {

		final String ipPattern = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])" + "(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
		final Pattern pattern = Pattern.compile(ipPattern);
		final Matcher matcher = pattern.matcher(ip);
		return matcher.matches();
	}

	public static boolean isMobileOnt() {
		final String val = BaseSharedPreferences.getString("IsMobileOnt");
		// 1：移动版
		return "1".equals(val);
	}

	public static boolean isOntSupportSSL() {
		final String ontSupportSsl = BaseSharedPreferences.getString("OntSupportSSL");

		return "1".equals(ontSupportSsl);
	}

	/**
	 * Compares dot-separated numeric parts left to right: "1.2.3" to "1.3.0" is an update because
	 * 2 < 3 at index 1. Comparison stops at the shorter length, so "1.2" to "1.2.1" returns false,
	 * and non-numeric parts throw NumberFormatException.
	 */
	public static boolean isVersionUpdate(final String oldVersion, final String newVersion) {

		if (oldVersion.equals(newVersion)) {
			return false;
		}

		boolean isUpdate = false;

		final String[] oldParts = oldVersion.split("\\.");
		final String[] newParts = newVersion.split("\\.");
		for (int i = 0; i < oldParts.length; i++) {
			if (i >= newParts.length) {
				break;
			}
			final int oldPart = Integer.parseInt(oldParts[i]);
			final int newPart = Integer.parseInt(newParts[i]);
			if (oldPart > newPart) {
				break;
			} else if (oldPart < newPart) {
				isUpdate = true;
				break;
			}
		}
		return isUpdate;
	}

	public static String serializeObject2String(final Object o) {
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream(); ObjectOutputStream oos = new ObjectOutputStream(baos);) {
			oos.writeObject(o);
			// ISO-8859-1 maps each byte to exactly one char, which lets string2SerializeObject
			// recover the identical byte stream by encoding with the same charset.
			return baos.toString("ISO-8859-1");
		} catch (final UnsupportedEncodingException e) {
			Logger2.error(className, "UnsupportedEncodingException", e);
		} catch (final IOException e) {
			Logger2.error(className, "IOException", e);
		}

		return "";
	}

	/**
	 * Returns null on any decoding or class-resolution failure, so a null result does not by
	 * itself mean null was serialized.
	 */
	public static Object string2SerializeObject(final String str) {
		try (ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes("ISO-8859-1")); ObjectInputStream ois = new ObjectInputStream(bais);) {
			return ois.readObject();
		} catch (final UnsupportedEncodingException e) {
			Logger2.error(className, "UnsupportedEncodingException", e);
		} catch (final IOException e) {
			Logger2.error(className, "IOException", e);
		} catch (final ClassNotFoundException e) {
			Logger2.error(className, "ClassNotFoundException", e);
		}

		return null;
	}

    /**
     * Returns -1 for empty or unparseable input, which a caller cannot distinguish from a literal
     * "-1".
     */
    public static int stringToInt(String s) {
        if (StringUtils.isEmpty(s)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    /**
     * Returns 0 for empty or unparseable input, which a caller cannot distinguish from a literal
     * "0".
     */
    public static long stringToLong(String s) {
        if (StringUtils.isEmpty(s)) {
            return 0;
        } else {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

}
