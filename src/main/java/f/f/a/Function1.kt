/*
 * Untyped one-argument callable. Because invoke is an operator, instances can be called as f(x).
 */
package f.f.a

public interface Function1 {
    public operator fun invoke(p1: Any?): Any?
}
