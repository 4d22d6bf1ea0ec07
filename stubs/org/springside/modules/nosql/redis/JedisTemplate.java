// 替身：代替 springside 的 org.springside.modules.nosql.redis.JedisTemplate，仅保存连接池
package org.springside.modules.nosql.redis;

import org.springside.modules.nosql.redis.pool.JedisPool;

public class JedisTemplate {

  private final JedisPool jedisPool;

  public JedisTemplate(JedisPool jedisPool) {
    this.jedisPool = jedisPool;
  }
}
