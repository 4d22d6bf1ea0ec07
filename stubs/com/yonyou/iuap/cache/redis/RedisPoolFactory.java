// 替身：代替平台的 com.yonyou.iuap.cache.redis.RedisPoolFactory
package com.yonyou.iuap.cache.redis;

import java.net.URI;

import org.springside.modules.nosql.redis.pool.JedisPool;

public class RedisPoolFactory {

  /**
   * 由 direct://host:port 创建连接池，使用时才连接
   */
  public static JedisPool createJedisPool(String url) {
    URI uri = URI.create(url);
    return new JedisPool(uri.getHost(), uri.getPort());
  }
}
