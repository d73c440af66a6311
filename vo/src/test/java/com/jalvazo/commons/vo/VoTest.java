/*
 * Checks paging, slicing and the JSON form of ResultResponse.
 */
package com.jalvazo.commons.vo;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class VoTest {

	@Test
	void pageCountsPagesAndRefusesPageOrSizeBelowOne() {
		Page<String> page = new Page<>(1, 10);
		page.setContent(List.of("a", "b"), 21);
		// A total of 21 at size 10 rounds up to 3 pages, and changing the size to 5 gives 5 pages,
		// so the page count follows the size.
		assertEquals(3, page.getTotalPage());
		assertEquals(List.of("a", "b"), page.getContent());
		page.setSize(5);
		assertEquals(5, page.getTotalPage());
		// With no total set, there are zero pages.
		assertEquals(0, new Page<>(1, 10).getTotalPage());
		assertThrows(IllegalArgumentException.class, () -> new Page<>(0, 10));
		assertThrows(IllegalArgumentException.class, () -> new Page<>(1, 0));
	}

	@Test
	void sliceInfersHasNextFromAFullSlice() {
		// Without an explicit flag, a slice as full as its size is taken to have a next slice and
		// a shorter one is not; an explicit false wins.
		assertTrue(new Slice<>(1, 2, List.of("a", "b")).isHasNext());
		assertFalse(new Slice<>(2, 2, List.of("c")).isHasNext());
		assertFalse(new Slice<>(1, 2, List.of("a", "b"), false).isHasNext());
		assertSame(Slice.EMPTY_SLICE, Slice.emptySlice());
		// The shared empty slice has null content, not an empty list.
		assertNull(Slice.emptySlice().getContent());
	}

	@Test
	void resultResponseIsWrittenWithCodeMessageAndData() throws Exception {
		JsonNode json = new ObjectMapper().valueToTree(ResultResponse.ok(Map.of("id", 7)));
		assertEquals("0", json.get("code").asText());
		assertEquals("OK", json.get("message").asText());
		assertEquals(7, json.get("data").get("id").asInt());
		// ok without data still writes a data field, as JSON null.
		assertTrue(new ObjectMapper().valueToTree(ResultResponse.ok()).get("data").isNull());
	}
}
