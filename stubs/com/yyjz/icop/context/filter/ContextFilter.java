// 替身：代替平台的请求上下文过滤器 com.yyjz.icop.context.filter.ContextFilter
package com.yyjz.icop.context.filter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.StringUtils;
import org.springframework.web.util.UrlPathHelper;

public class ContextFilter implements Filter {

  private final AntPathMatcher matcher = new AntPathMatcher();

  private String[] excludes = {};

  /**
   * excludeConfig：逗号分隔的 Ant 路径，匹配的请求不设置上下文
   */
  @Override
  public void init(FilterConfig config) {
    String excludeConfig = config.getInitParameter("excludeConfig");
    if (excludeConfig != null) {
      excludes = StringUtils.tokenizeToStringArray(excludeConfig, ",");
    }
  }

  /**
   * 把令牌中的取值（tenantid、userId 等）作为同名属性放到请求上
   */
  @Override
  public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
      throws IOException, ServletException {
    HttpServletRequest request = (HttpServletRequest) req;
    String path = UrlPathHelper.defaultInstance.getPathWithinApplication(request);
    if (Arrays.stream(excludes).noneMatch(exclude -> matcher.match(exclude, path))) {
      Object principal = SecurityUtils.getSubject().getPrincipal();
      if (principal instanceof Map) {
        ((Map<?, ?>) principal).forEach((name, value) -> request.setAttribute((String) name, value));
      }
    }
    chain.doFilter(req, resp);
  }
}
