package com.ralreza.shiro.spring.boot;

import com.yonyou.iuap.auth.session.SessionManager;
import com.yonyou.iuap.auth.shiro.StatelessAuthcFilter;
import com.yonyou.iuap.auth.shiro.StatelessDefaultSubjectFactory;
import com.yonyou.iuap.auth.shiro.StatelessRealm;
import com.yonyou.iuap.auth.token.DefaultTokenPorcessor;
import com.yonyou.iuap.auth.token.TokenFactory;
import com.yonyou.iuap.cache.redis.RedisPoolFactory;
import com.yyjz.icop.base.utils.ContextUtils;
import com.yyjz.icop.context.filter.ContextFilter;
import com.yyjz.icop.filter.AccessControlFilter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;

import org.apache.shiro.mgt.DefaultSubjectDAO;
import org.apache.shiro.session.mgt.DefaultSessionManager;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.MethodInvokingFactoryBean;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.filter.DelegatingFilterProxy;
import org.springside.modules.nosql.redis.JedisTemplate;
import org.springside.modules.nosql.redis.pool.JedisPool;

/**
 * 在加载完成 {@link LifecycleBeanPostProcessorConfigure} 之后再加载
 */
@AutoConfigureAfter(LifecycleBeanPostProcessorConfigure.class)
@EnableConfigurationProperties(ShiroProperties.class)
@ConditionalOnBean(annotation = EnableShiroConfiguration.class)
@Configuration
public class ShiroAutoConfiguration {

  /**
   * Bound from the "spring.shiro" prefix through EnableConfigurationProperties; each bean method
   * copies values out of it when that bean is built.
   */
  @Autowired
  private ShiroProperties properties;

  /**
   * The bean name "shiroFilter" must match the name given to DelegatingFilterProxy in
   * filterRegistrationBean, because the proxy looks up its target by that name. The chain
   * definition map decides which named filter guards each path.
   */
  @Bean(name = "shiroFilter")
  public ShiroFilterFactoryBean shiroFilterFactoryBean() {
    ShiroFilterFactoryBean filterFactoryBean = new ShiroFilterFactoryBean();
    // 设置安全管理器
    filterFactoryBean.setSecurityManager(securityManager());
    // the special filter of stateless authentication
    Map<String, Filter> filters = new HashMap<>();
    // 创建和配置自定义拦截器
    StatelessAuthcFilter statelessAuthcFilter = new StatelessAuthcFilter();
    statelessAuthcFilter.setSysid(properties.getSysid());
    // The filter shares the same TokenFactory singleton, and so the same web and ma processors, as
    // any other user of tokenFactory().
    statelessAuthcFilter.setTokenFactory(tokenFactory());
    // 添加我们自定义的拦截器
    filters.put("statelessAuthc", statelessAuthcFilter);
    // 添加我们拦截器到拦截器映射中
    filterFactoryBean.setFilters(filters);
    // 设置路由规则
    filterFactoryBean.setFilterChainDefinitionMap(properties.getChainDefinition());
    // 设置登录 URL 信息
    filterFactoryBean.setLoginUrl(properties.getLoginUrl());
    return filterFactoryBean;
  }

  @Bean
  public DefaultWebSecurityManager securityManager() {
    // The subject DAO is cast to DefaultSubjectDAO, which is the type the default security manager
    // creates. The evaluator returns false for every subject, so subject state is never kept in a
    // session and must be rebuilt from the token on each request.
    DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager();
    // 设置 realm
    securityManager.setRealm(statelessRealm());
    // 设置 subject factory
    securityManager.setSubjectFactory(subjectFactory());
    // 设置 session manager
    securityManager.setSessionManager(sessionManager());
    // 禁止将 subject 的状态保存到 session 中
    ((DefaultSubjectDAO) securityManager.getSubjectDAO()).setSessionStorageEvaluator(subject -> false);
    return securityManager;
  }

  /**
   * 无状态令牌认证 realm，不启用缓存
   *
   * @return StatelessRealm
   */
  @Bean
  public StatelessRealm statelessRealm() {
    StatelessRealm statelessRealm = new StatelessRealm();
    // With caching off, the realm is asked again on every authentication or authorization check
    // instead of reusing earlier results.
    statelessRealm.setCachingEnabled(false);
    return statelessRealm;
  }

  @Bean
  public StatelessDefaultSubjectFactory subjectFactory() {
    return new StatelessDefaultSubjectFactory();
  }

  /**
   * 使用默认的 session manager
   *
   * @return DefaultSessionManager
   */
  @Bean
  public DefaultSessionManager sessionManager() {
    DefaultSessionManager sessionManager = new DefaultSessionManager();
    // 禁用 session 的扫描和失效会话的检测
    sessionManager.setSessionValidationSchedulerEnabled(false);
    return sessionManager;
  }

  @Bean
  public TokenFactory tokenFactory() {
    TokenFactory tokenFactory = new TokenFactory();
    // The processors are kept in list order, web first and then ma, each configured from its own
    // group of properties.
    tokenFactory.setProcessors(Arrays.asList(webTokenProcessor(), maTokenProcessor()));
    return tokenFactory;
  }

  @Bean
  public DefaultTokenPorcessor webTokenProcessor() {
    // Copies the web token settings (id, path, expr, exacts) from ShiroProperties; with the
    // defaults these are "web", "/", 3600 and four claim names.
    DefaultTokenPorcessor tokenProcessor = new DefaultTokenPorcessor();
    tokenProcessor.setId(properties.getWebTokenId());
    tokenProcessor.setPath(properties.getWebTokenPath());
    tokenProcessor.setExpr(properties.getWebTokenExpr());
    tokenProcessor.setExacts(properties.getWebExacts());
    return tokenProcessor;
  }

  @Bean
  public DefaultTokenPorcessor maTokenProcessor() {
    // Same as the web processor but with the ma settings; by default only expr differs, at -1
    // instead of 3600.
    DefaultTokenPorcessor tokenProcessor = new DefaultTokenPorcessor();
    tokenProcessor.setId(properties.getMaTokenId());
    tokenProcessor.setPath(properties.getMaTokenPath());
    tokenProcessor.setExpr(properties.getMaTokenExpr());
    tokenProcessor.setExacts(properties.getMaExacts());
    return tokenProcessor;
  }

  /**
   * 基于 redis 的 session 管理器
   *
   * @return SessionManager
   */
  @Bean
  public SessionManager sessionMgr() {
    // This Redis-backed session manager is a separate bean from the DefaultSessionManager that
    // securityManager uses; it shares the pool from sessionJedisPool().
    SessionManager sessionManager = new SessionManager();
    sessionManager.setSessionJedisPool(sessionJedisPool());
    // 是否互斥
    sessionManager.setSessionMutex(properties.isSessionMutex());
    return sessionManager;
  }

  @Bean
  public JedisTemplate jedisTemplate() {
    // Uses the same pool singleton as sessionMgr, so both share connections.
    return new JedisTemplate(sessionJedisPool());
  }

  @Bean
  public JedisPool sessionJedisPool() {
    return RedisPoolFactory.createJedisPool(properties.getRedisUrl());
  }

  /**
   * 调用静态方法 SecurityUtils.setSecurityManager，帮助我们往 SecurityUtils.securityManager 中赋值
   */
  @Bean
  public MethodInvokingFactoryBean methodInvokingFactoryBean() {
    MethodInvokingFactoryBean invokingFactoryBean = new MethodInvokingFactoryBean();
    // At startup this calls the static SecurityUtils.setSecurityManager with the securityManager
    // bean, so code that asks SecurityUtils for the manager finds it without a bound request.
    invokingFactoryBean.setStaticMethod("org.apache.shiro.SecurityUtils.setSecurityManager");
    invokingFactoryBean.setArguments(securityManager());
    return invokingFactoryBean;
  }

  @Bean
  public AccessControlFilter accessControlFilter() {
    return new AccessControlFilter();
  }

  @Bean
  public ContextFilter contextFilter() {
    return new ContextFilter();
  }

  @Bean
  public FilterRegistrationBean accessControlFilterRegistration() {
    FilterRegistrationBean<AccessControlFilter> registration = new FilterRegistrationBean<>();
    registration.setFilter(accessControlFilter());
    registration.addUrlPatterns("/*");
    // Order 0 makes access control run before the Shiro proxy (1) and the context filter (2).
    registration.setOrder(0);
    return registration;
  }

  @Bean
  public FilterRegistrationBean filterRegistrationBean() {
    FilterRegistrationBean<DelegatingFilterProxy> filterRegistration = new FilterRegistrationBean<>();
    filterRegistration.setFilter(new DelegatingFilterProxy("shiroFilter"));
    // With "targetFilterLifecycle" true, the proxy passes init and destroy on to the target
    // "shiroFilter" bean.
    filterRegistration.addInitParameter("targetFilterLifecycle", "true");
    filterRegistration.addUrlPatterns("/*");
    filterRegistration.setOrder(1);
    return filterRegistration;
  }

  @Bean
  public FilterRegistrationBean contextFilterRegistration() {
    FilterRegistrationBean<ContextFilter> registration = new FilterRegistrationBean<>();
    registration.setFilter(contextFilter());
    registration.addUrlPatterns("/*");
    Map<String, String> params = new HashMap<>();
    // Passed to ContextFilter as an init parameter; this filter runs last, at order 2, after
    // Shiro.
    params.put("excludeConfig", "/error/**");
    registration.setInitParameters(params);
    registration.setOrder(2);
    return registration;
  }

  @Bean
  public ContextUtils contextUtils() {
    return new ContextUtils();
  }
}
