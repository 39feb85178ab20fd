package net;

/**
 * Status code and body text of a request run by HttpGetRequest.
 */
public class HttpResponse2 {
    public final int code;
    public final String body;

    public HttpResponse2(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
