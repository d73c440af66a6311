/*
 * Builds a Spring context with AspectJ proxying and the imported exception-translation
 * configurations, and registers the StockService bean. main first reserves stock successfully and
 * wraps the result in a ResultResponse. It then sends an invalid quantity and expects the proxied
 * bean to surface the failure as a RemoteCallException. Afterwards it prints a page as JSON and
 * its MessagePack size.
 */
package com.jalvazo.commons.example;

import com.jalvazo.commons.exception.CustomValidateException;
import com.jalvazo.commons.exception.RemoteCallException;
import com.jalvazo.commons.exception.rpc.RemoteCallExceptionConfiguration;
import com.jalvazo.commons.exception.translate.ExceptionTranslatorConfiguration;
import com.jalvazo.commons.lang.jackson.UtilJson;
import com.jalvazo.commons.msgpack.MsgPackSerializerHelper;
import com.jalvazo.commons.vo.Page;
import com.jalvazo.commons.vo.ResultResponse;
import com.jalvazo.commons.vo.annotation.RemoteService;

import java.util.Arrays;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;

/**
 * 示例: 远程服务异常包装、应答、分页及MessagePack
 */
@Configuration
@EnableAspectJAutoProxy
@Import({ ExceptionTranslatorConfiguration.class, RemoteCallExceptionConfiguration.class })
public class Example {

	@RemoteService
	public static class StockService {
		/**
		 * Shared by all calls on the bean; each accepted reserve lowers it.
		 */
		private int stock = 100;

		public int reserve(String sku, int quantity) {
			// Zero and negative quantities are rejected before stock changes, so a failed call
			// leaves the count untouched.
			if (quantity < 1) {
				throw new CustomValidateException("数量必须大于0", sku + " quantity=" + quantity);
			}
			stock -= quantity;
			return stock;
		}
	}

	public static void main(String[] args) throws Exception {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(Example.class, StockService.class)) {
			// Fetched from the context so calls pass through the proxy.
			StockService stockService = ctx.getBean(StockService.class);
			// Starting from 100, reserving 3 returns 97.
			ResultResponse<Integer> ok = ResultResponse.ok(stockService.reserve("A1", 3));
			System.out.println("reserve 3: " + UtilJson.mapper.writeValueAsString(ok));
			try {
				stockService.reserve("A1", 0);
			} catch (RemoteCallException e) {
				System.out.println("reserve 0: " + UtilJson.mapper.writeValueAsString(e.getErrorResponse()));
			}
		}
		Page<String> page = new Page<>(1, 3);
		page.setContent(Arrays.asList("A1", "A2", "A3"), 7);
		System.out.println("page:      " + UtilJson.mapper.writeValueAsString(page));
		// Only the byte count is printed.
		byte[] bytes = MsgPackSerializerHelper.OBJECT_MAPPER.writeValueAsBytes(page);
		System.out.println("msgpack:   " + bytes.length + " bytes");
	}
}
