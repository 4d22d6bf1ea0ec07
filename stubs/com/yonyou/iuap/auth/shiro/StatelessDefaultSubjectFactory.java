// 替身：代替平台登录服务的 com.yonyou.iuap.auth.shiro.StatelessDefaultSubjectFactory
package com.yonyou.iuap.auth.shiro;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.SubjectContext;
import org.apache.shiro.web.mgt.DefaultWebSubjectFactory;

public class StatelessDefaultSubjectFactory extends DefaultWebSubjectFactory {

  /**
   * 不为任何 subject 创建 session
   */
  @Override
  public Subject createSubject(SubjectContext context) {
    context.setSessionCreationEnabled(false);
    return super.createSubject(context);
  }
}
