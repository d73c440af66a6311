/*
 * Checks UtilHttp's form posts against a local JDK HTTP server that echoes each request body,
 * along with its query building and parameter signing. The server answers 500 on /fail and 204
 * with no body on /empty, so both error paths can be tested. It binds port 0 so the system picks a
 * free port, and it is stopped in finally.
 */
package com.jalvazo.commons.lang;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.jupiter.api.Test;
import org.springframework.util.DigestUtils;

class UtilHttpTest {

	@Test
	void postsFormsAndRefusesNon200Answers() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/empty")) {
				// A length of -1 tells the JDK server there is no response body.
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			BasicHttpContext ctx = new BasicHttpContext();
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("a", 1);
			map.put("b", null);
			// A null value is sent as an empty value, and LinkedHashMap keeps a before b.
			assertEquals("a=1&b=", UtilHttp.post(client, ctx, url, map));
			// Form values are percent-encoded as UTF-8.
			assertEquals("k=%E4%B8%AD", UtilHttp.post(client, ctx, url, new BasicNameValuePair("k", "中")));
			assertEquals("x=1&y=", UtilHttp.post(client, ctx, url, "x", 1, "y", null));
			// An odd number of name and value arguments is refused.
			assertThrows(IllegalArgumentException.class, () -> UtilHttp.post(client, ctx, url, "x", 1, "y"));
			IOException ex = assertThrows(IOException.class, () -> UtilHttp.post(client, ctx, url + "/fail", "q", "z"));
			// For a non-200 answer, the IOException message ends with q=z.
			assertTrue(ex.getMessage().endsWith("q=z"));
			assertThrows(IOException.class, () -> UtilHttp.post(client, ctx, url + "/empty", "q", "z"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	void buildsQueriesAndSignsParameters() throws Exception {
		assertEquals("http://h/p?x=0&a=1", UtilHttp.toURI("http://h/p?x=0", Map.of("a", 1)).toString());
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("ids", new int[] { 1, 2 });
		params.put("tags", List.of("x", "y"));
		params.put("n", null);
		// Arrays and lists expand to repeated names, and a null value yields a bare name with no
		// equals sign.
		assertEquals("ids=1&ids=2&tags=x&tags=y&n", UtilHttp.addParameter(new URIBuilder(), params).build().getRawQuery());
		assertEquals("s=a&s=b", UtilHttp.addParameter(new URIBuilder(), "s", new String[] { "a", "b" }).build().getRawQuery());

		HttpPost first = new HttpPost("http://h/p?b=2");
		UtilHttp.setParams(first, List.of(new BasicNameValuePair("a", "1"), new BasicNameValuePair("c", null)));
		HttpPost second = new HttpPost("http://h/p?c=");
		UtilHttp.addParameter(second, Map.of("b", 2, "a", 1));
		// Both requests end up with a=1, b=2 and a valueless c, whether these come from the URL or
		// the form, so their signatures match. The digest is the MD5 of the names in sorted order,
		// each followed by its value, giving a1b2c.
		assertEquals(UtilHttp.signParams(first), UtilHttp.signParams(second));
		assertEquals(DigestUtils.md5DigestAsHex("a1b2c".getBytes(StandardCharsets.UTF_8)), UtilHttp.signParams(first));
		assertEquals(DigestUtils.md5DigestAsHex("b2".getBytes(StandardCharsets.UTF_8)), UtilHttp.signParams(new HttpPost("http://h/p?b=2")));

		// Each name is returned once, whether or not it carries a value, and a null query gives an
		// empty set.
		assertEquals(Set.of("a", "b", "c"), UtilHttp.getNamesFromQueryString("a=1&b&c=&a=2"));
		assertTrue(UtilHttp.getNamesFromQueryString(null).isEmpty());
	}
}
