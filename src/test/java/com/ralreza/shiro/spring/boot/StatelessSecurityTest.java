/*
 * Drives ExampleApplication on a random port with real HTTP requests to check token authentication
 * end to end. login fetches a token anonymously, and send attaches it as a header or cookie. The
 * tests check four things: a signed-in request sees the token's values as request attributes, a
 * token with one altered character is redirected, a cross-origin preflight is answered without a
 * token, and an excluded path gets no attributes.
 */
package com.ralreza.shiro.spring.boot;

import static org.assertj.core.api.Assertions.assertThat;

import com.ralreza.shiro.spring.boot.example.ExampleApplication;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;

/**
 * 通过示例应用的真实 HTTP 请求测试无状态令牌认证和平台过滤器
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = WebEnvironment.RANDOM_PORT)
class StatelessSecurityTest {

  @LocalServerPort
  private int port;

  private HttpResponse<String> send(String method, String path, String... headers) throws Exception {
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
        .method(method, HttpRequest.BodyPublishers.noBody());
    // HttpRequest.Builder.headers rejects an empty array, so requests without headers must skip
    // the call.
    if (headers.length > 0) {
      request.headers(headers);
    }
    return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
  }

  private String login() throws Exception {
    // extra is sent on purpose, so the test can check later whether it survives into the token.
    HttpResponse<String> response = send("GET", "/pages/login?userId=u1&tenantid=t1&extra=x");
    assertThat(response.statusCode()).isEqualTo(200);
    return response.body();
  }

  @Test
  void signedInRequestPassesWithTheTokenValues() throws Exception {
    String token = login();
    HttpResponse<String> anonymous = send("GET", "/context");
    assertThat(anonymous.statusCode()).isEqualTo(302);
    assertThat(anonymous.headers().firstValue("Location")).hasValueSatisfying(
        location -> assertThat(location).endsWith("/error/error.jsp"));
    HttpResponse<String> signedIn = send("GET", "/context?names=userId,extra", "token", token);
    assertThat(signedIn.statusCode()).isEqualTo(200);
    // The body must match exactly, so key order follows names. extra comes back null even though
    // it was sent at login, which means the token is expected to drop it.
    assertThat(signedIn.body()).isEqualTo("{\"userId\":\"u1\",\"extra\":null}");
    // The token is also accepted from a cookie named token when no token header is sent.
    assertThat(send("GET", "/context", "Cookie", "token=" + token).body()).contains("\"u1\"");
  }

  @Test
  void changedTokenIsRedirected() throws Exception {
    String token = login();
    // 改动过期时间的最后一位
    int i = token.indexOf('.', token.indexOf('.') + 1) - 1;
    // For example, in "a.123.e30.s" the second dot is at index 5, so i is 4 and the '3' becomes
    // '0', giving "a.120.e30.s". The signature no longer matches this text.
    String changed = token.substring(0, i) + (token.charAt(i) == '0' ? '1' : '0') + token.substring(i + 1);
    assertThat(send("GET", "/context", "token", changed).statusCode()).isEqualTo(302);
  }

  @Test
  void preflightFromAnotherOriginIsAnsweredBeforeShiro() throws Exception {
    // There is no token, so a 200 here shows that the preflight was answered before authentication
    // could redirect it.
    HttpResponse<String> response = send("OPTIONS", "/context",
        "Origin", "http://other.test", "Access-Control-Request-Method", "GET");
    assertThat(response.statusCode()).isEqualTo(200);
    assertThat(response.headers().firstValue("Access-Control-Allow-Origin")).hasValue("http://other.test");
  }

  @Test
  void excludedPathGetsNoContext() throws Exception {
    // The token is valid, yet the test expects userId to stay null because this path is excluded
    // from the context filter.
    HttpResponse<String> response = send("GET", "/error/context?names=userId", "token", login());
    assertThat(response.statusCode()).isEqualTo(200);
    assertThat(response.body()).isEqualTo("{\"userId\":null}");
  }
}
