package network;

import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

import java.io.ByteArrayInputStream;

import anetwork.channel.Response;

/**
 * Turns a network-library response into the container's HTTP response: status, headers and the
 * body as a stream (none when the response has no body).
 */
public class ResponseConverter {

    public static RVHttpResponse convert(Response networkResponse) {
        RVHttpResponse response = new RVHttpResponse();
        if (networkResponse == null) {
            return response;
        }
        response.setHeaders(networkResponse.getConnHeadFields());
        response.setStatusCode(networkResponse.getStatusCode());
        if (networkResponse.getBytedata() != null) {
            response.setResStream(new ByteArrayInputStream(networkResponse.getBytedata()));
        }
        return response;
    }
}
