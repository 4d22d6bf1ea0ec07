// 替身：代替平台登录服务的 com.yonyou.iuap.auth.token.ITokenProcessor
package com.yonyou.iuap.auth.token;

import java.util.Map;

public interface ITokenProcessor {

  String getId();

  /**
   * 由取值生成令牌，令牌以处理器 id 开头
   */
  String generateToken(Map<String, String> values);

  /**
   * 校验令牌，有效时返回其取值，否则返回 null
   */
  Map<String, String> validateToken(String token);
}
