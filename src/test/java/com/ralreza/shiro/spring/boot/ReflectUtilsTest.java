/*
 * Checks that ReflectUtils.setFieldValue overwrites a private field of a nested class and that
 * naming a field that does not exist throws a RuntimeException whose message contains that field
 * name.
 */
package com.ralreza.shiro.spring.boot;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;

class ReflectUtilsTest {

  static class Target {
    private String name = "old";
  }

  @Test
  void setsPrivateFieldAndNamesMissingOne() {
    Target target = new Target();
    ReflectUtils.setFieldValue(target, "name", "new");
    assertThat(target.name).isEqualTo("new");
    assertThatThrownBy(() -> ReflectUtils.setFieldValue(target, "missing", 1))
        .isInstanceOf(RuntimeException.class).hasMessageContaining("missing");
  }
}
