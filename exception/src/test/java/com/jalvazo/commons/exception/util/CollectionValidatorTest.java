/*
 * Checks that CollectionValidator.isEmpty treats null and an empty list as empty, and a
 * one-element list as not empty.
 */
package com.jalvazo.commons.exception.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class CollectionValidatorTest {

  @Test
  void isEmpty() {
    assertTrue(CollectionValidator.isEmpty(null));
    assertTrue(CollectionValidator.isEmpty(List.of()));
    assertFalse(CollectionValidator.isEmpty(List.of(1)));
  }
}
