package com.qq.gdt.action.request;

import com.qq.gdt.action.request.interceptor.Interceptor;
import com.qq.gdt.action.request.interceptor.RealInterceptorChain;
import com.qq.gdt.action.request.interceptor.TerminalInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * The actual request to run chain instance.
 * When run in sync way, use {@link #execute2()};
 * Run async request, use {@link #enqueue(ResultCallback)}, set the ResultCallback to get result.
 * </pre>
 */
public class ChainRequest {

    private final Dispatcher executor;
    private final Request request;
    private ChainConfig chain;

    ChainRequest(Dispatcher executor, Request request, ChainConfig chain) {
        this.executor = executor;
        this.request = request;
        this.chain = chain;
    }

    private Response runChain() throws IOException {
        List<Interceptor> interceptors = new ArrayList<Interceptor>();
        interceptors.addAll(chain.getInterceptors());
        interceptors.add(new TerminalInterceptor());
        return new RealInterceptorChain(executor, interceptors, 0,  request, this).proceed(request);
    }

    /**
     * Executes the request and blocks the current thread to receive the response.
     *
     * @return the response data
     */
    public Response execute2() throws IOException {
        try {
            return runChain();
        } catch (IOException e) {
            throw new IOException(e);
        }
    }

    /**
     * Enqueues the request. The request is executed eventually, and its response is delivered to the
     * callback.
     *
     * @param callback the {@link ResultCallback} instance to handle the corresponding result.
     */
    public void enqueue(final ResultCallback callback) {
        executor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = execute2();
                    if (callback != null)
                        callback.onResult(response);
                } catch (Throwable e) {
                    if (callback != null)
                        callback.onFailure(e);
                }
            }
        });
    }
}
