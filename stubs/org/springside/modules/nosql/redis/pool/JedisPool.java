// 替身：代替 springside 的 org.springside.modules.nosql.redis.pool.JedisPool，基于 Jedis 自带的连接池
package org.springside.modules.nosql.redis.pool;

public class JedisPool extends redis.clients.jedis.JedisPool {

  public JedisPool(String host, int port) {
    super(host, port);
  }
}
