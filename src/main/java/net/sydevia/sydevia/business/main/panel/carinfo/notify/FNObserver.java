/*
 * Callback that receives a state value and a progress value pushed by a subject.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.notify;

public interface FNObserver {
    public void update(int state,int progress);
}
