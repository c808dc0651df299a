/*
 * Holds what a login returns: the user profile as a UserInfo, an access token, a CSRF token with
 * its parameter name, an fn_score with its fn_score_time, and a zmxy_open_id. The setters store
 * values as given, with no checks.
 */
package net.sydevia.sydevia.business.data.user.bean;

import androidx.annotation.Keep;

@Keep
public class LoginInfo {

    /**
     * Nothing here creates a default UserInfo, so this stays null unless it is set.
     */
    private UserInfo user;
    private String csrf_token;
    private String access_token;

    /**
     * fn_score is a String here, but UserInfo keeps fn_score as an int, so copying it between the
     * two needs a parse.
     */
    private String fn_score;
    private int fn_score_time;

    private String zmxy_open_id;
    private String csrf_param;

    public String getCsrf_param() {
        return csrf_param;
    }

    public void setCsrf_param(String csrf_param) {
        this.csrf_param = csrf_param;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getCsrf_token() {
        return csrf_token;
    }

    public void setCsrf_token(String csrf_token) {
        this.csrf_token = csrf_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getFn_score() {
        return fn_score;
    }

    public void setFn_score(String fn_score) {
        this.fn_score = fn_score;
    }

    public int getFn_score_time() {
        return fn_score_time;
    }

    public void setFn_score_time(int fn_score_time) {
        this.fn_score_time = fn_score_time;
    }

    public String getZmxy_open_id() {
        return zmxy_open_id;
    }

    public void setZmxy_open_id(String zmxy_open_id) {
        this.zmxy_open_id = zmxy_open_id;
    }
}
