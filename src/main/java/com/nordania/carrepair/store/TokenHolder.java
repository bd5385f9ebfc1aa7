package com.nordania.carrepair.store;

/**
 * token 持有类
 */
public class TokenHolder {
    private static TokenHolder instance ;

    private TokenHolder() {
    }

    public static TokenHolder getInstance(){
        if (instance == null) {
            // The lock is on AppVersionHolder.class, and instance is not volatile here, unlike the
            // other holders.
            synchronized (AppVersionHolder.class) {
                if (instance == null){
                    instance = new TokenHolder();
                }
            }
        }

        return instance;
    }

    private String token;
    private String secret;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
