// Stand-in for the download SDK (no registry serves it): names a downloaded file.
package com.taobao.downloader.inner;

public interface IFileNameGenerator {
    String generate(String url);
}
