package com.evnonix.family.page.home;

/**
 * 页面是否需要验证登录
 * 
 */
public interface AuthRequired {

}
