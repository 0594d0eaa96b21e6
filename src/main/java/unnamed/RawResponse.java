/*
 * Holder for an OkHttp Response, a RequestInfo and an int code, with plain getters and setters and
 * no checks.
 */
package unnamed;

import okhttp3.Response;

public class RawResponse extends BaseResponse {
   public Response response;
   public RequestInfo request;
   /**
    * Stays 0 until setCode is called.
    */
   public int code;

    public RequestInfo getRequest() {
        return request;
    }



    public Response getResponse() {
        return response;
    }


    public int getCode() {
        return code;
    }


    public void setRequest(RequestInfo request) {
        this.request = request;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
