/*
 * Host application for the tests. It turns on the Shiro starter and offers two endpoints.
 * /pages/login passes every query parameter to the injected token processor and returns the token.
 * /context and /error/context echo the request attributes named in names, which the context filter
 * fills from the signed-in token.
 */
package com.ralreza.shiro.spring.boot.example;

import com.ralreza.shiro.spring.boot.EnableShiroConfiguration;
import com.yonyou.iuap.auth.token.ITokenProcessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 示例宿主应用：匿名登录取令牌，受保护的接口返回上下文过滤器放到请求上的取值
 */
@EnableShiroConfiguration
@SpringBootApplication
@RestController
public class ExampleApplication {

  @Autowired
  private ITokenProcessor webTokenProcessor;

  public static void main(String[] args) {
    SpringApplication.run(ExampleApplication.class, args);
  }

  @GetMapping("/pages/login")
  public String login(@RequestParam Map<String, String> params) {
    // Every query parameter is passed in, and the processor decides which keys it keeps.
    return webTokenProcessor.generateToken(params);
  }

  @GetMapping({"/context", "/error/context"})
  public Map<String, Object> context(HttpServletRequest request,
      @RequestParam(defaultValue = "tenantid,userId") List<String> names) {
    // A LinkedHashMap keeps the order of names, so the JSON keys come out in request order, as the
    // exact-body assertion expects.
    Map<String, Object> values = new LinkedHashMap<>();
    // An attribute that was never set puts null into the map, and it is serialized as JSON null.
    names.forEach(name -> values.put(name, request.getAttribute(name)));
    return values;
  }
}
