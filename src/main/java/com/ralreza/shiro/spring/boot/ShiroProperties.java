/*
 * Holds the settings bound from the "spring.shiro" prefix that ShiroAutoConfiguration reads when
 * building its beans: the filter chain, login URL, system id, session mutex flag, Redis URL and
 * two parallel groups of token settings named web and ma. Every field has a default, which is used
 * when no property overrides it.
 */
package com.ralreza.shiro.spring.boot;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Shiro 配置
 */
@ConfigurationProperties(prefix = "spring.shiro")
public class ShiroProperties {

    /**
     * shiro 过滤器路由配置
     */
    private Map<String, String> chainDefinition = getDefaultChainDefinition();

    /**
     * This default is also mapped to "anon" in the default chain, so the login page can be reached
     * without a token.
     */
    private String loginUrl = "/error/error.jsp";

    /**
     * 系统Id
     */
    private String sysid = "icop";

    /**
     * session 是否互斥
     */
    private boolean sessionMutex = false;

    /**
     * web token id 配置
     */
    private String webTokenId = "web";

    private String webTokenPath = "/";

    /**
     * Passed unchanged to the web token processor's setExpr.
     */
    private int webTokenExpr = 3600;

    /**
     * Arrays.asList gives a fixed-size list; calling add or remove on it throws
     * UnsupportedOperationException, so replace the whole list through the setter instead.
     */
    private List<String> webExacts = Arrays.asList("tenantid", "userId", "userType", "typeAlias");

    /**
     * ma token id 配置
     */
    private String maTokenId = "ma";

    private String maTokenPath = "/";

    /**
     * Passed unchanged to the ma token processor's setExpr, in place of the web default of 3600.
     */
    private int maTokenExpr = -1;

    private List<String> maExacts = Arrays.asList("tenantid", "userId", "userType", "typeAlias");

    // redis 地址 URI
    private String redisUrl = "direct://localhost:6379";

    private Map<String, String> getDefaultChainDefinition() {
        Map<String, String> defaultChainDefinition = new LinkedHashMap<>();
        defaultChainDefinition.put("/portalnode/** ", "anon");
        defaultChainDefinition.put("/monitor/**", "anon");
        defaultChainDefinition.put("/magnet/**", "anon");
        defaultChainDefinition.put("/pages/**", "anon");
        defaultChainDefinition.put("/*.html", "anon");
        defaultChainDefinition.put("/v2/**", "anon");
        defaultChainDefinition.put("/webjars/**", "anon");
        defaultChainDefinition.put("/swagger-resources/**", "anon");
        defaultChainDefinition.put("/actuator/**", "anon");
        defaultChainDefinition.put("/error/error.jsp", "anon");
        defaultChainDefinition.put("/**", "statelessAuthc");
        return defaultChainDefinition;
    }

    /**
     * Returns the live map, not a copy, so changes made through it are seen by whatever reads it
     * later.
     */
    public Map<String, String> getChainDefinition() {
        return chainDefinition;
    }

    public void setChainDefinition(Map<String, String> chainDefinition) {
        this.chainDefinition = chainDefinition;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getSysid() {
        return sysid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public boolean isSessionMutex() {
        return sessionMutex;
    }

    public void setSessionMutex(boolean sessionMutex) {
        this.sessionMutex = sessionMutex;
    }

    public String getWebTokenId() {
        return webTokenId;
    }

    public void setWebTokenId(String webTokenId) {
        this.webTokenId = webTokenId;
    }

    public String getWebTokenPath() {
        return webTokenPath;
    }

    public void setWebTokenPath(String webTokenPath) {
        this.webTokenPath = webTokenPath;
    }

    public int getWebTokenExpr() {
        return webTokenExpr;
    }

    public void setWebTokenExpr(int webTokenExpr) {
        this.webTokenExpr = webTokenExpr;
    }

    public List<String> getWebExacts() {
        return webExacts;
    }

    public void setWebExacts(List<String> webExacts) {
        this.webExacts = webExacts;
    }

    public String getMaTokenId() {
        return maTokenId;
    }

    public void setMaTokenId(String maTokenId) {
        this.maTokenId = maTokenId;
    }

    public String getMaTokenPath() {
        return maTokenPath;
    }

    public void setMaTokenPath(String maTokenPath) {
        this.maTokenPath = maTokenPath;
    }

    public int getMaTokenExpr() {
        return maTokenExpr;
    }

    public void setMaTokenExpr(int maTokenExpr) {
        this.maTokenExpr = maTokenExpr;
    }

    public List<String> getMaExacts() {
        return maExacts;
    }

    public void setMaExacts(List<String> maExacts) {
        this.maExacts = maExacts;
    }

    public String getRedisUrl() {
        return redisUrl;
    }

    public void setRedisUrl(String redisUrl) {
        this.redisUrl = redisUrl;
    }
}
