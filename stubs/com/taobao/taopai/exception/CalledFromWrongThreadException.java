// Stand-in for the taopai video-editing SDK (com.taobao.taopai, not served by any registry): thrown when a call comes from a thread it must not.
package com.taobao.taopai.exception;

public class CalledFromWrongThreadException extends RuntimeException {
    public CalledFromWrongThreadException() {
        super();
    }
}
