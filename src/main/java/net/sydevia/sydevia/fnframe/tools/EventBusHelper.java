package net.sydevia.sydevia.fnframe.tools;

import de.greenrobot.event.EventBus;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;

/**
 * Each method calls n, p or s on c_2.b() only when g(object) returns false for register or true
 * for unregister.
 */
public class EventBusHelper {

    public static void registerIfNotRegistered(Object object) {
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    public static void registerStickyIfNotRegistered(Object object) {
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().registerSticky(object);
        }
    }

    /**
     * A null event is dropped without posting.
     */
    public static void postEvent(BaseEventMsg baseEventMsg){
        if (baseEventMsg!=null){
            EventBus.getDefault().removeStickyEvent(baseEventMsg);
            EventBus.getDefault().post(baseEventMsg);
        }
    }

    public static void unregisterIfRegistered(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    public static void register(Object object) {
        registerIfNotRegistered(object);
    }

    public static void unregister(Object object) {
        unregisterIfRegistered(object);
    }

}
