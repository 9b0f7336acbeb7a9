package com.telrirel.safeassistant;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

public final class NetworkParamsResetter extends AbstractLongTask {
    public long sessionId;

    @Override
    public Object resolve(long id) {
        sessionId = id;
        registerSecurityCallback(new NetworkParams.AddSecurityFactorProcessCallback() {
        });
        return Boolean.TRUE;
    }

    public final synchronized void registerSecurityCallback(NetworkParams.AddSecurityFactorProcessCallback cb) {
        NetworkParams.setAddSecurityFactorProcessCallback(cb);
    }

    @Override
    public void finalize() throws Throwable {
        HandlerRegistry.release(50331650, sessionId);
        sessionId = -1L;
        super.finalize();
    }
}
