/*
 * Holds a login token with an amount, an expiry string and a first-login flag stored as an int.
 */
package com.android.mzt.responce;

public class TokenInfo {
    public String token;

    public int amount;

    public String expire;

    public int isFirstLogin;

}
