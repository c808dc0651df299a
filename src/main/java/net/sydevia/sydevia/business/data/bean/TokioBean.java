package net.sydevia.sydevia.business.data.bean;

/**
 * One instalment plan: the amount per instalment, the number of instalments and the fee per
 * instalment.
 */
public class TokioBean {
    private float total;
    private int qishu;
    private float lixi;

    public float getTotal() {
        return total;
    }

    public int getQishu() {
        return qishu;
    }

    public float getLixi() {
        return lixi;
    }
}
