package com.ralreza.shiro.spring.boot;

import static org.assertj.core.api.Assertions.assertThat;

import com.ralreza.shiro.spring.boot.example.ExampleApplication;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springside.modules.nosql.redis.pool.JedisPool;
import redis.clients.jedis.Jedis;

/**
 * 以 Spring Boot 加载应用的方式测试自动配置
 */
class ShiroAutoConfigurationTest {

  @Configuration
  @EnableAutoConfiguration
  static class PlainApplication {
  }

  @Test
  void offWithoutEnableShiroConfiguration() {
    try (ConfigurableApplicationContext context = new SpringApplicationBuilder(PlainApplication.class)
        .web(WebApplicationType.NONE).run()) {
      // PlainApplication declares no beans, so this single LifecycleBeanPostProcessor must come
      // from auto-configuration alone, even though ShiroAutoConfiguration is absent.
      assertThat(context.getBeansOfType(LifecycleBeanPostProcessor.class)).hasSize(1);
      assertThat(context.getBeansOfType(ShiroAutoConfiguration.class)).isEmpty();
    }
  }

  @Test
  void onWithPropertiesRedisAndSecurityUtils() throws Exception {
    try (ConfigurableApplicationContext context = new SpringApplicationBuilder(ExampleApplication.class)
        .run("--server.port=0", "--spring.shiro.login-url=/signin", "--spring.shiro.redis-url=direct://127.0.0.1:6379")) {
      String port = context.getEnvironment().getProperty("local.server.port");
      // The default HttpClient does not follow redirects, so the 302 and its Location header reach
      // the assertion.
      HttpResponse<Void> response = HttpClient.newHttpClient().send(
          HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/context")).build(),
          HttpResponse.BodyHandlers.discarding());
      assertThat(response.headers().firstValue("Location")).hasValue("http://localhost:" + port + "/signin");

      // isSameAs requires the global security manager to be the very bean, not just an equal one.
      assertThat(SecurityUtils.getSecurityManager()).isSameAs(context.getBean("securityManager"));

      // try-with-resources returns the connection to the pool when the block ends.
      try (Jedis jedis = context.getBean(JedisPool.class).getResource()) {
        jedis.setex("shiro-starter-test", 60, "value");
        assertThat(jedis.get("shiro-starter-test")).isEqualTo("value");
      }
    }
  }
}
