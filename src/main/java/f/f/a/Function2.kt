/*
 * Untyped two-argument callable. Because invoke is an operator, instances can be called as f(x,
 * y).
 */
package f.f.a

public interface Function2 {
    public operator fun invoke(p1: Any?, p2:Any?): Any?
}
