/*
 * One invited user's record: an id, a phone number, a name, an int status and three long
 * timestamps for creation, auth and use. Every field is read-only through getters.
 */
package net.sydevia.sydevia.business.data.invite;

import androidx.annotation.Keep;

@Keep
public class InviteRecord {

    private int beinvit_id;
    private long create_time;
    private String user_phone_number;
    private String realname;
    /**
     * Kept as a raw int, and no mapping to named states is given here.
     */
    private int invit_status;
    private long auth_time;
    private long use_time;

    public long getAuth_time() {
        return auth_time;
    }

    public int getBeinvit_id() {
        return beinvit_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getInvit_status() {
        return invit_status;
    }

    public String getRealname() {
        return realname;
    }

    public long getUse_time() {
        return use_time;
    }

    public String getUser_phone_number() {
        return user_phone_number;
    }
}
