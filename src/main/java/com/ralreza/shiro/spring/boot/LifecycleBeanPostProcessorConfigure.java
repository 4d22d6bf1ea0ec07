package com.ralreza.shiro.spring.boot;

import org.apache.shiro.spring.LifecycleBeanPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 在 ShiroAutoConfiguration 加载之前加载 shiro 的生命周期bean 处理器
 *
 */
@Configuration
public class LifecycleBeanPostProcessorConfigure {

    /**
     * shiro 生命周期bean 处理器，在 {@link ShiroAutoConfiguration} 之前加载
     *
     * @return 返回生命周期bean 处理器
     */
    @Bean
    public LifecycleBeanPostProcessor lifecycleBeanPostProcessor() {
        // Declared in its own configuration so Spring can create this post-processor without first
        // building ShiroAutoConfiguration and its beans.
        return new LifecycleBeanPostProcessor();
    }
}
