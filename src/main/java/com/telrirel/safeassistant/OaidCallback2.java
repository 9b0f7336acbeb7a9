package com.telrirel.safeassistant;

/** Told when an OAID request (a RequestController) has an answer: whether OAID is supported, and the request to read it from. */
public interface OaidCallback2 {
    void onOaidResult(boolean support, RequestController controller);
}
