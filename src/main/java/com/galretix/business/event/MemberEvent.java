package com.galretix.business.event;

/**
 * 会员信息更新
 */
public class MemberEvent {

}
