package net.sydevia.sydevia.business.data.bean;

/**
 * The user an invoice is made out to.
 */
public class TicketUserBean {
    private Userinfo userinfo;

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public static class Userinfo {
        private String realname;

        public String getRealname() {
            return realname;
        }
    }
}
