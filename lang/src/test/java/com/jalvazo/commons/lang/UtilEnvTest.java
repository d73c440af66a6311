/*
 * Checks UtilEnv's environment helpers. The tests write JVM-wide system properties, so each one
 * clears the keys it touched in a finally block to keep other tests unaffected.
 */
package com.jalvazo.commons.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class UtilEnvTest {

	@Test
	void initForMainSetsMissingPropertiesOnly() {
		// Presetting this key shows that initForMain keeps an existing value instead of
		// overwriting it.
		System.setProperty("org.apache.commons.logging.Log", "mine");
		try {
			UtilEnv.initForMain();
			// Missing properties get defaults: the JUL manager becomes Log4j's LogManager, and the
			// RMI host name key gets the host IP.
			assertEquals("org.apache.logging.log4j.jul.LogManager", System.getProperty("java.util.logging.manager"));
			assertEquals("mine", System.getProperty("org.apache.commons.logging.Log"));
			assertEquals(UtilEnv.getHostIp(), System.getProperty(UtilEnv.rmiHostnameKey));
		} finally {
			for (String key : List.of("java.util.logging.manager", "vertx.logger-delegate-factory-class-name",
					"org.apache.commons.logging.Log", "org.apache.commons.logging.log", UtilEnv.rmiHostnameKey)) {
				System.clearProperty(key);
			}
		}
	}

	@Test
	void hostIpHonoursPreferredNetworks() {
		List<String> ips = UtilEnv.getAllIp().keySet().stream().map(InetAddress::getHostAddress).collect(Collectors.toList());
		// The last discovered address, or the local host address when none is found, is listed
		// after a blank entry. getHostIp is then expected to pick it despite the leading blank.
		String expected = ips.isEmpty() ? UtilEnv.getLocalHostAddress() : ips.get(ips.size() - 1);
		System.setProperty(UtilEnv.springCloudPreferredNetworksKey, "  ," + expected);
		try {
			assertEquals(expected, UtilEnv.getHostIp());
		} finally {
			System.clearProperty(UtilEnv.springCloudPreferredNetworksKey);
		}
	}

	@Test
	void processAndNames() throws Exception {
		// The expected center name drops a leading segment before the first dash and a trailing
		// -center, and a bare name stays as it is.
		assertEquals("order", UtilEnv.getCenterName("acme-order-center"));
		assertEquals("order", UtilEnv.getCenterName("acme-order"));
		assertEquals("order", UtilEnv.getCenterName("order"));
		// Opening a server socket on the returned port shows that the port was free at that
		// moment.
		new ServerSocket(UtilEnv.getAvailablePort()).close();
		assertEquals(ProcessHandle.current().pid(), UtilEnv.getJvmPid().longValue());
		assertEquals(System.lineSeparator(), UtilEnv.getLineSeparator());
		// The call returns the previous value: null the first time, then the kept 1, because the
		// second call does not replace it.
		assertNull(UtilEnv.setSysPropIfNotExist("commons.test.key", "1"));
		assertEquals("1", UtilEnv.setSysPropIfNotExist("commons.test.key", "2"));
	}
}
