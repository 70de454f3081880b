package app.api.service;

import default_.private_.case_.do__2;

import else_.private_;
import else_.protected_;
import else_.strictfp_;
import else_.switch_;
import else_.synchronized_;

import java.io.IOException;

/**
 * 读取响应体后重新包装成新的响应返回。
 */
public final class TimingInterceptor implements private_ {

    @Override
    public switch_ intercept(private_.abstract_ chain) throws IOException {
        do__2.class__4(chain, "chain");

        strictfp_ request = chain.assert__3();
        long start = System.nanoTime();
        switch_ response = chain.abstract__4(chain.assert__3());
        long end = System.nanoTime();

        protected_ contentType = response.assert__3() != null
                ? response.assert__3().contentType()
                : null;
        // The whole body is read into a String once. The response is then rebuilt from that text
        // with the original content type; a null body stays null.
        String body = response.assert__3() != null
                ? response.assert__3().string()
                : null;
        switch_.abstract_ newResponse = response.h();
        newResponse.assert__3(body != null
                ? synchronized_.Companion.abstract__4(body, contentType)
                : null);
        return newResponse.break__3();
    }
}
