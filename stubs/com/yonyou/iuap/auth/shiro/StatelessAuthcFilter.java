// 替身：代替平台登录服务的 com.yonyou.iuap.auth.shiro.StatelessAuthcFilter
package com.yonyou.iuap.auth.shiro;

import com.yonyou.iuap.auth.token.ITokenProcessor;
import com.yonyou.iuap.auth.token.TokenFactory;

import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.web.filter.AccessControlFilter;
import org.springframework.web.util.WebUtils;

public class StatelessAuthcFilter extends AccessControlFilter {

  private String sysid;

  private TokenFactory tokenFactory;

  /**
   * 每个请求都要校验令牌
   */
  @Override
  protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
    return false;
  }

  /**
   * 令牌取自请求头 token，其次 cookie token；有效时登录并放行，否则重定向到登录 URL
   */
  @Override
  protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {
    HttpServletRequest httpRequest = (HttpServletRequest) request;
    String token = httpRequest.getHeader("token");
    if (token == null) {
      Cookie cookie = WebUtils.getCookie(httpRequest, "token");
      token = cookie == null ? null : cookie.getValue();
    }
    ITokenProcessor processor = token == null ? null : tokenFactory.getTokenProcessor(token);
    Map<String, String> values = processor == null ? null : processor.validateToken(token);
    if (values != null) {
      try {
        getSubject(request, response).login(new StatelessToken(values, token));
        return true;
      } catch (AuthenticationException e) {
        // 登录失败时重定向
      }
    }
    redirectToLogin(request, response);
    return false;
  }

  public void setSysid(String sysid) {
    this.sysid = sysid;
  }

  public void setTokenFactory(TokenFactory tokenFactory) {
    this.tokenFactory = tokenFactory;
  }
}
