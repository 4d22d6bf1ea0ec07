// 替身：平台登录服务中无状态令牌认证的 AuthenticationToken
package com.yonyou.iuap.auth.shiro;

import java.util.Map;

import org.apache.shiro.authc.AuthenticationToken;

public class StatelessToken implements AuthenticationToken {

  private final Map<String, String> values;

  private final String token;

  public StatelessToken(Map<String, String> values, String token) {
    this.values = values;
    this.token = token;
  }

  @Override
  public Object getPrincipal() {
    return values;
  }

  @Override
  public Object getCredentials() {
    return token;
  }
}
