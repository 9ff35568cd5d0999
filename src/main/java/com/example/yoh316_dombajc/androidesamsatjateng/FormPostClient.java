package com.example.yoh316_dombajc.androidesamsatjateng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * Blocking form POST client. Results are stored in fields, so read the getters after send()
 * returns and call it off the main thread.
 */
class FormPostClient {
    private ArrayList<NameValuePair> params;
    private ArrayList<NameValuePair> headers;
    private String url;
    private int statusCode;
    private String reasonPhrase;
    private String responseBody;


    public FormPostClient(String url) {
        this.url = url;
        this.params = new ArrayList<>();
        this.headers = new ArrayList<>();
    }

    /**
     * Reads the stream line by line and adds "\n" after each line, so the result always ends with
     * a newline when it is not empty. The platform default charset is used.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // a body cut off part way is not kept: the request counts as failed
            this.statusCode = 0;
            this.reasonPhrase = e.getMessage();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Both the connect and read timeouts are 10 seconds. On failure the reason phrase is the error's
     * message; a body cut off part way leaves status 0 and a null body, other failures keep the
     * previous status and body, which start as 0 and null.
     */
    private void execute(HttpUriRequest request, String url) {
        // Create new HTTP Params
        HttpParams mHttpParams = new BasicHttpParams();

        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(mHttpParams, timeoutConnection);

        // Set the socket timeout in milliseconds while waiting for data.
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(mHttpParams, timeoutSocket);

        HttpClient client = new DefaultHttpClient(mHttpParams);

        try {
            HttpResponse httpResponse = client.execute(request);
            this.statusCode = httpResponse.getStatusLine().getStatusCode();
            this.reasonPhrase = httpResponse.getStatusLine().getReasonPhrase();

            HttpEntity entity = httpResponse.getEntity();
            // A response with no entity leaves responseBody unchanged.
            if (entity != null) {
                InputStream instream = entity.getContent();
                this.responseBody = readStream(instream);
                instream.close();
            }
        } catch (ClientProtocolException e1) {

            // Shutdown connection manager
            client.getConnectionManager().shutdown();
            this.reasonPhrase = e1.getMessage();

            e1.printStackTrace();

        } catch (IOException e1) {

            // Shutdown connection manager
            client.getConnectionManager().shutdown();
            this.reasonPhrase = e1.getMessage();
            e1.printStackTrace();
        }
    }

    public void send() {
        HttpPost request = new HttpPost(this.url);

        // add headers
        for (NameValuePair h : headers) {
            request.addHeader(h.getName(), h.getValue());
        }

        // The body is set only when there are params, and it is encoded as
        // application/x-www-form-urlencoded in UTF-8.
        if (!this.params.isEmpty()) {
            try {
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        this.execute(request, this.url);
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

}
