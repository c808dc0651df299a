package net.sydevia.sydevia.business.data.bean;

/**
 * The quick rating offered for an order (msg) or the one the user already gave (history).
 */
public class EvaluateBean {
    private MsgBean msg;
    private HistoryBean history;

    public MsgBean getMsg() {
        return msg;
    }

    public HistoryBean getHistory() {
        return history;
    }

    /** The offered question's template id (0 without one); OrderDetailPresenterNew posts the answer with it. */
    public int getId() {
        return msg != null ? msg.getId() : 0;
    }

    /**
     * The question: its template id, text, whether it is put positively (1), and the notice shown
     * after a yes or a no.
     */
    public static class MsgBean {
        private int id;
        private String title;
        private int is_positive;
        private String yes_notice;
        private String no_notice;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getIs_positive() {
            return is_positive;
        }

        public String getYes_notice() {
            return yes_notice;
        }

        public String getNo_notice() {
            return no_notice;
        }
    }

    /**
     * The rating given: the question text (content), whether it was put positively (1) and the
     * answer (result 1: yes).
     */
    public static class HistoryBean {
        private String content;
        private int is_positive;
        private int result;

        public String getContent() {
            return content;
        }

        public int getIs_positive() {
            return is_positive;
        }

        public int getResult() {
            return result;
        }
    }
}
