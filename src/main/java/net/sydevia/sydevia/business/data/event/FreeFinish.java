/*
 * An empty marker object that carries no fields, so its class alone is the signal.
 */
package net.sydevia.sydevia.business.data.event;

import androidx.annotation.Keep;

@Keep
public class FreeFinish {

    public FreeFinish() {
    }
}
