// 替身：代替平台登录服务的 com.yonyou.iuap.auth.token.DefaultTokenPorcessor（保留平台拼写）
package com.yonyou.iuap.auth.token;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

/**
 * 令牌格式：id.过期时间(毫秒，-1 永不过期).取值(base64url JSON).HMAC-SHA256 签名
 */
public class DefaultTokenPorcessor implements ITokenProcessor {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  private static final Base64.Encoder ENCODER = Base64.getUrlEncoder().withoutPadding();

  private final SecretKey key;

  private String id;

  /**
   * 令牌 cookie 的路径
   */
  private String path;

  /**
   * 有效期（秒），负数永不过期
   */
  private int expr;

  /**
   * 令牌中保留的键
   */
  private List<String> exacts;

  public DefaultTokenPorcessor() {
    try {
      key = KeyGenerator.getInstance("HmacSHA256").generateKey();
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String generateToken(Map<String, String> values) {
    Map<String, String> kept = new TreeMap<>(values);
    kept.keySet().retainAll(exacts);
    long expire = expr < 0 ? -1 : System.currentTimeMillis() + expr * 1000L;
    try {
      String body = id + "." + expire + "." + ENCODER.encodeToString(MAPPER.writeValueAsBytes(kept));
      return body + "." + sign(body);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public Map<String, String> validateToken(String token) {
    String[] parts = token.split("\\.");
    if (parts.length != 4) {
      return null;
    }
    try {
      String body = token.substring(0, token.lastIndexOf('.'));
      if (!MessageDigest.isEqual(sign(body).getBytes(StandardCharsets.US_ASCII),
          parts[3].getBytes(StandardCharsets.US_ASCII))) {
        return null;
      }
      long expire = Long.parseLong(parts[1]);
      if (expire >= 0 && expire < System.currentTimeMillis()) {
        return null;
      }
      return MAPPER.readValue(Base64.getUrlDecoder().decode(parts[2]), new TypeReference<Map<String, String>>() {
      });
    } catch (Exception e) {
      return null;
    }
  }

  private String sign(String body) throws GeneralSecurityException {
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(key);
    return ENCODER.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
  }

  @Override
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setExpr(int expr) {
    this.expr = expr;
  }

  public void setExacts(List<String> exacts) {
    this.exacts = exacts;
  }
}
