// 替身：代替平台登录服务中基于 redis 的 com.yonyou.iuap.auth.session.SessionManager，仅保存连接池和互斥标志
package com.yonyou.iuap.auth.session;

import org.springside.modules.nosql.redis.pool.JedisPool;

public class SessionManager {

  private JedisPool sessionJedisPool;

  private boolean sessionMutex;

  public void setSessionJedisPool(JedisPool sessionJedisPool) {
    this.sessionJedisPool = sessionJedisPool;
  }

  public void setSessionMutex(boolean sessionMutex) {
    this.sessionMutex = sessionMutex;
  }
}
