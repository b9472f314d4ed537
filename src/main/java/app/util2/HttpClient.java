package app.util2;

import d.a_2;
import d.aa_2;
import d.ad_2;
import d.af_2;
import d.h_2;
import d.n_2;
import d.t_2;

import java.io.IOException;

import app.ContextHolder;
import codec.XorCipher;

public class HttpClient {

    public static String fetchBody(String url) {
        String response = null;
        try {
            t_2 client = new t_2();
            a_2 request = new a_2.a_3().J(url).bZ();
            try (ad_2 resp = client.e(request).cU()) {
                response = resp.cO().string();
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsReporter.reportError(
                        ContextHolder.getContext(),
                        XorCipher.xorDecodeString(new byte[]{},"")+url+XorCipher.xorDecodeString(new byte[]{},"")+ e.getMessage()
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static void getAsync(String url, aa_2 callback) {
        try {
            t_2 client = new t_2();
            a_2 request = new a_2.a_3().J(url).bZ();
            client.e(request).a(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the given body to the URL and returns the response body as a string.
     *
     * @param url the endpoint to which the body should be sent
     * @param formData the request body content
     * @return the response body as a string, or null if an error occurred
     */
    public static String postForm(String url, String formData) {
        String response = null;
        try {
            t_2 client = new t_2();

            h_2 body = h_2.b(af_2.ay(XorCipher.xorDecodeString(new byte[]{}, "")), formData);
            a_2 request = new a_2.a_3().J(url).a(body).bZ();

            try {
                ad_2 callback = client.e(request).cU();
                if (!callback.isSuccessful()){
                    AnalyticsReporter.reportError(
                            ContextHolder.getContext(),
                            XorCipher.xorDecodeString(new byte[]{},"")+ url
                    );
                    throw new IOException(XorCipher.xorDecodeString(new byte[]{},"") + callback);
                }

                response = callback.cO().string();
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsReporter.reportError(
                        ContextHolder.getContext(),
                        XorCipher.xorDecodeString(new byte[]{},"")+url+XorCipher.xorDecodeString(new byte[]{},"")+ e.getMessage()
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public static void postAsync(String url, aa_2 callback) {
        try {
            String fieldName = XorCipher.xorDecodeString(new byte[]{}, "");
            t_2 client = new t_2();
            af_2 mediaType = af_2.ay(XorCipher.xorDecodeString(new byte[]{}, ""));
            n_2 formBody = new n_2.a_2().cn();
            a_2 request = new a_2.a_3().J(url).a(formBody).bZ();
            try {
                client.e(request).a(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
