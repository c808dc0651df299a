/*
 * Untyped three-argument callable. Its only method is a, not invoke, so callers write f.a(x, y,
 * z).
 */
package f.f.a

public interface Function3 {
    public fun a(p1: Any?, p2:Any?, p3: Any?): Any?
}
