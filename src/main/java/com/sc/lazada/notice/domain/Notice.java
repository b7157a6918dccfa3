/*
 * Concrete notice type; it adds nothing to NoticeEntity.
 */
package com.sc.lazada.notice.domain;

public class Notice extends NoticeEntity {
}
