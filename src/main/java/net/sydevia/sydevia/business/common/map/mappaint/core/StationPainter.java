/*
 * Declares the supportTake and supportBack checks, which MapPainter also defines with the same
 * signatures.
 */
package net.sydevia.sydevia.business.common.map.mappaint.core;

public interface StationPainter {
    public boolean supportTake();

    public boolean supportBack();
}
