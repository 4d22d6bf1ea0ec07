// 替身：代替平台登录服务的 com.yonyou.iuap.auth.token.TokenFactory
package com.yonyou.iuap.auth.token;

import java.util.List;

public class TokenFactory {

  private List<ITokenProcessor> processors;

  public void setProcessors(List<ITokenProcessor> processors) {
    this.processors = processors;
  }

  /**
   * 返回 id 位于令牌开头的处理器，没有时返回 null
   */
  public ITokenProcessor getTokenProcessor(String token) {
    return processors.stream().filter(p -> token.startsWith(p.getId() + ".")).findFirst().orElse(null);
  }
}
