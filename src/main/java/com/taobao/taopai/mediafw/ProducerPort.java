/*
 * ProducerPort is an empty interface that declares no methods an implementer must provide.
 */
package com.taobao.taopai.mediafw;

public interface ProducerPort {
}
