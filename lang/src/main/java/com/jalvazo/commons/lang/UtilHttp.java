/*
 * Builds and sends Apache HttpClient requests and signs their parameters. The post overloads turn
 * a map, name-value pairs, or alternating name and value objects into a UTF-8 form body, then hand
 * the request to execute. execute reads the body as a string and throws on any status other than
 * 200. Other helpers expand map values, including arrays and collections, into repeated form or
 * query parameters. signParams unwraps a request, gathers its query and form parameters sorted by
 * name, and digests them through UtilString.md5.
 */
package com.jalvazo.commons.lang;

import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestWrapper;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class UtilHttp {
	public final static Charset utf8 = Charset.forName("UTF-8");

	public static String execute(CloseableHttpClient httpClient, HttpContext httpContext, HttpUriRequest request) throws IOException {
		// Try-with-resources closes the response after its body is read. A missing entity gives
		// null, and any status other than 200 (even 204) becomes an IOException carrying the
		// status line and body.
		try (CloseableHttpResponse response = httpClient.execute(request, httpContext)) {
			StatusLine statusLine = response.getStatusLine();
			String html = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity());
			if (statusLine.getStatusCode() != 200) {
				throw new IOException(statusLine + "\n" + html);
			}
			return html;
		}
	}

	public static String post(CloseableHttpClient httpClient, HttpContext httpContext, String url, Map<String, Object> params) throws IOException {
		HttpPost post = new HttpPost(url);
		// params must not be null; an empty map sends a POST with no body.
		if (!params.isEmpty()) {
			setParams(post, params);
		}
		return execute(httpClient, httpContext, post);
	}

	public static String post(CloseableHttpClient httpClient, HttpContext httpContext, String url, NameValuePair... params) throws IOException {
		HttpPost post = new HttpPost(url);
		if (params.length > 0) {
			post.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), utf8));
		}
		return execute(httpClient, httpContext, post);
	}

	public static String post(CloseableHttpClient httpClient, HttpContext httpContext, String url, Object... params) throws IOException {
		if (params.length%2 != 0) {
			throw new IllegalArgumentException("提交的参数键值对，必须成对: " + Arrays.toString(params));
		}
		HttpPost post = new HttpPost(url);
		if (params.length > 0) {
			List<NameValuePair> list = new ArrayList<>(params.length / 2);
			// Each pass consumes two slots. Java evaluates arguments left to right, so params[i]
			// is the name and the next slot is the value: ("a", 1, "b", 2) becomes a=1&b=2.
			for (int i = 0; i < params.length; ) {
				list.add(new BasicNameValuePair( //
						UtilString.toString(params[i++], ""), //
						UtilString.toString(params[i++], "")));
			}
			post.setEntity(new UrlEncodedFormEntity(list, utf8));
		}
		return execute(httpClient, httpContext, post);
	}

	/**
	 * Replaces any existing entity. Unlike getPairList, entries with null values are still
	 * included here.
	 */
	public static void setParams(HttpPost post, Map<String, Object> map) {
		List<NameValuePair> list = new ArrayList<>(map.size());
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), UtilString.toString(entry.getValue(), "")));
		}
		post.setEntity(new UrlEncodedFormEntity(list, utf8));
	}

	/**
	 * Arrays and collections add one pair per element under the same name, so an empty array adds
	 * nothing. A null value adds the name with no value. A null or empty map leaves the entity
	 * untouched.
	 */
	public static void addParameter(HttpPost post, Map<String, ?> params) throws IllegalArgumentException {
		if (params == null || params.isEmpty()) {
			return;
		}
		List<NameValuePair> list = new ArrayList<>(params.size());
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			String name = UtilString.toString(entry.getKey());
			Object value = entry.getValue();
			if (value == null) {
				list.add(new BasicNameValuePair(entry.getKey(), null));
				continue;
			}
			if (value.getClass().isArray()) {
				int len = Array.getLength(value);
				for (int i=0; i<len; ++i) {
					list.add(new BasicNameValuePair(name, UtilString.toString(Array.get(value, i))));
				}
				continue;
			}
			if (value instanceof Collection) {
				for (Iterator<?> iter = ((Collection)value).iterator(); iter.hasNext();) {
					list.add(new BasicNameValuePair(name, UtilString.toString(iter.next())));
				}
				continue;
			}
			list.add(new BasicNameValuePair(name, UtilString.toString(value)));
		}
		post.setEntity(new UrlEncodedFormEntity(list, utf8));
	}

	public static void setParams(HttpPost post, List<NameValuePair> list) {
		post.setEntity(new UrlEncodedFormEntity(list, utf8));
	}

	/**
	 * Skips null values and expands arrays only, so a collection becomes a single value.
	 */
	public static List<NameValuePair> getPairList(HttpPost post, Map<String, Object> map) {
		List<NameValuePair> list = new ArrayList<>(map.size());
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			if (value.getClass().isArray()) {
				for (int i = 0, len = Array.getLength(value); i < len; ++i) {
					list.add(new BasicNameValuePair(entry.getKey(), UtilString.toString(Array.get(value, i), "")));
				}
			} else {
				list.add(new BasicNameValuePair(entry.getKey(), UtilString.toString(entry.getValue(), "")));
			}
		}
		return list;
	}

	/**
	 * <pre>
	 * HTTP协议附带参数：
	 * 1、如果参数为null或空数组，添加一个没有值的参数
	 * 2、如果参数为非空数组，为每个数组元素添加一个参数
	 * </pre>
	 */
	public static <T> URIBuilder addParameter(URIBuilder builder, String name, T[] values)
			throws IllegalArgumentException {

		if (values == null || values.length == 0) {
			builder.addParameter(name, null);
		} else {
			for (T value : values) {
				builder.addParameter(name, UtilString.toString(value));
			}
		}
		return builder;
	}

	/**
	 * Does the same expansion as the HttpPost overload, but onto the query string, and returns the
	 * builder for chaining.
	 */
	public static URIBuilder addParameter(URIBuilder builder, Map<String, ?> params)
			throws IllegalArgumentException {

		if (params == null || params.isEmpty()) {
			return builder;
		}
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			String name = UtilString.toString(entry.getKey());
			Object value = entry.getValue();
			if (value == null) {
				builder.addParameter(name, null);
				continue;
			}
			if (value.getClass().isArray()) {
				int len = Array.getLength(value);
				for (int i=0; i<len; ++i) {
					builder.addParameter(name, UtilString.toString(Array.get(value, i)));
				}
				continue;
			}
			if (value instanceof Collection) {
				for (Iterator<?> iter = ((Collection)value).iterator(); iter.hasNext();) {
					builder.addParameter(name, UtilString.toString(iter.next()));
				}
				continue;
			}
			builder.addParameter(name, UtilString.toString(value));
		}
		return builder;
	}

	public static URI toURI(String url, Map<String, Object> params) throws IllegalArgumentException {
		try {
			// Parameters are appended after any query already in url. A malformed url surfaces as
			// IllegalArgumentException.
			URIBuilder builder = new URIBuilder(url);
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				builder.addParameter(entry.getKey(), UtilString.toString(entry.getValue(),""));
			}
			return builder.build();
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String signParams(HttpRequest request) throws IOException {
		request = getOriginal(request);
		// A TreeMap sorts the names, so the digest does not depend on the order of different
		// names. Values under one name keep the order they were met in, query before body.
		Map<String, List<String>> params = new TreeMap<>();
		// HttpPost is checked first because it is also an HttpUriRequest, and only this branch
		// reads the form body. A request that is neither type adds nothing, so the digest is of an
		// empty list.
		if (request instanceof HttpPost) {
			HttpPost post = (HttpPost)request;
			addToParams(params, URLEncodedUtils.parse(post.getURI(), utf8));
			if (post.getEntity() != null) {
				addToParams(params, URLEncodedUtils.parse(post.getEntity()));
			}
		} else if (request instanceof HttpUriRequest) {
			HttpUriRequest uriRequest = (HttpUriRequest)request;
			addToParams(params, URLEncodedUtils.parse(uriRequest.getURI(), utf8));
		}
		// Flattened as a name, then its values, then the next name: query b=2&a=1 with body a=3
		// gives [a, 1, 3, b, 2].
		List<String> all = new ArrayList<>(params.size() + 4);
		for (Map.Entry<String, List<String>> entry : params.entrySet()) {
			all.add(entry.getKey());
			for (String value : entry.getValue()) {
				all.add(value);
			}
		}
		return UtilString.md5(all);
	}

	/**
	 * Names are taken raw, without URL decoding, and each is kept once in first-seen order:
	 * a=1&b&a=2 gives a and b.
	 */
	public static Set<String> getNamesFromQueryString(String queryString) {
		Set<String> result = new LinkedHashSet<>();
		if (queryString == null || queryString.isEmpty()) {
			return result;
		}
		for (String nameValue : queryString.split("&")) {
			if (nameValue == null) {
				continue;
			}
			int pos = nameValue.indexOf('=');
			if (pos == -1) {
				result.add(nameValue);
			} else {
				result.add(nameValue.substring(0, pos));
			}
		}
		return result;
	}

	// Unwraps nested request wrappers down to the original request
	private static HttpRequest getOriginal(HttpRequest request) {
		if (request instanceof HttpRequestWrapper) {
			request = ((HttpRequestWrapper)request).getOriginal();
		} else if (request instanceof RequestWrapper) {
			request = ((RequestWrapper)request).getOriginal();
		} else {
			return request;
		}
		// Stops at the first request that is neither wrapper type.
		return getOriginal(request);
	}

	/**
	 * Appends each value to the list for its name, creating the list the first time the name
	 * appears, so repeated names keep every value.
	 */
	public static void addToParams(Map<String, List<String>> params, List<NameValuePair> nvpList) {
		for (NameValuePair nv : nvpList) {
			params.computeIfAbsent(nv.getName(), key-> new ArrayList<>()).add(nv.getValue());
		}
	}
}
