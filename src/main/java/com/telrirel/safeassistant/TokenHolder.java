/*
 * Holds only a token string; the extra constructor arguments and the timeout, user-agent, referer
 * and cookie setters store nothing.
 */
package com.telrirel.safeassistant;

public class TokenHolder {
    public String token;

    public TokenHolder(String token, String p0, String p1) {
        this.token = token;
    }

    public TokenHolder() {
    }

    public void setTimeout(long ms) {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAgent(String p0) {
    }

    public void setReferer(String p0) {
    }

    public void setCookie(String p0) {
    }
}
