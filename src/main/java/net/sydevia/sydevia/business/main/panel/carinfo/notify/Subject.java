/*
 * Contract for registering and removing observers and broadcasting a state and progress value to
 * them.
 */
package net.sydevia.sydevia.business.main.panel.carinfo.notify;

public interface Subject {
    public void attach(FNObserver observer);
    public void detach(FNObserver observer);
    public void notify(int state,int progress);
}
