/*
 * Static check for collections that treats null as empty.
 */
package com.jalvazo.commons.exception.util;

import java.util.Collection;

/**
 * 容器检验
 *
 */
public class CollectionValidator {

  public static boolean isEmpty(Collection collection) {
    return collection == null || collection.size() == 0;
  }
}
