/*
 * Prepares JVM-wide settings for a main program and answers questions about the environment.
 * initForMain writes logging-bridge system properties, then uses reflection to point Netty's
 * logger factories at Log4j2 or Slf4j when those classes load, and finally sets the RMI hostname.
 * Every property write goes through setSysPropIfNotExist, so values already given on the command
 * line win. getHostIp ranks this machine's IPv4 addresses using the Consul and preferred-network
 * properties.
 */
package com.jalvazo.commons.lang;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * 关于配置
 *
 * -Dspring.cloud.consul.discovery.ip-address
 * 配置： spring.cloud.consul.discovery.ip-address 来配置对应consul.discovery的ip
 *
 * java.rmi.server.hostname
 * 未配置时设置为本机IP
 *
 * -Dspring.cloud.inetutils.preferred-networks
 * 优先选择的网段前缀或正则
 */
public class UtilEnv {
	public static final String rmiHostnameKey = "java.rmi.server.hostname";
	public static final String consulIpAddressKey = "spring.cloud.consul.discovery.ip-address";
	public static final String springCloudPreferredNetworksKey = "spring.cloud.inetutils.preferred-networks";

	/**
	 * 将 JUL、JCL、Vert.x、Netty 的日志转到 log4j2/Slf4j，并设置 RMI 主机名
	 */
	public static void initForMain() {
		setSysPropIfNotExist("java.util.logging.manager", "org.apache.logging.log4j.jul.LogManager");
		setSysPropIfNotExist("vertx.logger-delegate-factory-class-name", "io.vertx.core.logging.Log4j2LogDelegateFactory");
		setSysPropIfNotExist("org.apache.commons.logging.Log", "org.apache.logging.log4j.jcl.LogFactoryImpl");
		setSysPropIfNotExist("org.apache.commons.logging.log", "org.apache.logging.log4j.jcl.LogFactoryImpl");
		// The nested lookups run the reflection only when both the logger factory class and the
		// Log4j2 factory class can be loaded. The static INSTANCE field is then passed to the
		// static setDefaultFactory.
		classForName("io.netty.util.internal.logging.InternalLoggerFactory", clazz-> {
			classForName("io.netty.util.internal.logging.Log4J2LoggerFactory", factoryClass->{
				try {
					Object factory = factoryClass.getField("INSTANCE").get(factoryClass);
					clazz.getMethod("setDefaultFactory", clazz).invoke(clazz, factory);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("BUG FIXME", e);
				}
			});
		});
		// JBoss(Netty) 使用 Slf4j
		classForName("org.jboss.netty.logging.InternalLoggerFactory", clazz-> {
			classForName("org.jboss.netty.logging.Slf4JLoggerFactory", factoryClass->{
				try {
					Object factory = factoryClass.newInstance();
					clazz.getMethod("setDefaultFactory", clazz).invoke(clazz, factory);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("BUG FIXME", e);
				}
			});
		});
		// Runs last, and getHostIp is only evaluated if no RMI hostname was set already.
		setRmiHostname();
	}

	/**
	 * Loads the class through the context class loader and calls action only on success. A missing
	 * class or a failed class definition is skipped silently.
	 */
	public static void classForName(String className, Consumer<Class<?>> action) {
		ClassLoader classLoader = getClassLoader();
		Class<?> clazz = null;
		try {
			clazz = classLoader.loadClass(className);
		} catch (ClassNotFoundException | NoClassDefFoundError ignored) {
		}
		if (clazz != null) {
			action.accept(clazz);
		}
	}

	private static ClassLoader getClassLoader() {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if (classLoader == null) {
			classLoader = UtilEnv.class.getClassLoader();
		}
		return classLoader;
	}

	/**
	 * Strips the acme- prefix, and also the -center suffix when present: acme-order-center gives
	 * order, and acme-order gives order. For acme-center the length check fails (11 < 12), so it
	 * gives center. Null and names without the prefix come back unchanged.
	 */
	public static String getCenterName(String name) {
		String prefix = "acme-";
		String suffix = "-center";
		if (name != null && name.startsWith(prefix)) {
			if (name.endsWith(suffix) && name.length() >= prefix.length() + suffix.length()) {
				return name.substring(prefix.length(), name.length() - suffix.length());
			}
			return name.substring(prefix.length());
		}
		return name;
	}

	public static void setRmiHostname() {
		setSysPropIfNotExist(rmiHostnameKey, UtilEnv::getHostIp);
	}

	public static String setSysPropIfNotExist(String key, String value) {
		return setSysPropIfNotExist(key, ()->value);
	}

	/**
	 * The supplier runs only when the key is absent. If the key is present, this returns the
	 * existing value; otherwise it returns whatever setProperty replaced, which is normally null.
	 */
	public static String setSysPropIfNotExist(String key, Supplier<String> supplier) {
		if (supplier == null) {
			return null;
		}
		Properties props = System.getProperties();
		if (props.containsKey(key)) {
			return props.getProperty(key);
		}
		Object old = props.setProperty(key, supplier.get());
		return old == null ? null : old.toString();
	}

	/**
	 * Picks an address in this order: the sole address if there is only one, the Consul discovery
	 * address if it matches, the first address matching a preferred network (in configured order),
	 * the first 10. address, the first 192. address, and finally the local host address.
	 */
	public static String getHostIp() {
		LinkedHashMap<InetAddress, NetworkInterface> all = getAllIp();
		if (all.isEmpty()) {
			return getLocalHostAddress();
		}
		List<String> ips = all.keySet().stream().map(InetAddress::getHostAddress).collect(Collectors.toList());
		if (ips.size() == 1) {
			return ips.get(0);
		}
		String ipConsul = System.getProperty(consulIpAddressKey, "").trim();
		String ip10 = null;
		String ip192 = null;
		for (String ip : ips) {
			if (ip.equals(ipConsul)) {
				return ipConsul;
			}
			if (ip10 == null && ip.startsWith("10.")) {
				ip10 = ip;
			}
			if (ip192 == null && ip.startsWith("192.")) {
				ip192 = ip;
			}
		}
		// 用户配置
		for (String net : getSpringCloudPreferredNetworks()) {
			for (String ip : ips) {
				// Each entry is tried both as a plain prefix and as a whole-string regex.
				if (ip.startsWith(net) || ip.matches(net)) {
					return ip;
				}
			}
		}
		if (ip10 != null) {
			return ip10;
		}
		if (ip192 != null) {
			return ip192;
		}
		return getLocalHostAddress();
	}

	public static String getLocalHostAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Collects the IPv4 addresses of interfaces that are up and not loopback. Enumeration order is
	 * kept, so later ranking prefers earlier interfaces.
	 */
	public static LinkedHashMap<InetAddress, NetworkInterface> getAllIp() {
		LinkedHashMap<InetAddress, NetworkInterface> addrMap = new LinkedHashMap<>();
		try {
			for (Enumeration<NetworkInterface> iter = NetworkInterface.getNetworkInterfaces(); iter.hasMoreElements();) {
				NetworkInterface net = iter.nextElement();
				if (net.isUp() && !net.isLoopback()) {
					for (Enumeration<InetAddress> iter2 = net.getInetAddresses(); iter2.hasMoreElements();) {
						InetAddress addr = iter2.nextElement();
						if (addr instanceof Inet4Address) {
							addrMap.put(addr, net);
						}
					}
				}
			}
			return addrMap;
		} catch (SocketException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Splits on commas, semicolons and whitespace, dropping empty pieces and duplicates: "10.1.,
	 * 192.168." yields 10.1. and 192.168. The piece after the last separator is added after the
	 * loop.
	 */
	private static Set<String> getSpringCloudPreferredNetworks() {
		Set<String> result = new LinkedHashSet<>();
		String value = System.getProperty(springCloudPreferredNetworksKey);
		if (value == null || value.isEmpty()) {
			return result;
		}
		int pos = 0;
		int len = value.length();
		for (int i=0; i<len; ++i) {
			char ch = value.charAt(i);
			if (ch != ',' && ch != ';' && !Character.isWhitespace(ch)) {
				continue;
			}
			String ip = value.substring(pos, i).trim();
			pos = i + 1; // Ignore separator
			if (!ip.isEmpty()) {
				result.add(ip);
			}
		}
		if (pos < value.length()) {
			String ip = value.substring(pos).trim();
			if (!ip.isEmpty()) {
				result.add(ip);
			}
		}
		return result;
	}

	public static int getAvailablePort() {
		try (ServerSocket ss = new ServerSocket()) {
			// Binding to null lets the system choose an ephemeral port; the socket closes on
			// return.
			ss.bind(null);
			return ss.getLocalPort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String lineSeparator;
	public static String getLineSeparator() {
		if (lineSeparator == null) {
			lineSeparator = System.getProperty("line.separator", "\n");
		}
		return lineSeparator;
	}

	/**
	 * 获取 JVM 当前进程 PID
	 */
	private static Integer jvmPid;
	public static Integer getJvmPid() {
		if (jvmPid == null) {
			// Parses the text before the first @ in the runtime name; a prefix that is not numeric
			// throws NumberFormatException.
			jvmPid = Integer.valueOf(getRuntimeMXBean().getName().split("@", 2)[0]);
		}
		return jvmPid;
	}

	/**
	 * 获取 JVM 当前进程 RuntimeMXBean
	 */
	public static RuntimeMXBean getRuntimeMXBean() {
		return ManagementFactory.getRuntimeMXBean();
	}
}
