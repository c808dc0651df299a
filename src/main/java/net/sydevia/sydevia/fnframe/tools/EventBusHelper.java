package net.sydevia.sydevia.fnframe.tools;

import e.a.a.c_2;
import net.sydevia.sydevia.business.data.bean.BaseEventMsg;

/**
 * Each method calls n, p or s on c_2.b() only when g(object) returns false for register or true
 * for unregister.
 */
public class EventBusHelper {

    public static void registerIfNotRegistered(Object object) {
        if (!c_2.b().g(object)) {
            c_2.b().n(object);
        }
    }

    public static void registerStickyIfNotRegistered(Object object) {
        if (!c_2.b().g(object)) {
            c_2.b().p(object);
        }
    }

    /**
     * A null event is dropped without posting.
     */
    public static void postEvent(BaseEventMsg baseEventMsg){
        if (baseEventMsg!=null){
            c_2.b().q(baseEventMsg);
        }
    }

    public static void unregisterIfRegistered(Object object) {
        if (c_2.b().g(object)) {
            c_2.b().s(object);
        }
    }

}
