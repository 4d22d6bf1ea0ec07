/*
 * Writes a value into a field declared directly on the object's runtime class, using reflection,
 * and turns lookup or access failures into unchecked exceptions.
 */
package com.ralreza.shiro.spring.boot;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReflectUtils {

  private static final Logger LOGGER = LoggerFactory.getLogger(ReflectUtils.class);

  /**
   * 设置字段值
   *
   * @param obj        对象实例
   * @param fieldName  字段名称
   * @param fieldValue 字段值
   */
  public static void setFieldValue(Object obj, String fieldName, Object fieldValue) {
    Field field;
    try {
      // getDeclaredField only sees fields declared on the runtime class itself, so a field
      // inherited from a superclass counts as missing here; a null obj fails with
      // NullPointerException.
      field = obj.getClass().getDeclaredField(fieldName);
    } catch (NoSuchFieldException e) {
      LOGGER.info("类名：{}", obj.getClass().getName());
      LOGGER.info("字段列表：{}", Arrays.stream(obj.getClass().getDeclaredFields())
              .map(Field::getName)
              .collect(Collectors.toList()));
      throw new RuntimeException(String.format("字段：%s不存在", fieldName));
    }
    // Needed so that private or otherwise inaccessible fields can be written.
    field.setAccessible(true);
    try {
      field.set(obj, fieldValue);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(String.format("设置字段值异常，字段名：%s，字段值：%s", fieldName, fieldValue), e);
    }
  }
}
