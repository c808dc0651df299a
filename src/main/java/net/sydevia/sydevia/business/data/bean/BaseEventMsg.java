package net.sydevia.sydevia.business.data.bean;

/**
 * The common EventBus message. tag1 is the event code, tag2 a text (an address, a title, an auth
 * code, a result string) and data any payload (a Bundle, a LatLng, a bean, a zoom level). what and
 * what2 carry two extra ints set after construction.
 */
public class BaseEventMsg {
    private int tag1;
    private String tag2;
    private Object data;
    private int what;
    private int what2;

    public BaseEventMsg(int tag1) {
        this.tag1 = tag1;
    }

    public BaseEventMsg(String tag2) {
        this.tag2 = tag2;
    }

    public BaseEventMsg(int tag1, String tag2) {
        this.tag1 = tag1;
        this.tag2 = tag2;
    }

    public BaseEventMsg(int tag1, Object data) {
        this.tag1 = tag1;
        this.data = data;
    }

    public BaseEventMsg(int tag1, String tag2, Object data) {
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.data = data;
    }

    public int getTag1() {
        return tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public Object getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getWhat2() {
        return what2;
    }

    public void setWhat2(int what2) {
        this.what2 = what2;
    }

    @Override
    public String toString() {
        return "BaseEventMsg{tag1=" + tag1 + ", tag2='" + tag2 + "', data=" + data + ", what=" + what + ", what2=" + what2 + "}";
    }
}
