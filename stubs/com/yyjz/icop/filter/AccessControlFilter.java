// 替身：代替平台的跨域访问控制过滤器 com.yyjz.icop.filter.AccessControlFilter
package com.yyjz.icop.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AccessControlFilter implements Filter {

  /**
   * 允许请求的来源跨域访问；预检请求直接应答 200，不再往下走
   */
  @Override
  public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
      throws IOException, ServletException {
    HttpServletRequest request = (HttpServletRequest) req;
    HttpServletResponse response = (HttpServletResponse) resp;
    String origin = request.getHeader("Origin");
    if (origin != null) {
      response.setHeader("Access-Control-Allow-Origin", origin);
      response.setHeader("Access-Control-Allow-Credentials", "true");
    }
    String method = request.getHeader("Access-Control-Request-Method");
    if ("OPTIONS".equals(request.getMethod()) && method != null) {
      response.setHeader("Access-Control-Allow-Methods", method);
      String headers = request.getHeader("Access-Control-Request-Headers");
      if (headers != null) {
        response.setHeader("Access-Control-Allow-Headers", headers);
      }
      response.setStatus(HttpServletResponse.SC_OK);
      return;
    }
    chain.doFilter(req, resp);
  }
}
